/*
 * Stand-in for the maker's shared library, which no registry serves: WTP project kinds, read
 * from the project's facets.
 */
package com.bea.workshop.common.util.wtp;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * WTP project helpers.
 */
public class WtpProjectUtil
{
   /**
    * @return Whether the project has the dynamic web facet (<code>jst.web</code>).
    */
   public static boolean isDynamicWebProject(IProject project)
   {
      return hasFacet(project, "jst.web");
   }

   /**
    * Also used by the other stand-ins that test a facet.
    *
    * @return Whether the project is faceted and has a version of that facet installed; false when
    *         the facet is not defined in this installation.
    */
   public static boolean hasFacet(IProject project, String facetId)
   {
      if (!ProjectFacetsManager.isProjectFacetDefined(facetId))
      {
         return false;
      }
      try
      {
         IFacetedProject faceted = ProjectFacetsManager.create(project);
         return faceted != null
            && faceted.hasProjectFacet(ProjectFacetsManager.getProjectFacet(facetId));
      }
      catch (CoreException e)
      {
         Platform.getLog(WtpProjectUtil.class).log(e.getStatus());
         return false;
      }
   }
}
