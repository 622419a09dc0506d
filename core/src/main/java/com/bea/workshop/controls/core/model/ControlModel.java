/*
 * Keeps the controls of one Java project current through a reusable background job. Each request,
 * from the constructor or from a matching Java change, increments _requested and schedules the
 * job. Each run stores in _finished the count it started from and wakes any waiters. A caller of
 * waitForInitialUpdate therefore waits for a run that began at or after its own snapshot. A run
 * searches the build path for the two control annotations and keeps the annotated interfaces. It
 * resolves those interfaces and their implementation classes to bindings in batches, then swaps in
 * a new map of controls that readers see through a volatile field.
 */
package com.bea.workshop.controls.core.model;

import com.bea.workshop.common.model.UpdateBlockedException;
import com.bea.workshop.controls.core.ControlsCorePlugin;
import com.bea.workshop.controls.core.ControlsFileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;

/**
 * The controls on one Java project's build path (its sources, libraries and required projects,
 * not the JRE): every interface annotated <code>@ControlInterface</code> or
 * <code>@ControlExtension</code>, found with the JDT search engine. A background job fills the
 * model when it is created and again after each Java change of the project or of a project it
 * requires; {@link #waitForInitialUpdate} waits for the job.
 */
class ControlModel
   implements IControlModel, IElementChangedListener
{
   private final IJavaProject _javaProject;

   private final Job _job;

   /** The controls by interface name, replaced as a whole by each update. */
   private volatile Map<String, IControl> _controls = Collections.emptyMap();

   /** The number of updates asked for, and the last of them that a finished update covered. */
   private int _requested;

   /**
    * Raised only by update, always to a count read earlier from _requested, so it never passes
    * _requested. Both counters are guarded by this object's lock.
    */
   private int _finished;

   /** The result of the last finished update. */
   private IStatus _result;

   ControlModel(IJavaProject javaProject)
   {
      _javaProject = javaProject;
      // One Job instance serves every update. Scheduling it while it runs queues one more run
      // instead of starting a second one alongside it.
      _job = new Job("Finding the controls of " + javaProject.getElementName())
      {
         @Override
         protected IStatus run(IProgressMonitor monitor)
         {
            return update(monitor);
         }
      };
      JavaCore.addElementChangedListener(this, ElementChangedEvent.POST_CHANGE);
      requestUpdate();
   }

   public IJavaProject getArtifact()
   {
      return _javaProject;
   }

   public IControl getControl(String interfaceType)
   {
      return _controls.get(interfaceType);
   }

   public Collection<IControl> getControls()
   {
      return Collections.unmodifiableCollection(_controls.values());
   }

   /**
    * Waits until the model is updated for every change seen before the call (its first content
    * included), so that a control added before the call is found after it. Returns at once when
    * no update is pending. An update job cancelled before it ran is only noticed as a timeout.
    *
    * @param timeout The longest wait in milliseconds.
    * @throws UpdateBlockedException If the update failed or was cancelled, if the wait is
    *         cancelled or interrupted, if it is called from the update itself, or if it timed out
    *         and <code>throwOnTimeout</code> is set.
    */
   public synchronized void waitForInitialUpdate(long timeout, boolean throwOnTimeout,
      IProgressMonitor monitor)
      throws UpdateBlockedException
   {
      String name = _javaProject.getElementName();
      // The job cannot finish while its own run waits here, so a wait from inside the job is
      // refused at once.
      if (Job.getJobManager().currentJob() == _job)
      {
         throw new UpdateBlockedException("The control model of " + name
            + " cannot wait for its own update");
      }
      // Snapshots the request count, so later requests do not extend the wait. For example, with
      // _requested at 2 and _finished at 1, the call waits until a run that began with count 2 or
      // more has ended.
      int request = _requested;
      long deadline = System.currentTimeMillis() + timeout;
      while (_finished < request)
      {
         long left = deadline - System.currentTimeMillis();
         // A timeout of zero or less ends the wait on the first pass whenever an update is
         // pending; returning here skips the check of _result.
         if (left <= 0)
         {
            if (throwOnTimeout)
            {
               throw new UpdateBlockedException("The control model of " + name
                  + " is not ready after " + timeout + " ms");
            }
            return;
         }
         if (monitor != null && monitor.isCanceled())
         {
            throw new UpdateBlockedException("Waiting for the control model of " + name
               + " was cancelled");
         }
         // wait releases this object's lock, which update needs in order to record its result and
         // call notifyAll.
         try
         {
            // Wakes up at least every 100 ms to see whether the monitor was cancelled.
            wait(Math.min(left, 100));
         }
         catch (InterruptedException e)
         {
            throw new UpdateBlockedException("Waiting for the control model of " + name
               + " was interrupted");
         }
      }
      // _result is set whenever _finished is raised, and the constructor's request keeps the
      // snapshot at 1 or more, so _result is never null here. It reflects the last finished run,
      // which may also cover later requests.
      if (!_result.isOK())
      {
         throw new UpdateBlockedException("The control model of " + name
            + " could not be updated: " + _result.getMessage());
      }
   }

   /**
    * Updates the model again when the project or a project on its build path changed.
    */
   public void elementChanged(ElementChangedEvent event)
   {
      try
      {
         // For a project that no longer exists the required list is empty, so only a delta on the
         // project itself can trigger an update.
         List<String> required = Arrays.asList(_javaProject.exists() ? _javaProject
            .getRequiredProjectNames() : new String[0]);
         // The top-level children of a Java delta are the changed Java projects. A match on this
         // project, or on a required project by name, requests one update and stops.
         for (IJavaElementDelta delta : event.getDelta().getAffectedChildren())
         {
            IJavaElement element = delta.getElement();
            if (element.equals(_javaProject) || required.contains(element.getElementName()))
            {
               requestUpdate();
               return;
            }
         }
      }
      catch (JavaModelException e)
      {
         ControlsCorePlugin.log(e);
      }
   }

   /**
    * Counts the request and schedules the update job; a job that is running runs again after it
    * finishes.
    */
   private void requestUpdate()
   {
      synchronized (this)
      {
         // Counted under the lock before scheduling, so the run this triggers, or a later one,
         // reads a count that includes this request.
         _requested++;
      }
      _job.schedule();
   }

   /**
    * The update job's work: finds the controls and records which requests it covered.
    */
   private IStatus update(IProgressMonitor monitor)
   {
      int request;
      synchronized (this)
      {
         // Read before searching, so a change arriving during the search is not counted as
         // covered, and waiters on it wait for the next run.
         request = _requested;
      }
      IStatus result;
      try
      {
         // Assigned only on success; a failed or cancelled run keeps the previous controls.
         _controls = findControls(monitor);
         result = Status.OK_STATUS;
      }
      catch (CoreException e)
      {
         result = e.getStatus();
      }
      catch (OperationCanceledException e)
      {
         result = Status.CANCEL_STATUS;
      }
      synchronized (this)
      {
         // Count and result are set together under the lock before notifyAll, so waiters always
         // see a matching pair.
         _finished = request;
         _result = result;
         notifyAll();
      }
      return result;
   }

   /**
    * Searches the build path for the control annotations, then reads each annotated interface
    * and the implementation classes through their DOM bindings.
    */
   private Map<String, IControl> findControls(IProgressMonitor monitor)
      throws CoreException
   {
      // A project that does not exist gives an empty map, which clears the previous controls.
      if (!_javaProject.exists())
      {
         return Collections.emptyMap();
      }
      final Set<IType> types = new LinkedHashSet<IType>();
      // This mask leaves out system libraries such as the JRE.
      IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[] { _javaProject },
         IJavaSearchScope.SOURCES | IJavaSearchScope.APPLICATION_LIBRARIES
            | IJavaSearchScope.REFERENCED_PROJECTS);
      SearchPattern pattern = SearchPattern.createOrPattern(annotationPattern("ControlInterface"),
         annotationPattern("ControlExtension"));
      SearchRequestor requestor = new SearchRequestor()
      {
         @Override
         public void acceptSearchMatch(SearchMatch match)
         {
            if (match.getElement() instanceof IType)
            {
               // The set drops a type reported more than once, for example one that carries both
               // annotations, and keeps the order of first report.
               types.add((IType) match.getElement());
            }
         }
      };
      new SearchEngine().search(pattern,
         new SearchParticipant[] { SearchEngine.getDefaultSearchParticipant() }, scope, requestor,
         monitor);

      // The search also reports inexact matches; keep the interfaces that carry the annotations.
      List<IType> controlTypes = new ArrayList<IType>();
      for (IType type : types)
      {
         // Annotated classes are dropped, and ControlsFileUtil then checks the annotation as
         // written on the type.
         if (type.isInterface()
            && (ControlsFileUtil.isControlInterface(type) || ControlsFileUtil.isControlExtension(type)))
         {
            controlTypes.add(type);
         }
      }

      List<Control> controls = new ArrayList<Control>();
      // All control interfaces are resolved in one batch; an interface that does not resolve is
      // left out silently.
      for (ITypeBinding binding : createBindings(controlTypes, monitor))
      {
         controls.add(new Control(this, binding));
      }

      // The implementation classes on the build path, for isExtensible.
      List<IType> implementations = new ArrayList<IType>();
      for (Control control : controls)
      {
         String name = control.getImplementationClassName();
         // findType looks the name up on the project's build path. A null name, or a name with no
         // type there, gives no implementation binding.
         IType implementation = name == null ? null : _javaProject.findType(name);
         if (implementation != null)
         {
            implementations.add(implementation);
         }
      }
      Map<String, ITypeBinding> implementationBindings = new LinkedHashMap<String, ITypeBinding>();
      for (ITypeBinding binding : createBindings(implementations, monitor))
      {
         // Keyed by erased qualified name, so a generic implementation class matches the plain
         // name looked up below.
         implementationBindings.put(binding.getErasure().getQualifiedName(), binding);
      }

      Map<String, IControl> result = new LinkedHashMap<String, IControl>();
      for (Control control : controls)
      {
         // A control whose implementation was not found gets null and so is not extensible. A
         // later control with the same interface name replaces an earlier one in the map.
         control.readImplementation(implementationBindings.get(control.getImplementationClassName()));
         result.put(control.getInterfaceType(), control);
      }
      return result;
   }

   private SearchPattern annotationPattern(String simpleName)
   {
      return SearchPattern.createPattern(ControlsFileUtil.BEAN_PACKAGE + "." + simpleName,
         IJavaSearchConstants.ANNOTATION_TYPE, IJavaSearchConstants.ANNOTATION_TYPE_REFERENCE,
         SearchPattern.R_EXACT_MATCH | SearchPattern.R_CASE_SENSITIVE);
   }

   /**
    * @return The type bindings of the types, for source and binary types alike; types that do not
    *         resolve are left out.
    */
   private List<ITypeBinding> createBindings(List<IType> types, IProgressMonitor monitor)
   {
      List<ITypeBinding> result = new ArrayList<ITypeBinding>();
      // An empty list returns before any parser is created.
      if (types.isEmpty())
      {
         return result;
      }
      ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
      // Setting the project lets the parser resolve types against this project's build path.
      parser.setProject(_javaProject);
      for (IBinding binding : parser.createBindings(types.toArray(new IJavaElement[types.size()]),
         monitor))
      {
         // The instanceof test also drops the null entries for elements that did not resolve. The
         // result can therefore be shorter than the input, and its positions need not line up with
         // it.
         if (binding instanceof ITypeBinding)
         {
            result.add((ITypeBinding) binding);
         }
      }
      return result;
   }
}
