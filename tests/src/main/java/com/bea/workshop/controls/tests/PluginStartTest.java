/*
 * Loads every plug-in class named in the extensions of the core and UI bundles, and then checks
 * that both bundles are active. Loading a class starts a lazily activated bundle, which is why the
 * state check comes after the loads. Then the test creates a controls project with one annotated
 * interface and checks that the adapter manager gives its control the controls label provider and
 * a label.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.ui.ControlsLabelProvider;
import com.bea.workshop.controls.ui.IControlsLabelProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ILabelProvider;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The plug-in starts in the running workbench.
 */
public class PluginStartTest
{
   @Test
   public void bundlesStartTheirClassesLoadAndControlsAdaptToTheLabelProvider() throws Exception
   {
      for (String id : new String[] { "com.bea.workshop.controls.core", "com.bea.workshop.controls.ui" })
      {
         Bundle bundle = Platform.getBundle(id);
         for (IExtension extension : Platform.getExtensionRegistry().getExtensions(id))
            for (IConfigurationElement element : extension.getConfigurationElements())
               loadClasses(bundle, element);
         assertEquals(id, Bundle.ACTIVE, bundle.getState());
      }
      IProject project = TestUtil.createProject("start", "workshop.beehive.controls").getProject();
      TestUtil.write(project, "src/a/Foo.java", "package a;\n@org.apache.beehive.controls.api.bean.ControlInterface\npublic interface Foo {}\n");
      // control polls the model, so the control is found even when the model's update lags behind
      // the write.
      IControl control = TestUtil.control(project, "a.Foo");
      Object provider = Platform.getAdapterManager().getAdapter(control, IControlsLabelProvider.class);
      assertTrue(provider instanceof ControlsLabelProvider);
      // The label is the simple name of a.Foo.
      assertEquals("Foo", ((ILabelProvider) Platform.getAdapterManager().getAdapter(control, ILabelProvider.class)).getText(control));
   }

   private static void loadClasses(Bundle bundle, IConfigurationElement element) throws ClassNotFoundException
   {
      String className = element.getAttribute("class");
      // Only classes in the plug-ins' own packages are loaded; platform classes named in the same
      // extensions are skipped.
      if (className != null && className.startsWith("com.bea."))
         bundle.loadClass(className.replaceAll(":.*", ""));
      // Recurses so that classes named on nested elements are loaded too.
      for (IConfigurationElement child : element.getChildren())
         loadClasses(bundle, child);
   }
}
