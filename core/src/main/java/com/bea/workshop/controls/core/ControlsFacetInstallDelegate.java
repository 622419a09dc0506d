/*
 * Gives a project the Java nature when the controls facet is installed or changes version. A
 * project that already has the nature is left untouched.
 */
package com.bea.workshop.controls.core;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * The install and version-change delegate of the controls facets. A controls project is a Java
 * project with the controls facet, so this adds the Java nature when the project lacks it; facet
 * core records the facet and its version itself.
 */
public class ControlsFacetInstallDelegate
   implements IDelegate
{
   public void execute(IProject project, IProjectFacetVersion version, Object config,
      IProgressMonitor monitor)
      throws CoreException
   {
      // The check keeps the Java nature from being listed twice in the project description.
      if (!project.hasNature(JavaCore.NATURE_ID))
      {
         IProjectDescription description = project.getDescription();
         String[] natures = description.getNatureIds();
         // Copies the nature ids into an array one slot longer, so the Java nature goes last and
         // the existing natures keep their order.
         natures = Arrays.copyOf(natures, natures.length + 1);
         natures[natures.length - 1] = JavaCore.NATURE_ID;
         description.setNatureIds(natures);
         // Writing the description back is what actually adds the nature; the monitor reports that
         // work.
         project.setDescription(description, monitor);
      }
   }
}
