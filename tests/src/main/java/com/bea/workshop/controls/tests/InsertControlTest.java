/*
 * Drives Insert > Control on one project created up front, holding a plain control Foo, an
 * extensible control Ext, a control Top in the default package, and a class c.Foo that is not a
 * control. The code that handles a dialog is registered with InsertUtil.on before InsertUtil.run
 * starts the action, and it acts once a shell with that title opens. For the New Control wizard a
 * nested handler is registered from inside the dialog's handler, before OK is pressed. The last
 * test calls the default insertion delegate directly to check its import and qualification
 * choices.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.core.model.DefaultControlInsertionDelegateContext;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.ui.actions.DefaultControlInsertionDelegate;
import com.bea.workshop.controls.ui.dialogs.InsertControlTreeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Insert > Control, its dialog's rules and the import choices of the default delegate.
 */
public class InsertControlTest
{
   private static final String API = "org.apache.beehive.controls.api.bean.";

   private static IProject _project;

   @BeforeClass
   public static void createProject() throws Exception
   {
      _project = TestUtil.createProject("insertControl", "workshop.beehive.controls").getProject();
      TestUtil.write(_project, "src/a/Foo.java", "package a;\n@" + API + "ControlInterface\npublic interface Foo {}\n");
      TestUtil.write(_project, "src/a/Ext.java", "package a;\n@" + API + "ControlInterface\npublic interface Ext {}\n");
      // ExtImpl implements Extensible, which makes Ext extensible, so inserting Ext goes through a
      // wizard that creates an extension.
      TestUtil.write(_project, "src/a/ExtImpl.java", "package a;\n@" + API + "ControlImplementation\npublic class ExtImpl implements Ext, "
         + API + "Extensible {\npublic Object invoke(java.lang.reflect.Method m, Object[] args) { return null; }\n}\n");
      TestUtil.write(_project, "src/Top.java", "@" + API + "ControlInterface\npublic interface Top {}\n");
      // A non-control Foo in package c; the Clash file in the same package must therefore refer to
      // a.Foo by its qualified name.
      TestUtil.write(_project, "src/c/Foo.java", "package c;\npublic class Foo {}\n");
      TestUtil.waitForBuild();
      TestUtil.control(_project, "a.Ext");
   }

   @Test
   public void insertsAPlainControlTwiceUnderTwoNames() throws Exception
   {
      IFile file = TestUtil.write(_project, "src/b/Client.java", "package b;\npublic class Client {}\n");
      insert(file, "Foo", null);
      // The second insert of the same control must pick a free field name, so foo is followed by
      // foo1, while each import appears once.
      insert(file, "Foo", null);
      String source = InsertUtil.source(_project, "src/b/Client.java");
      assertTrue(source, source.contains("import a.Foo;") && source.contains("import " + API + "Control;"));
      assertTrue(source, source.contains("@Control private Foo foo;") && source.contains("@Control private Foo foo1;"));
      // After inserting, the editor of the client file is the active one.
      assertEquals("Client.java", PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getTitle());
   }

   @Test
   public void insertsAnExtensionOfAnExtensibleControlAndASystemControlThroughItsDelegate() throws Exception
   {
      IFile file = TestUtil.write(_project, "src/b/Ext.java", "package b;\npublic class Ext {}\n");
      // Inserting Ext opens the New Control wizard, and the field uses the new extension type
      // MyExt. JdbcControl's wizard has a second page for the data source name, which has to reach
      // MyDb.java.
      insert(file, "Ext", wizard -> finish(wizard, "MyExt", false));
      insert(file, "JdbcControl", wizard -> finish(wizard, "MyDb", true));
      String source = InsertUtil.source(_project, "src/b/Ext.java");
      assertTrue(source, source.contains("@Control private MyExt myExt;") && source.contains("@Control private MyDb myDb;"));
      assertTrue(InsertUtil.source(_project, "src/b/MyExt.java").contains("@ControlExtension public interface MyExt extends a.Ext"));
      assertTrue(InsertUtil.source(_project, "src/b/MyDb.java").contains("jdbc/ds"));
   }

