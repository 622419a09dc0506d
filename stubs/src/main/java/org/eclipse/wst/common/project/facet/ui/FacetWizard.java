/*
 * Stand-in for WTP's facet wizard (org.eclipse.wst.common.project.facet.ui), which Debian does
 * not package: a wizard that shows the pages contributed for one action on one facet of a
 * project and then applies the action.
 */
package org.eclipse.wst.common.project.facet.ui;

import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Installs, uninstalls or changes to a facet version on a project. Its pages are those of the
 * extension point <code>controls.stubs.facetWizardPages</code> registered for the facet and the
 * action; Finish applies the action through facet core.
 */
public class FacetWizard
   extends Wizard
{
   private final IProject _project;

   private final IFacetedProject.Action.Type _type;

   private final IProjectFacetVersion _version;

   /**
    * @param version The version to install or change to, or the installed version to uninstall.
    */
   public FacetWizard(IProject project, IFacetedProject.Action.Type type, IProjectFacetVersion version)
   {
      _project = project;
      _type = type;
      _version = version;
      setWindowTitle(ProjectFacetsAction.getLabel(type, version));
   }

   @Override
   public void addPages()
   {
      for (IConfigurationElement pages : Platform.getExtensionRegistry().getConfigurationElementsFor(
         "controls.stubs.facetWizardPages"))
      {
         if (_version.getProjectFacet().getId().equals(pages.getAttribute("facet"))
            && _type.name().equals(pages.getAttribute("action")))
         {
            for (IConfigurationElement page : pages.getChildren("page"))
            {
               try
               {
                  addPage((IWizardPage) page.createExecutableExtension("class"));
               }
               catch (CoreException e)
               {
                  Platform.getLog(FacetWizard.class).log(e.getStatus());
               }
            }
         }
      }
   }

   /**
    * Applies the action, with the configuration object its facet defines (if any).
    *
    * @return <code>false</code>, after an error dialog, when facet core refuses the action.
    */
   @Override
   public boolean performFinish()
   {
      try
      {
         IFacetedProject project = ProjectFacetsManager.create(_project, true, null);
         Object config = _version.getActionDefinition(project.getProjectFacets(), _type)
            .createConfigObject();
         project.modify(Collections.singleton(new IFacetedProject.Action(_type, _version, config)),
            null);
         return true;
      }
      catch (CoreException e)
      {
         ErrorDialog.openError(getShell(), getWindowTitle(), null, e.getStatus());
         return false;
      }
   }
}
