/*
 * Stand-in for WTP's component core (org.eclipse.wst.common.modulecore), which no registry
 * serves: the module a project deploys as.
 */
package org.eclipse.wst.common.componentcore.resources;

/**
 * A project's deployable module.
 */
public interface IVirtualComponent
{
   /**
    * @return The folder whose contents form the root of the deployed module.
    */
   public IVirtualFolder getRootFolder();
}
