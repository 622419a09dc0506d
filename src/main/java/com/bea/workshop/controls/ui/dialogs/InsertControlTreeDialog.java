/*
 * Offers a project's controls as a two-level tree, with package names on top and controls beneath,
 * and returns the one control the user picks. The constructor waits for the project's control
 * model, filters its controls into a list and makes that list the input. The content provider
 * builds the package roots from that list and finds each package's controls by scanning it again.
 * Package roots are plain strings, which is how both providers and the validator tell them apart
 * from controls.
 */
package com.bea.workshop.controls.ui.dialogs;

import com.bea.workshop.common.model.ModelUtil;
import com.bea.workshop.controls.core.model.ControlManager;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlModel;
import com.bea.workshop.controls.ui.ControlsLabelProvider;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.controls.ui.util.InsertControlUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.ui.ISharedImages;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Lets the user choose one of the controls on a project's build path, shown by package. The chosen
 * IControl is element 0 of getResult().
 */
public class InsertControlTreeDialog extends ElementTreeSelectionDialog
{
   /**
    * Value of the tree's "name" data.
    */
   public static final String TREE_NAME = "InsertControlTreeDialog.tree"; //$NON-NLS-1$

   /**
    * @param parent The parent shell.
    * @param project The project whose control model lists the controls.
    * @param allowDefaultPackage Whether controls in the default package are listed.
    */
   public InsertControlTreeDialog(Shell parent, IProject project, boolean allowDefaultPackage)
   {
      super(parent, new PackageLabelProvider(), new PackageContentProvider());
      setTitle(ControlsUiMessages.getString("InsertControlTreeDialog.title"));
      setMessage(ControlsUiMessages.getString("InsertControlTreeDialog.message"));
      // Only one node can be selected, and the validator gives an error status for a package node,
      // so only a single control can be confirmed.
      setAllowMultiple(false);
      // The default ViewerComparator sorts siblings by their label text, so packages and controls
      // appear in alphabetical order whatever order the model uses.
      setComparator(new ViewerComparator());
      // A status without a message: a valid selection shows no status line.
      setValidator(selection -> new Status(selection.length == 1 && selection[0] instanceof IControl
         ? IStatus.OK : IStatus.ERROR, ControlsUiPlugin.PLUGIN_ID, "")); //$NON-NLS-1$

      // The model fills in the background; list its controls once its first update is done.
      IControlModel model = ControlManager.getControlModel(project);
      ModelUtil.waitForInitialUpdateWithProgress(model);
      List<IControl> controls = new ArrayList<IControl>();
      for (IControl control : model.getControls())
      {
         // With allowDefaultPackage false, a control whose interface has no package, such as
         // "FooControl", is left out; true keeps every control.
         if (allowDefaultPackage || !InsertControlUtil.isInDefaultPackage(control.getInterfaceType()))
         {
            controls.add(control);
         }
      }
      // Only the filtered list becomes the input, so every package root has at least one control
      // under it.
      setInput(controls);
   }

   @Override
   protected TreeViewer createTreeViewer(Composite parent)
   {
      TreeViewer viewer = super.createTreeViewer(parent);
      viewer.getTree().setData("name", TREE_NAME); //$NON-NLS-1$
      // Expanding all packages shows every control without an extra click.
      viewer.expandAll();
      return viewer;
   }

   /**
    * The package name of a control, "" for the default package.
    */
   private static String getPackage(IControl control)
   {
      // Signature.getQualifier of "a.b.FooControl" is "a.b", and of "FooControl" it is the empty
      // string.
      return Signature.getQualifier(control.getInterfaceType());
   }

   /**
    * Input: a list of IControls. Roots: their package names; children of a package: its controls.
    */
   private static class PackageContentProvider implements ITreeContentProvider
   {
      private List<?> _controls = new ArrayList<Object>();

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
      {
         // Keeps the list that getChildren scans; a null input becomes an empty list, so no
         // package has children.
         _controls = newInput == null ? new ArrayList<Object>() : (List<?>) newInput;
      }

      /**
       * Reads the input itself: the dialog asks for the roots before the viewer has an input.
       */
      public Object[] getElements(Object input)
      {
         // A LinkedHashSet keeps one root per package, in first-seen order: controls a.b.X, c.Y
         // and a.b.Z give the roots a.b and c.
         Set<String> packages = new LinkedHashSet<String>();
         for (Object control : (List<?>) input)
         {
            packages.add(getPackage((IControl) control));
         }
         return packages.toArray();
      }

      public Object[] getChildren(Object element)
      {
         List<Object> children = new ArrayList<Object>();
         if (element instanceof String)
         {
            for (Object control : _controls)
            {
               // Scans the whole list for each package and compares package strings with equals,
               // so the root "" collects the controls in the default package.
               if (element.equals(getPackage((IControl) control)))
               {
                  children.add(control);
               }
            }
         }
         return children.toArray();
      }

      public Object getParent(Object element)
      {
         // Packages are roots and have no parent; a control's parent is a string equal to its
         // package root.
         return element instanceof IControl ? getPackage((IControl) element) : null;
      }

      public boolean hasChildren(Object element)
      {
         return element instanceof String;
      }
   }

   /**
    * Packages with the JDT package icon; controls through the controls label provider.
    */
   private static class PackageLabelProvider extends ControlsLabelProvider
   {
      @Override
      public String getText(Object element)
      {
         // The empty package name is shown as a message instead of as blank text.
         if ("".equals(element)) //$NON-NLS-1$
         {
            return ControlsUiMessages.getString("InsertControlTreeDialog.defaultPackage");
         }
         // Other strings are package names and are shown as they are; controls, which are not
         // strings, go to the base provider.
         return element instanceof String ? (String) element : super.getText(element);
      }

      @Override
      public Image getImage(Object element)
      {
         if (element instanceof String)
         {
            return JavaUI.getSharedImages().getImage(ISharedImages.IMG_OBJS_PACKAGE);
         }
         return super.getImage(element);
      }
   }
}
