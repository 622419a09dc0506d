/*
 * Shows a checkbox tree of a class's control references with their event sets and events, and
 * returns the events the user checks. When the input is set, the content provider builds every
 * EventSetInfo and EventInfo node at once and caches each parent's children in a map that the
 * viewer then reads. The validator and computeResult look only at EventInfo nodes, so the result
 * holds events whatever level the user clicked.
 */
package com.bea.workshop.controls.ui.dialogs;

import com.bea.workshop.controls.core.model.IEventSet;
import com.bea.workshop.controls.core.model.IEventSetMethod;
import com.bea.workshop.controls.ui.ControlsLabelProvider;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.controls.ui.util.EventInfo;
import com.bea.workshop.controls.ui.util.EventSetInfo;
import com.bea.workshop.controls.ui.util.IControlClient;
import com.bea.workshop.controls.ui.util.IControlReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.ui.ISharedImages;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;

/**
 * Lets the user check events of the control fields of a class: a tree of the fields, their event
 * sets (EventSetInfo) and events (EventInfo). getResult() gives the checked EventInfos only.
 */
public class EventHandlerDialog extends CheckedTreeSelectionDialog
{
   /**
    * Value of the tree's "name" data.
    */
   public static final String TREE_NAME = "EventHandlerDialog.tree"; //$NON-NLS-1$

   /**
    * @param parent The parent shell.
    * @param client The control references of the class.
    */
   public EventHandlerDialog(Shell parent, IControlClient client)
   {
      // The providers are private nested classes created for each dialog, so each dialog has its
      // own child cache.
      super(parent, new EventLabelProvider(), new EventContentProvider());
      setTitle(ControlsUiMessages.getString("EventHandlerDialog.title"));
      setMessage(ControlsUiMessages.getString("EventHandlerDialog.message"));
      // Checking a field or an event set checks all of its events.
      setContainerMode(true);
      // A status without a message: a valid selection shows no status line.
      setValidator(selection -> new Status(hasEvent(selection)
         ? IStatus.OK : IStatus.ERROR, ControlsUiPlugin.PLUGIN_ID, "")); //$NON-NLS-1$
      // The client becomes the viewer input; the content provider's inputChanged is what turns it
      // into tree nodes.
      setInput(client);
   }

   @Override
   protected CheckboxTreeViewer createTreeViewer(Composite parent)
   {
      CheckboxTreeViewer viewer = super.createTreeViewer(parent);
      viewer.getTree().setData("name", TREE_NAME); //$NON-NLS-1$
      // Expanding everything shows every event at once instead of only the field roots.
      viewer.expandAll();
      return viewer;
   }

   /**
    * Keeps only the checked events, not the fields and event sets above them.
    */
   @Override
   protected void computeResult()
   {
      // Checked fields and event sets are dropped even in container mode, so checking a field
      // yields its EventInfos, not the field itself.
      List<Object> events = new ArrayList<Object>();
      for (Object element : getTreeViewer().getCheckedElements())
      {
         if (element instanceof EventInfo)
         {
            events.add(element);
         }
      }
      setResult(events);
   }

   private static boolean hasEvent(Object[] elements)
   {
      // Returns true as soon as one EventInfo is found; an empty array, or one holding only fields
      // and event sets, gives false and so an error status.
      for (Object element : elements)
      {
         if (element instanceof EventInfo)
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Input: an IControlClient. Builds the EventSetInfo and EventInfo nodes once per input, so the
    * viewer sees the same objects on every call.
    */
   private static class EventContentProvider implements ITreeContentProvider
   {
      /**
       * Maps each IControlReference and each EventSetInfo to its array of children; events have no
       * entry, and getChildren turns that into an empty array.
       */
      private final Map<Object, Object[]> _children = new HashMap<Object, Object[]>();

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
      {
         // Cleared first so nodes from an earlier input never mix with the new one; a null input
         // leaves the map empty.
         _children.clear();
         if (newInput == null)
         {
            return;
         }
         for (IControlReference ref : ((IControlClient) newInput).getControlReferences())
         {
            List<EventSetInfo> eventSets = new ArrayList<EventSetInfo>();
            for (IEventSet eventSet : ref.getControl().getEventSets())
            {
               // A new EventSetInfo is made for each reference, so an event set reached through
               // two fields gets two separate nodes.
               EventSetInfo eventSetInfo = new EventSetInfo(eventSet, ref);
               List<EventInfo> events = new ArrayList<EventInfo>();
               for (IEventSetMethod method : eventSet.getMethods())
               {
                  events.add(new EventInfo(method, eventSetInfo));
               }
               _children.put(eventSetInfo, events.toArray());
               eventSets.add(eventSetInfo);
            }
            _children.put(ref, eventSets.toArray());
         }
      }

      public Object[] getElements(Object input)
      {
         // Reads the references from the input again instead of from the map; getChildren finds
         // their event sets only if these objects equal the keys that inputChanged stored.
         return ((IControlClient) input).getControlReferences().toArray();
      }

      public Object[] getChildren(Object element)
      {
         Object[] children = _children.get(element);
         return children == null ? new Object[0] : children;
      }

      public Object getParent(Object element)
      {
         if (element instanceof EventInfo)
         {
            return ((EventInfo) element).getParent();
         }
         if (element instanceof EventSetInfo)
         {
            return ((EventSetInfo) element).getParent();
         }
         // References are the roots, so they, and any element of another type, have no parent.
         return null;
      }

      public boolean hasChildren(Object element)
      {
         // Uses the cached arrays, so a field whose control has no event sets, or an event set
         // with no events, shows no expand arrow.
         return getChildren(element).length > 0;
      }
   }

   /**
    * Fields as "field (Control)" with the control's icon, event sets by display name, events by
    * name.
    */
   private static class EventLabelProvider extends ControlsLabelProvider
   {
      @Override
      public String getText(Object element)
      {
         if (element instanceof IControlReference)
         {
            IControlReference ref = (IControlReference) element;
            // Fills the reference pattern with the field name as {0} and the interface's simple
            // name as {1}; a field db of type a.b.MyDb gives "db" and "MyDb".
            return ControlsUiMessages.getFormattedString("EventHandlerDialog.reference",
               ref.getFieldName(), Signature.getSimpleName(ref.getControl().getInterfaceType()));
         }
         if (element instanceof EventSetInfo)
         {
            return ((EventSetInfo) element).getDisplayName();
         }
         return element instanceof EventInfo ? ((EventInfo) element).getEventName() : null;
      }

      @Override
      public Image getImage(Object element)
      {
         if (element instanceof IControlReference)
         {
            return super.getImage(((IControlReference) element).getControl());
         }
         // Event sets get the JDT interface icon, and every other element, in practice the events,
         // gets the public method icon.
         String imageName = element instanceof EventSetInfo ? ISharedImages.IMG_OBJS_INTERFACE
            : ISharedImages.IMG_OBJS_PUBLIC;
         return JavaUI.getSharedImages().getImage(imageName);
      }
   }
}
