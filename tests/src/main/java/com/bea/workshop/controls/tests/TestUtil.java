/*
 * Sets up workspace projects and files, waits for builds and model updates, and finds and operates
 * SWT widgets, for tests that run on the UI thread. createProject writes a fixed set of controls
 * API declarations into every project as sources, so code that refers to those types compiles.
 * Waits dispatch events rather than only sleeping, because the code under test also runs on the UI
 * thread. onNextShell relies on this: it polls for a new shell from a timer while a modal dialog
 * runs its own loop. Widgets are found by walking the control tree and matching a data "name", a
 * label or a class.
 */
package com.bea.workshop.controls.tests;

import com.bea.workshop.controls.core.model.ControlManager;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlModel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.TypeNameRequestor;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.progress.BlockedJobsDialog;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Workspace projects, files and widgets for the tests, which run in the UI thread.
 */
public class TestUtil
{
   /**
    * The Java controls API types the tests use, declared as sources: package, then declaration.
    */
   private static final String[][] API = {
      { "org.apache.beehive.controls.api.bean", "public @interface Control {}" },
      { "org.apache.beehive.controls.api.bean", "public @interface ControlInterface { String defaultBinding() default \"\"; }" },
      { "org.apache.beehive.controls.api.bean", "public @interface ControlImplementation {}" },
      { "org.apache.beehive.controls.api.bean", "public @interface ControlExtension {}" },
      { "org.apache.beehive.controls.api.bean", "public interface Extensible { Object invoke(java.lang.reflect.Method m, Object[] args) throws Throwable; }" },
      { "org.apache.beehive.controls.api.events", "public @interface EventSet {}" },
      { "org.apache.beehive.controls.api.events", "public @interface Client {}" },
      { "org.apache.beehive.controls.api.events", "public @interface EventHandler { String field(); Class<?> eventSet(); String eventName(); }" },
      { "org.apache.beehive.controls.api.context", "public @interface Context {}" },
      { "org.apache.beehive.controls.api.context", "public interface ControlBeanContext {}" },
      { "org.apache.beehive.controls.api.context", "public interface ResourceContext {}" },
      { "org.apache.beehive.controls.api.properties", "public @interface PropertySet {}" },
      { "org.apache.beehive.controls.system.jdbc", "@org.apache.beehive.controls.api.bean.ControlInterface public interface JdbcControl { @interface ConnectionDataSource { String jndiName(); } }" },
      { "org.apache.beehive.controls.system.ejb", "@org.apache.beehive.controls.api.bean.ControlInterface public interface EJBControl { @interface EJBHome { String jndiName() default \"\"; String ejbLink() default \"\"; } }" },
      { "org.apache.beehive.controls.system.ejb", "@org.apache.beehive.controls.api.bean.ControlInterface public interface SessionEJBControl extends EJBControl {}" },
      { "org.apache.beehive.controls.system.ejb", "@org.apache.beehive.controls.api.bean.ControlInterface public interface EntityEJBControl extends EJBControl {}" },
      { "org.apache.beehive.controls.system.jms", "@org.apache.beehive.controls.api.bean.ControlInterface public interface JMSControl {"
         + " enum DestinationType { Auto, Queue, Topic } enum MessageType { Auto, Text, Bytes, Object, Map, JMSMessage }"
         + " @interface Destination { String sendJndiName(); DestinationType sendType() default DestinationType.Auto; String jndiConnectionFactory(); }"
         + " @interface Message { MessageType value(); } }" },
      { "javax.jms", "public interface Message {}" } };

   private TestUtil()
   {
   }

   /**
    * Creates a Java project with a "src" folder, the JRE and the controls API sources, and with the
    * given facets (for example "workshop.beehive.controls"), and waits for its build.
    */
   public static IJavaProject createProject(String name, String... facets) throws CoreException
   {
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
      // An existing project with that name is deleted along with its contents, so every call
      // starts empty.
      if (project.exists())
         project.delete(true, true, null);
      project.create(null);
      project.open(null);
      IProjectDescription description = project.getDescription();
      // Sets the Java nature as the only one before the project is wrapped as a Java project.
      description.setNatureIds(new String[] { JavaCore.NATURE_ID });
      project.setDescription(description, null);
      IJavaProject javaProject = JavaCore.create(project);
      project.getFolder("src").create(true, true, null);
      // The classpath holds only src and the default JRE, and output goes to bin.
      javaProject.setRawClasspath(new IClasspathEntry[] {
         JavaCore.newSourceEntry(project.getFullPath().append("src")),
         JavaRuntime.getDefaultJREContainerEntry() }, project.getFullPath().append("bin"), null);
      for (String[] type : API)
      {
         // The pattern is case-sensitive and takes the word after the first lowercase "interface
         // ". For the JdbcControl entry, the annotation name ControlInterface does not match, so
         // the entry yields JdbcControl.
         String simpleName = type[1].replaceFirst("^.*?interface (\\w+).*$", "$1");
         write(project, "src/" + type[0].replace('.', '/') + "/" + simpleName + ".java",
               "package " + type[0] + ";\n" + type[1] + "\n");
      }
      if (facets.length > 0)
      {
         // true converts the plain project into a faceted one, so facets can be installed.
         IFacetedProject faceted = ProjectFacetsManager.create(project, true, null);
         for (String facet : facets)
            faceted.installProjectFacet(ProjectFacetsManager.getProjectFacet(facet).getDefaultVersion(), null, null);
      }
      waitForBuild();
      return javaProject;
   }

