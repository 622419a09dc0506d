/*
 * Stand-in for WTP's facet wizard (org.eclipse.wst.common.project.facet.ui), which Debian does
 * not package: the project action that starts it.
 */
package org.eclipse.wst.common.project.facet.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * "Project Facets..." on a project: lists the actions facet core allows on the project's facets
 * (install a facet not installed, uninstall or change the version of an installed one), and
 * opens a {@link FacetWizard} for the one chosen. The project is made faceted first.
 */
public class ProjectFacetsAction
   implements IObjectActionDelegate
{
   private IProject _project;

   private Shell _shell;

   public void setActivePart(IAction action, IWorkbenchPart targetPart)
   {
      _shell = targetPart == null ? null : targetPart.getSite().getShell();
   }

   public void selectionChanged(IAction action, ISelection selection)
   {
      _project = selection instanceof IStructuredSelection
         ? Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IProject.class) : null;
      action.setEnabled(_project != null);
   }

   public void run(IAction action)
   {
      List<Action> actions = new ArrayList<Action>();
      try
      {
         IFacetedProject project = ProjectFacetsManager.create(_project, true, null);
         Set<IProjectFacetVersion> installed = project.getProjectFacets();
         for (IProjectFacet facet : ProjectFacetsManager.getProjectFacets())
         {
            IProjectFacetVersion current = project.getInstalledVersion(facet);
            for (IProjectFacetVersion version : facet.getVersions())
            {
               Action.Type type = current == null ? Action.Type.INSTALL
                  : version.equals(current) ? Action.Type.UNINSTALL : Action.Type.VERSION_CHANGE;
               if (version.supports(installed, type))
               {
                  actions.add(new Action(type, version, null));
               }
            }
         }
      }
      catch (CoreException e)
      {
         ErrorDialog.openError(_shell, action.getText(), null, e.getStatus());
         return;
      }

      ElementListSelectionDialog dialog = new ElementListSelectionDialog(_shell, new LabelProvider()
      {
         @Override
         public String getText(Object element)
         {
            return getLabel(((Action) element).getType(), ((Action) element).getProjectFacetVersion());
         }
      });
      dialog.setTitle("Project Facets");
      dialog.setMessage("Choose a change to the facets of " + _project.getName() + ":");
      dialog.setMultipleSelection(false);
      dialog.setElements(actions.toArray());
      if (dialog.open() == Window.OK)
      {
         Action chosen = (Action) dialog.getFirstResult();
         new WizardDialog(_shell, new FacetWizard(_project, chosen.getType(),
            chosen.getProjectFacetVersion())).open();
      }
   }

   /**
    * @return E.g. "Install Controls 1.1" or "Change version of Controls to 1.1".
    */
   static String getLabel(Action.Type type, IProjectFacetVersion version)
   {
      String facetLabel = version.getProjectFacet().getLabel();
      if (type == Action.Type.INSTALL)
      {
         return "Install " + facetLabel + " " + version.getVersionString();
      }
      if (type == Action.Type.UNINSTALL)
      {
         return "Uninstall " + facetLabel + " " + version.getVersionString();
      }
      return "Change version of " + facetLabel + " to " + version.getVersionString();
   }
}
