/*
 * Stand-in for WTP's component core (org.eclipse.wst.common.modulecore), which no registry
 * serves: a folder of a deployed module.
 */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IContainer;

/**
 * A folder of a module, mapped to a workspace folder.
 */
public interface IVirtualFolder
{
   /**
    * @return The workspace container this folder is read from.
    */
   public IContainer getUnderlyingFolder();
}
