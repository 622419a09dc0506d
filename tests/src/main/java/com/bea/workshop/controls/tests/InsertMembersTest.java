/*
 * Runs the Insert actions for property sets, event sets, context fields and methods on one project
 * set up with several control interface and implementation combinations, and checks the sources
 * they change. Questions that an action asks are answered by InsertUtil.answer, registered before
 * the action runs or from inside the dialog's handler, and InsertUtil.ASKED records their titles;
 * tests that count the questions clear it first. Tests share and change Foo and FooImpl, so the
 * default names such as MyProperties1 and Callback1 follow from the members that Foo is given at
 * setup.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Insert > Property Set, Event Set, Control Bean Context, Resource Context, Method.
 */
public class InsertMembersTest
{
   /**
    * Starts with "@" so that a declaration can be written as BEAN + "ControlInterface".
    */
   private static final String BEAN = "@org.apache.beehive.controls.api.bean.";

   private static IProject _project;

   @BeforeClass
   public static void createProject() throws Exception
   {
      _project = TestUtil.createProject("insertMembers", "workshop.beehive.controls").getProject();
      // Foo already has MyProperties and Callback, so inserted members must take names ending in
      // 1.
      write("Foo", BEAN + "ControlInterface\npublic interface Foo {\n@interface MyProperties {}\n"
         + "@org.apache.beehive.controls.api.events.EventSet\ninterface Callback {}\n}");
      write("FooImpl", BEAN + "ControlImplementation\npublic class FooImpl implements Foo {\n}");
      write("Lone", BEAN + "ControlInterface\npublic interface Lone {\n}");
      write("Other", BEAN + "ControlInterface\npublic interface Other {\n}");
      write("OtherImpl", BEAN + "ControlImplementation\npublic class OtherImpl implements Other {\n}");
      // A class that implements Other without an annotation gives Other another implementation
      // besides OtherImpl; inserting a method into Other is expected to ask about other
      // implementations.
      write("Plain", "public class Plain implements Other {\n}");
      write("FooExt", BEAN + "ControlExtension\npublic interface FooExt extends Foo {\n}");
      TestUtil.waitForBuild();
      TestUtil.control(_project, "a.Other");
   }

   @Test
   public void insertsAPropertySetUnderAFreeNameAndRefusesATakenOne() throws Exception
   {
      List<Object> seen = new ArrayList<Object>();
      InsertUtil.on("Insert Property Set", shell -> {
         // The first text field shows the proposed name. "myProperties" differs from the existing
         // MyProperties only in case and must still disable OK.
         Text text = TestUtil.widgets(shell, Text.class).get(0);
         seen.add(text.getText());
         text.setText("myProperties");
         seen.add(TestUtil.button(shell, "OK").isEnabled());
         text.setText("MyProperties1");
         TestUtil.press(TestUtil.button(shell, "OK"));
      });
      InsertUtil.run("insertPropertySet", _project.getFile("src/a/Foo.java"));
      assertEquals("[MyProperties1, false]", seen.toString());
      String source = InsertUtil.source(_project, "src/a/Foo.java");
      assertTrue(source, source.contains("import java.lang.annotation.RetentionPolicy;")
         && source.contains("import org.apache.beehive.controls.api.properties.PropertySet;"));
      assertTrue(source, source.contains("@PropertySet @Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD}) "
         + "@Retention(RetentionPolicy.RUNTIME) public @interface MyProperties1 { }"));
   }

   @Test
   public void insertsAnEventSetAndItsClientInTheImplementation() throws Exception
   {
      // No handler is registered, so the event set is inserted under its default name Callback1
      // without a dialog, and FooImpl gets a matching @Client field.
      InsertUtil.run("insertEventSet", _project.getFile("src/a/Foo.java"));
      String source = InsertUtil.source(_project, "src/a/Foo.java");
      assertTrue(source, source.contains("import org.apache.beehive.controls.api.events.EventSet;")
         && source.contains("@EventSet public interface Callback1 { }"));
      String impl = InsertUtil.source(_project, "src/a/FooImpl.java");
      assertTrue(impl, impl.contains("import org.apache.beehive.controls.api.events.Client;")
         && impl.contains("@Client Callback1 callback1Client;"));
   }