   /**
    * Writes a file, creating its folders, and waits for the build.
    */
   public static IFile write(IProject project, String path, String content) throws CoreException
   {
      IFile file = project.getFile(path);
      // Missing parent folders are created first, outermost first, because a folder cannot be
      // created under a parent that does not exist.
      create(file.getParent());
      ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
      // An existing file is overwritten with force set and no local history kept.
      if (file.exists())
         file.setContents(in, true, false, null);
      else
         file.create(in, true, null);
      return file;
   }

   private static void create(IContainer container) throws CoreException
   {
      // Stops at the project or at any folder that already exists, so the recursion creates the
      // chain from the top down.
      if (container instanceof IFolder && !container.exists())
      {
         create(container.getParent());
         ((IFolder) container).create(true, true, null);
      }
   }

   /**
    * @return The text of a workspace file.
    */
   public static String read(IFile file) throws Exception
   {
      // Refreshes first, so content that changed on disk is read instead of being rejected as out
      // of sync.
      file.refreshLocal(IResource.DEPTH_ZERO, null);
      try (java.io.InputStream in = file.getContents())
      {
         // Decodes with the file's own charset.
         return new String(in.readAllBytes(), file.getCharset());
      }
   }

   /**
    * Builds the workspace and waits until JDT's indexes are ready.
    */
   public static void waitForBuild() throws CoreException
   {
      // Runs an explicit incremental build, then joins the auto-build family to wait for any build
      // left queued.
      ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
      try
      {
         Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
      }
      catch (InterruptedException e)
      {
         // Restores the interrupt flag and goes on to the index wait.
         Thread.currentThread().interrupt();
      }
      // A search for a name that matches nothing, with WAIT_UNTIL_READY_TO_SEARCH, returns only
      // once the indexer has caught up. The empty requestor ignores the results.
      new SearchEngine().searchAllTypeNames(null, 0, "NoSuchType".toCharArray(), 0, IJavaSearchConstants.TYPE,
            SearchEngine.createWorkspaceScope(), new TypeNameRequestor()
            {
            }, IJavaSearchConstants.WAIT_UNTIL_READY_TO_SEARCH, null);
      // Dispatches the UI work that the build and the indexing queued.
      runEvents();
   }

   /**
    * @return The control of that interface type, once the project's model has caught up.
    */
   public static IControl control(IProject project, String interfaceType) throws Exception
   {
      IControlModel model = ControlManager.getControlModel(project);
      // At most 100 rounds; each waits for the model's initial update, sleeps 100 ms and
      // dispatches events. The result is null if the control never appears.
      for (int i = 0; i < 100; i++)
      {
         model.waitForInitialUpdate(30000, true, null);
         IControl control = model.getControl(interfaceType);
         if (control != null)
            return control;
         Thread.sleep(100);
         runEvents();
      }
      return null;
   }

