/*
 * Checks Insert > Event Handler on a project with a control Foo whose event set has four events
 * and a control Bar with none. Client classes are generated from one template and built before
 * use; the dialog is either driven by a handler registered with InsertUtil.on ahead of
 * InsertUtil.run, or opened directly on the control client of a class. The generated source is
 * checked for imports, names, signatures and default return values, and one last test records
 * whether three Insert actions are enabled on three kinds of file.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.controls.ui.dialogs.EventHandlerDialog;
import com.bea.workshop.controls.ui.util.EventInfo;
import com.bea.workshop.controls.ui.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IObjectActionDelegate;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Insert > Event Handler, its dialog's rules, and when the Insert actions are enabled.
 */
public class InsertEventHandlerTest
{
   private static final String CLIENT = "package b;\nimport org.apache.beehive.controls.api.bean.Control;\npublic class %s {\n%s\n}\n";

   private static IProject _project;

   @BeforeClass
   public static void createProject() throws Exception
   {
      _project = TestUtil.createProject("insertEventHandler", "workshop.beehive.controls").getProject();
      // The events cover void, boolean with a throws clause, int and int[], so the generated
      // bodies must return nothing, false, 0 and null.
      TestUtil.write(_project, "src/a/Foo.java", "package a;\n@org.apache.beehive.controls.api.bean.ControlInterface\npublic interface Foo {\n"
         + "@org.apache.beehive.controls.api.events.EventSet\ninterface Callback {\nvoid done(java.util.Date date);\n"
         + "boolean ok() throws java.io.IOException;\nint count();\nint[] all();\n}\n}\n");
      TestUtil.write(_project, "src/a/Bar.java", "package a;\n@org.apache.beehive.controls.api.bean.ControlInterface\npublic interface Bar {}\n");
      TestUtil.waitForBuild();
      TestUtil.control(_project, "a.Bar");
   }

   @Test
   public void insertsAHandlerForEachCheckedEvent() throws Exception
   {
      // The client already has foo_Callback_count, so the handler generated for count must take
      // the name foo_Callback_count_1.
      IFile file = client("Client", "@Control private a.Foo foo;\npublic void foo_Callback_count() {}");
      InsertUtil.on("Insert Event Handlers", shell -> {
         // Checking the node of field foo checks every event of its control.
         InsertUtil.select(TestUtil.widget(shell, EventHandlerDialog.TREE_NAME), "foo (Foo)", true);
         TestUtil.press(TestUtil.button(shell, "OK"));
      });
      InsertUtil.run("insertEventHandler", file);
      String source = InsertUtil.source(_project, "src/b/Client.java");
      // Date, IOException and Foo are imported although the field wrote a.Foo in full.
      for (String expected : new String[] { "import java.io.IOException;", "import java.util.Date;", "import a.Foo;",
         "@EventHandler(field = \"foo\", eventSet = Foo.Callback.class, eventName = \"done\") public void foo_Callback_done(Date date) { }",
         "@EventHandler(field = \"foo\", eventSet = Foo.Callback.class, eventName = \"ok\") public boolean foo_Callback_ok() throws IOException { return false; }",
         "public int foo_Callback_count_1() { return 0; }", "public int[] foo_Callback_all() { return null; }" })
         assertTrue(expected + " in " + source, source.contains(expected));
   }

   @Test
   public void tellsWhenThereAreNoControlsOrNoEvents() throws Exception
   {
      List<String> titles = new ArrayList<String>();
      // Each row gives the class name, its body and the title of the expected message: None has no
      // control field, and Plain has one for Bar, which has no event sets.
      for (String[] client : new String[][] { { "None", "", "No Controls" }, { "Plain", "@Control private a.Bar bar;", "No Events" } })
      {
         InsertUtil.on(client[2], shell -> {
            titles.add(shell.getText());
            TestUtil.press(TestUtil.button(shell, "OK"));
         });
         InsertUtil.run("insertEventHandler", client(client[0], client[1]));
      }
      assertEquals("[No Controls, No Events]", titles.toString());
   }

   @Test
   public void dialogAcceptsAndReturnsOnlyEvents() throws Exception
   {
      IFile file = client("Events", "@Control private a.Foo foo;");
      // Built directly from the control client of the class, with no parent shell, so the result
      // can be read after OK.
      EventHandlerDialog dialog = new EventHandlerDialog(null,
         Util.getControlClient(JavaCore.createCompilationUnitFrom(file).findPrimaryType(), new NullProgressMonitor()));
      dialog.setBlockOnOpen(false);
      dialog.open();
      Shell shell = dialog.getShell();
      Button ok = TestUtil.button(shell, "OK");
      boolean okBefore = ok.isEnabled();
      // Checking the event set node checks its four events; OK is disabled before and enabled
      // after.
      InsertUtil.select(TestUtil.<Tree>widget(shell, EventHandlerDialog.TREE_NAME), "Callback", true);
      boolean okAfter = ok.isEnabled();
      TestUtil.press(ok);
      assertEquals("false true", okBefore + " " + okAfter);
      // The result holds the four events only, each an EventInfo, and never the event set node
      // itself.
      assertEquals(4, dialog.getResult().length);
      assertTrue(Arrays.stream(dialog.getResult()).allMatch(event -> event instanceof EventInfo));
   }

   @Test
   public void eventHandlerAndContextActionsAreEnabledOnClassesOfControlsProjectsOnly() throws Exception
   {
      IFile plain = TestUtil.write(TestUtil.createProject("insertPlain").getProject(), "src/b/Plain.java", "package b;\npublic class Plain {}\n");
      List<Boolean> enabled = new ArrayList<Boolean>();
      // The results run action by action, each over the client class in the controls project, the
      // interface Foo, and a class in a project created without the controls facet. The expected
      // list enables the event handler action only on the client, and enables both context actions
      // on the client and on the plain class, never on Foo.
      for (String id : new String[] { "insertEventHandler", "insertBeanContext", "insertResourceContext" })
         for (IFile file : new IFile[] { client("Enabled", ""), _project.getFile("src/a/Foo.java"), plain })
            enabled.add(TestUtil.insertAction(id, file, new IObjectActionDelegate[1]).isEnabled());
      assertEquals("[true, false, false, true, false, true, true, false, true]", enabled.toString());
   }

   private static IFile client(String name, String body) throws Exception
   {
      IFile file = TestUtil.write(_project, "src/b/" + name + ".java", String.format(CLIENT, name, body));
      // Waits for the build so the model already knows the new client when an action runs on it.
      TestUtil.waitForBuild();
      return file;
   }
}