   @Test
   public void insertsContextFieldsAskingFirstWhenOneExists() throws Exception
   {
      InsertUtil.ASKED.clear();
      // The first run adds the field context without asking. Each later run finds a field and
      // asks: No leaves no context1, and Yes adds context1, which makes exactly two questions.
      InsertUtil.run("insertBeanContext", _project.getFile("src/a/FooImpl.java"));
      InsertUtil.answer("ControlBeanContext Field Exists", "No");
      InsertUtil.run("insertBeanContext", _project.getFile("src/a/FooImpl.java"));
      assertFalse(InsertUtil.source(_project, "src/a/FooImpl.java").contains("context1"));
      InsertUtil.answer("ControlBeanContext Field Exists", "Yes");
      InsertUtil.run("insertBeanContext", _project.getFile("src/a/FooImpl.java"));
      // The resource context is a different field type, so it is inserted without a question.
      InsertUtil.run("insertResourceContext", _project.getFile("src/a/FooImpl.java"));
      String source = InsertUtil.source(_project, "src/a/FooImpl.java");
      for (String expected : new String[] { "import org.apache.beehive.controls.api.context.Context;",
         "import org.apache.beehive.controls.api.context.ControlBeanContext;", "import org.apache.beehive.controls.api.context.ResourceContext;",
         "@Context ControlBeanContext context;", "@Context ControlBeanContext context1;", "@Context ResourceContext resourceContext;" })
         assertTrue(expected + " in " + source, source.contains(expected));
      String text = TestUtil.read(_project.getFile("src/a/FooImpl.java"));
      // The pattern finds a semicolon and a line break followed by a line of nothing but spaces or
      // tabs, the blank remains that an inserted field could leave.
      assertFalse("white space left after a field in\n" + text, text.matches("(?s).*;\\n[ \\t]+\\n.*"));
      assertEquals(2, InsertUtil.ASKED.size());
   }

   @Test
   public void insertsAMethodInTheInterfaceAndItsImplementations() throws Exception
   {
      // With no name given the dialog's default newMethod is used, and it goes into the interface
      // Foo and its implementation FooImpl.
      method("Foo", null, null, null);
      assertTrue(InsertUtil.source(_project, "src/a/Foo.java").contains("public void newMethod();"));
      assertTrue(InsertUtil.source(_project, "src/a/FooImpl.java").contains("public void newMethod() {"));
   }

   @Test
   public void asksWhenThereIsNoControlImplementationOrAnotherImplementation() throws Exception
   {
      InsertUtil.ASKED.clear();
      // Run from FooImpl, the method also goes into Foo. FooExt takes the method alone, Lone has
      // no implementation and Yes keeps the method in the interface, while No for Other adds
      // nothing. FooImpl and FooExt ask nothing, so only two titles are recorded.
      method("FooImpl", "fromImpl", null, null);
      method("FooExt", "fromExt", null, null);
      method("Lone", "alone", "No Control Implementation", "Yes");
      method("Other", "notAdded", "Other Implementations", "No");
      assertTrue(InsertUtil.source(_project, "src/a/Foo.java").contains("public void fromImpl();"));
      assertTrue(InsertUtil.source(_project, "src/a/FooImpl.java").contains("public void fromImpl() {"));
      assertTrue(InsertUtil.source(_project, "src/a/FooExt.java").contains("public void fromExt();"));
      assertTrue(InsertUtil.source(_project, "src/a/Lone.java").contains("public void alone();"));
      assertFalse(InsertUtil.source(_project, "src/a/Other.java").contains("notAdded"));
      assertEquals("[No Control Implementation, Other Implementations]", InsertUtil.ASKED.toString());
   }

   @Test
   public void asksWhenTheUserCancelsTheSearchForTheInterfaces() throws Exception
   {
      InsertUtil.ASKED.clear();
      // Presses Cancel as soon as the progress dialog shows.
      Listener cancel = event -> {
         // The display filter sees every shown widget; only the shell of a ProgressMonitorDialog
         // gets Cancel pressed.
         if (event.widget instanceof Shell && event.widget.getData() instanceof ProgressMonitorDialog)
            TestUtil.press(TestUtil.button((Shell) event.widget, "Cancel"));
      };
      Display.getCurrent().addFilter(SWT.Show, cancel);
      try
      {
         // Cancelling the search for the interfaces leads to the No Control Interface question,
         // and No leaves FooImpl without the method.
         method("FooImpl", "cancelled", "No Control Interface", "No");
      }
      finally
      {
         // Removed in finally so that progress dialogs in later tests are not cancelled, even when
         // the call fails.
         Display.getCurrent().removeFilter(SWT.Show, cancel);
      }
      assertFalse(InsertUtil.source(_project, "src/a/FooImpl.java").contains("cancelled"));
      assertEquals("[No Control Interface]", InsertUtil.ASKED.toString());
   }

   /**
    * Runs Insert > Method on the type with that name, naming the method (or taking the default),
    * and answers the question with that title.
    */
   private static void method(String type, String name, String question, String answer) throws Exception
   {
      InsertUtil.on("Insert Method", shell -> {
         // A null name keeps the dialog's default method name.
         if (name != null)
            TestUtil.widgets(shell, Text.class).get(0).setText(name);
         if (question != null)
            InsertUtil.answer(question, answer);
         TestUtil.press(TestUtil.button(shell, "OK"));
      });
      InsertUtil.run("insertMethod", _project.getFile("src/a/" + type + ".java"));
   }

   private static void write(String name, String declaration) throws Exception
   {
      // Every type of this project is written to package a under src.
      TestUtil.write(_project, "src/a/" + name + ".java", "package a;\n" + declaration + "\n");
   }
}
