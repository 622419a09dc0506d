/*
 * Stand-in for the maker's shared library, which no registry serves: maps local files to
 * workspace files.
 */
package com.bea.workshop.common.util.fileio;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * File helpers.
 */
public class EclipseFileUtil
{
   /**
    * @return The existing workspace file at the file's location, or <code>null</code> when the
    *         workspace has none there.
    */
   public static IFile getWorkspaceFile(File file)
   {
      for (IFile candidate : ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(
         file.toURI()))
      {
         if (candidate.exists())
         {
            return candidate;
         }
      }
      return null;
   }
}
