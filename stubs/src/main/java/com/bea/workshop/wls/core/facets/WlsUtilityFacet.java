/*
 * Stand-in for the maker's WebLogic tooling, which no registry serves: the facet that marks a
 * project as a utility module of a WebLogic application (declared in the stand-ins' plugin.xml).
 */
package com.bea.workshop.wls.core.facets;

import com.bea.workshop.common.util.wtp.WtpProjectUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * The <code>wls.utility</code> facet: its test, and the delegate of its install and uninstall
 * actions.
 */
public class WlsUtilityFacet
   implements IDelegate
{
   private static final String ID = "wls.utility";

   /**
    * @return Whether the project has the utility facet installed.
    */
   public static boolean isInstalled(IProject project)
   {
      return WtpProjectUtil.hasFacet(project, ID);
   }

   /**
    * Installs or uninstalls the facet. The facet is only a mark: facet core records it in the
    * project's facet metadata (.settings/org.eclipse.wst.common.project.facet.core.xml), and the
    * stand-in needs nothing else in the project.
    */
   public void execute(IProject project, IProjectFacetVersion version, Object config,
      IProgressMonitor monitor)
   {
   }
}
