/*
 * Does nothing when the controls facet is removed: the method body is empty, so the Java nature
 * and sources added by installation stay on the project.
 */
package com.bea.workshop.controls.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * The uninstall delegate of the controls facets. Facet core removes the facet from its record of
 * the project; the project keeps its Java nature and sources, so nothing else changes.
 */
public class ControlsFacetUninstallDelegate
   implements IDelegate
{
   public void execute(IProject project, IProjectFacetVersion version, Object config,
      IProgressMonitor monitor)
   {
      // Facet core's record is the whole of the change.
   }
}
