/*
 * Takes the controls facet and the wls.controls facet through install, version change and
 * uninstall on one project, in a fixed order in which each step depends on the state left by the
 * step before: wls.controls is installed after the controls facet and removed before it. For each
 * step a FacetWizard opens without blocking, its first page's class, title and description are
 * compared, Finish is pressed, and then the installed version and
 * ControlWizardUtil.isControlsProject are checked.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;

import com.bea.workshop.controls.ui.wizards.ControlWizardUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action.Type;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.ui.FacetWizard;
import org.junit.Test;

/**
 * The install, uninstall and version-change pages of the controls and WLS controls facets.
 */
public class FacetPagesTest
{
   @Test
   public void facetWizardShowsEachPageAndAppliesItsAction() throws Exception
   {
      IProject project = TestUtil.createProject("facets").getProject();
      // Each row gives the facet id, the version, the name of an action Type, and the expected
      // page as "class|title|description".
      String[][] steps = {
         { "workshop.beehive.controls", "1.0", "INSTALL", "ControlsFacetInstallPage|Controls|Add support for Java controls to the project." },
         { "wls.controls", "1.0", "INSTALL", "WlsControlsFacetInstallPage|WebLogic Controls|Add the WebLogic controls libraries to the project." },
         { "workshop.beehive.controls", "1.1", "VERSION_CHANGE", "ControlsFacetVersionChangePage|Controls|Change the version of Java controls support in the project." },
         { "wls.controls", "1.1", "VERSION_CHANGE", "WlsControlsFacetVersionChangePage|WebLogic Controls|Change the version of the WebLogic controls libraries of the project." },
         { "wls.controls", "1.1", "UNINSTALL", "WlsControlsFacetUninstallPage|WebLogic Controls|Remove the WebLogic controls libraries from the project." },
         { "workshop.beehive.controls", "1.1", "UNINSTALL", "ControlsFacetUninstallPage|Controls|Remove support for Java controls from the project." } };
      for (String[] step : steps)
      {
         IProjectFacet facet = ProjectFacetsManager.getProjectFacet(step[0]);
         IProjectFacetVersion version = facet.getVersion(step[1]);
         WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
               new FacetWizard(project, Type.valueOf(step[2]), version));
         // Without blocking, open returns at once, so the test can read the page and press Finish
         // itself.
         dialog.setBlockOnOpen(false);
         dialog.open();
         IWizardPage page = dialog.getCurrentPage();
         assertEquals(step[3], page.getClass().getSimpleName() + "|" + page.getTitle() + "|" + page.getDescription());
         TestUtil.press(TestUtil.button(dialog.getShell(), "Finish"));
         boolean uninstall = step[2].equals("UNINSTALL");
         // After an uninstall the facet has no installed version, which gives null; otherwise the
         // version of this step must be installed.
         assertEquals(uninstall ? null : version, ProjectFacetsManager.create(project).getInstalledVersion(facet));
         // The project stops counting as a controls project only when the controls facet itself is
         // removed; after the wls.controls uninstall the controls facet is still installed, so the
         // result is still true.
         assertEquals(!uninstall || facet.getId().equals("wls.controls"), ControlWizardUtil.isControlsProject(project));
      }
   }
}
