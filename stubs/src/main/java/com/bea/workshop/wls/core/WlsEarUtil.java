/*
 * Stand-in for the maker's WebLogic tooling, which no registry serves: finds the enterprise
 * application (EAR) projects that include a project.
 */
package com.bea.workshop.wls.core;

import com.bea.workshop.common.util.wtp.WtpProjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * EAR project helpers.
 */
public class WlsEarUtil
{
   /**
    * @return The projects that reference the project and have the EAR facet (<code>jst.ear</code>),
    *         in workspace order; empty when there are none.
    */
   public static List<IProject> findReferencingEarProjects(IProject project)
   {
      List<IProject> ears = new ArrayList<IProject>();
      for (IProject referencing : project.getReferencingProjects())
      {
         if (WtpProjectUtil.hasFacet(referencing, "jst.ear"))
         {
            ears.add(referencing);
         }
      }
      return ears;
   }
}