   @Test
   public void listsDefaultPackageControlsOnlyForDefaultPackageFilesAndAcceptsOnlyAControl() throws Exception
   {
      List<Boolean> defaultPackage = new ArrayList<Boolean>();
      List<Boolean> ok = new ArrayList<Boolean>();
      // The same dialog checks are made once from a file in package b and once from a file in the
      // default package.
      for (String path : new String[] { "src/b/Rule.java", "src/Rule.java" })
      {
         IFile file = TestUtil.write(_project, path, (path.contains("b/") ? "package b;\n" : "") + "public class Rule {}\n");
         InsertUtil.on("Insert Control", shell -> {
            Tree tree = TestUtil.widget(shell, InsertControlTreeDialog.TREE_NAME);
            defaultPackage.add(Arrays.stream(tree.getItems()).anyMatch(item -> item.getText().equals("(default package)")));
            // Selecting the package node a leaves OK disabled, and selecting the control Foo
            // enables it.
            for (String item : new String[] { "a", "Foo" })
            {
               InsertUtil.select(tree, item, false);
               ok.add(TestUtil.button(shell, "OK").isEnabled());
            }
         });
         InsertUtil.run("insertControl", file);
      }
      assertEquals("[false, true]", defaultPackage.toString());
      // Two checks for each file: [a, Foo] gives [false, true] both times.
      assertEquals("[false, true, false, true]", ok.toString());
      // The handler never presses OK, and the file is expected to keep just its class.
      assertTrue(InsertUtil.source(_project, "src/b/Rule.java").endsWith("public class Rule {} "));
   }

   @Test
   public void importsTheTypeUnlessItIsInThePackageAndQualifiesAClashingName() throws Exception
   {
      // A control nested in a class, which the model names a.Outer.Inner.
      TestUtil.write(_project, "src/a/Outer.java", "package a;\npublic class Outer {\n@" + API + "ControlInterface\npublic interface Inner {}\n}\n");
      IControl foo = TestUtil.control(_project, "a.Foo");
      IControl inner = TestUtil.control(_project, "a.Outer.Inner");
      TestUtil.write(_project, "src/a/Same.java", "package a;\npublic class Same {}\n");
      TestUtil.write(_project, "src/c/Clash.java", "package c;\npublic class Clash {}\n");
      // Four inserts: Foo and Inner into a file of package a, then into a file of package c.
      // Package c already has a type named Foo, so a.Foo is qualified rather than imported; Inner
      // has no clash there and is imported as a.Outer.Inner. Within package a nothing is imported,
      // and the nested type is written as Outer.Inner.
      for (String path : new String[] { "src/a/Same.java", "src/c/Clash.java" })
         for (IControl control : new IControl[] { foo, inner })
            new DefaultControlInsertionDelegate().insertControl(
               new DefaultControlInsertionDelegateContext(control, JavaCore.createCompilationUnitFrom(_project.getFile(path))));
      String same = InsertUtil.source(_project, "src/a/Same.java");
      assertTrue(same, same.contains("@Control private Foo foo;") && !same.contains("import a.Foo"));
      assertTrue(same, same.contains("@Control private Outer.Inner inner;") && !same.contains("import a.Outer"));
      String clash = InsertUtil.source(_project, "src/c/Clash.java");
      assertTrue(clash, clash.contains("@Control private a.Foo foo;") && !clash.contains("import a.Foo"));
      assertTrue(clash, clash.contains("import a.Outer.Inner;") && clash.contains("@Control private Inner inner;"));
   }

   /**
    * Inserts the control of that name, handling the wizard that its delegate opens.
    */
   private static void insert(IFile file, String control, Consumer<Shell> wizard) throws Exception
   {
      InsertUtil.on("Insert Control", shell -> {
         InsertUtil.select(TestUtil.widget(shell, InsertControlTreeDialog.TREE_NAME), control, false);
         // Registered before OK is pressed, because the wizard opens as a result of pressing OK.
         if (wizard != null)
            InsertUtil.on("New Control", wizard);
         TestUtil.press(TestUtil.button(shell, "OK"));
      });
      InsertUtil.run("insertControl", file);
   }

   private static void finish(Shell wizard, String name, boolean dataSource)
   {
      // The file name becomes the name of the new control type and of its field, MyExt giving
      // myExt.
      TestUtil.<Text>widget(wizard, NewFileWizardPage.WIDGET_FILE_NAME).setText(name);
      if (dataSource)
      {
         // The data source field is on the next page, so Next is pressed first; the value jdbc/ds
         // is later found in MyDb.java.
         TestUtil.press(TestUtil.button(wizard, "Next >"));
         TestUtil.<Text>widget(wizard, "com.bea.workshop.controls.ui.wizards.NewGenericControlParamWizardPage.dataSourceName").setText("jdbc/ds");
      }
      TestUtil.press(TestUtil.button(wizard, "Finish"));
   }
}
