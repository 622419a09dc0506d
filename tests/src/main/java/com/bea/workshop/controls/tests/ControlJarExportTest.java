/*
 * Drives the Control JAR export wizard through its UI on a utility project and checks the jar it
 * writes. The test method builds the project, then calls open(), which selects the project, opens
 * the wizard without blocking and fills its page. It then calls finish(), which sets up an answer
 * to the overwrite question before pressing Finish. The first run packs classes only and merges a
 * manifest fragment from bin. The second run adds sources and a hand-written manifest: Cancel
 * leaves the dialog open and the old jar in place, and OK rewrites the jar.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.junit.Test;

/**
 * File > Export > Control JAR.
 */
public class ControlJarExportTest
{
   @Test
   public void jarHoldsClassesSourcesAndMergedManifestAndIsOverwrittenOnlyWhenConfirmed() throws Exception
   {
      IJavaProject javaProject = TestUtil.createProject("utility", "wls.utility");
      IProject project = javaProject.getProject();
      TestUtil.write(project, "src/a/Foo.java", "package a;\npublic class Foo {}\n");
      // The class must be built before the export, and the fragment is written after the build
      // because a full build can clear the output folder.
      TestUtil.waitForBuild();
      TestUtil.write(project, "bin/a/FooBean.class.manifest", "Manifest-Version: 1.0\n\nName: a/FooBean.class\nJavaBean: true\n\n");
      File jar = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("utility.jar").toFile();
      WizardDialog dialog = open(javaProject, jar, false);
      finish(dialog, null);
      // A null shell means the dialog closed, since no jar existed yet to ask about.
      assertNull(dialog.getShell());
      try (JarFile file = new JarFile(jar))
      {
         assertNotNull(file.getEntry("a/Foo.class"));
         assertNull(file.getEntry("a/Foo.java"));
         assertEquals("true", file.getManifest().getAttributes("a/FooBean.class").getValue("JavaBean"));
      }
      // The last check expects this manifest's Created-By to become the jar's main attribute.
      TestUtil.write(project, "src/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nCreated-By: hand\n\n");
      dialog = open(javaProject, jar, true);
      // The jar now exists, so Finish asks first; Cancel keeps the wizard open and leaves the jar
      // without sources.
      finish(dialog, "Cancel");
      assertNotNull(dialog.getShell());
      try (JarFile file = new JarFile(jar))
      {
         assertNull(file.getEntry("a/Foo.java"));
      }
      // Finish is pressed again on the same dialog, and this time OK lets it overwrite the jar.
      finish(dialog, "OK");
      assertNull(dialog.getShell());
      try (JarFile file = new JarFile(jar))
      {
         assertNotNull(file.getEntry("a/Foo.class"));
         assertNotNull(file.getEntry("a/Foo.java"));
         assertEquals("hand", file.getManifest().getMainAttributes().getValue("Created-By"));
      }
   }

   /**
    * Opens the wizard with the project selected in the Package Explorer, and fills its page.
    */
   private static WizardDialog open(IJavaProject project, File jar, boolean sources) throws Exception
   {
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      ((ISetSelectionTarget) window.getActivePage().showView(JavaUI.ID_PACKAGES)).selectReveal(new StructuredSelection(project));
      IExportWizard wizard = TestUtil.extension("org.eclipse.ui.exportWizards", "com.bea.workshop.controls.ui.wizards.ControlJarExportWizard");
      wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
      WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
      // Without this, open() would not return until the dialog closed, and the test could not
      // reach its widgets.
      dialog.setBlockOnOpen(false);
      dialog.open();
      Shell shell = dialog.getShell();
      assertEquals(project.getProject(), TestUtil.widgets(shell, Table.class).get(0).getSelection()[0].getData());
      Text path = TestUtil.widgets(shell, Text.class).get(0);
      // A folder path is entered first only to check the page's error message.
      path.setText(jar.getParent());
      assertEquals("The JAR file path names a folder. Enter the path of a file.", dialog.getCurrentPage().getMessage());
      path.setText(jar.getPath());
      if (sources)
         TestUtil.press(TestUtil.button(shell, "Include source files"));
      return dialog;
   }

   /**
    * Presses Finish, answering the question that an existing jar asks with that button, if given.
    */
   private static void finish(WizardDialog dialog, String answer)
   {
      // The answer is set up before the press because the question opens while Finish is being
      // handled.
      if (answer != null)
         TestUtil.onNextShell(shell -> TestUtil.press(TestUtil.button(shell, answer)));
      TestUtil.press(TestUtil.button(dialog.getShell(), "Finish"));
      TestUtil.runEvents();
   }
}