   /**
    * Creates the object that plugin.xml names for the element with that id under that extension
    * point, as Eclipse does (for example a wizard of org.eclipse.ui.newWizards or an action of
    * org.eclipse.ui.popupMenus).
    */
   @SuppressWarnings("unchecked")
   public static <T> T extension(String point, String id) throws CoreException
   {
      // Walks every element contributed to the point and instantiates the first one whose id
      // matches, from its class attribute.
      for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point))
      {
         IConfigurationElement found = find(element, id);
         if (found != null)
            return (T) found.createExecutableExtension("class");
      }
      throw new IllegalArgumentException("no " + id + " under " + point);
   }

   private static IConfigurationElement find(IConfigurationElement element, String id)
   {
      // An element is checked before its children, so a matching parent wins over a matching
      // child.
      if (id.equals(element.getAttribute("id")))
         return element;
      for (IConfigurationElement child : element.getChildren())
      {
         IConfigurationElement found = find(child, id);
         if (found != null)
            return found;
      }
      return null;
   }

   /**
    * Creates the Insert menu action with that id (after "com.bea.workshop.controls.insertmenu.")
    * and hands it the active part and a selection of the file, as the workbench does.
    *
    * @return The action, enabled or not as the action decided.
    */
   public static IAction insertAction(String id, IFile file, IObjectActionDelegate[] delegate) throws CoreException
   {
      // The delegate is stored before any further call, so the caller holds it even if a later
      // step throws.
      delegate[0] = extension("org.eclipse.ui.popupMenus", "com.bea.workshop.controls.insertmenu." + id);
      // A plain Action with no behavior of its own; the delegate may enable or disable it in
      // selectionChanged.
      IAction action = new Action()
      {
      };
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
      // showView opens or activates the Package Explorer, and it is given to the delegate as the
      // active part.
      delegate[0].setActivePart(action, page.showView(JavaUI.ID_PACKAGES));
      delegate[0].selectionChanged(action, new StructuredSelection(file));
      return action;
   }

   /**
    * Handles every pending UI event.
    */
   public static void runEvents()
   {
      // getCurrent is null off the UI thread, so callers must be on that thread.
      Display display = Display.getCurrent();
      // readAndDispatch returns false once the queue is empty and never sleeps, so this returns at
      // once when nothing is pending.
      while (display.readAndDispatch())
      {
      }
   }

   /**
    * Makes <code>handler</code> act on the next shell that opens (for example a modal dialog that
    * the code under test opens and waits for). It polls while the UI thread runs an event loop.
    * Progress dialogs and the workbench's "User Operation is Waiting" dialog, which come and go on
    * their own while a job runs, are passed over.
    */
   public static void onNextShell(Consumer<Shell> handler)
   {
      Display display = Display.getCurrent();
      // The shells open now are recorded, so only a shell that opens after registration counts.
      Set<Shell> before = new HashSet<Shell>(Arrays.asList(display.getShells()));
      // A timer rather than a loop: this method returns at once, and the check runs from whichever
      // event loop spins next, such as a modal dialog's.
      display.timerExec(100, new Runnable()
      {
         public void run()
         {
            for (Shell shell : display.getShells())
            {
               // Shells not yet visible are passed over, so a dialog still being built is waited
               // for.
               if (!before.contains(shell) && shell.isVisible() && !(shell.getData() instanceof ProgressMonitorDialog)
                  && !(shell.getData() instanceof BlockedJobsDialog))
               {
                  // The handler runs once. Returning without rescheduling ends the polling, and
                  // nothing ends it while no shell appears.
                  handler.accept(shell);
                  return;
               }
            }
            display.timerExec(100, this);
         }
      });
   }

   /**
    * @return The widget under <code>root</code> whose data "name" is <code>name</code>, or null.
    */
   @SuppressWarnings("unchecked")
   public static <T extends Widget> T widget(Control root, String name)
   {
      // Every Control in the subtree is checked, root included, and the first in tree order wins.
      // The cast is unchecked, so a wrong T fails only where the caller uses the result.
      for (Control control : widgets(root, Control.class))
         if (name.equals(control.getData("name")))
            return (T) control;
      return null;
   }

   /**
    * @return The first tree item among <code>items</code> and their descendants that matches, or
    *         null.
    */
   public static TreeItem item(TreeItem[] items, Predicate<TreeItem> match)
   {
      for (TreeItem item : items)
      {
         // A matching item is returned without searching its children. Otherwise its subtree is
         // searched before its next sibling.
         TreeItem found = match.test(item) ? item : item(item.getItems(), match);
         if (found != null)
            return found;
      }
      return null;
   }

   /**
    * @return The button under <code>root</code> with that label (mnemonics ignored), or null.
    */
   public static Button button(Control root, String label)
   {
      for (Button button : widgets(root, Button.class))
         if (label.equals(button.getText().replace("&", "")))
            return button;
      return null;
   }

   /**
    * @return The widgets of that class under <code>root</code> (itself included), in tree order.
    */
   public static <T extends Control> List<T> widgets(Control root, Class<T> type)
   {
      List<T> found = new ArrayList<T>();
      // Pre-order: a composite comes before its children.
      if (type.isInstance(root))
         found.add(type.cast(root));
      if (root instanceof Composite)
         for (Control child : ((Composite) root).getChildren())
            found.addAll(widgets(child, type));
      return found;
   }

   /**
    * Presses a button as a user does: selection state (a radio button clears its siblings) and a
    * Selection event.
    */
   public static void press(Button button)
   {
      // For a radio button, every radio sibling is unselected first, because setting the selection
      // in code does not do that.
      if ((button.getStyle() & SWT.RADIO) != 0)
         for (Control sibling : button.getParent().getChildren())
            if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0)
               ((Button) sibling).setSelection(false);
      if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
         button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
      button.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
   }
}
