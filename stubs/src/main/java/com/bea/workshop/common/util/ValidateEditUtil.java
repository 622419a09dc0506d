/*
 * Stand-in for the maker's shared library, which no registry serves: asks the workspace (and so a
 * team provider) whether files may be changed.
 */
package com.bea.workshop.common.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.PlatformUI;

/**
 * Validates edits of workspace files.
 */
public class ValidateEditUtil
{
   /**
    * Calls the workspace's validateEdit with the workbench's shell for modal dialogs, so a team
    * provider may prompt the user (e.g. to check the files out).
    *
    * @return OK when the files may be changed.
    */
   public static IStatus validateEdit(IFile[] files)
   {
      return ResourcesPlugin.getWorkspace().validateEdit(files,
         PlatformUI.getWorkbench().getModalDialogShellProvider().getShell());
   }
}
