/*
 * Stand-in for the maker's shared library, which no registry serves: Java model helpers.
 */
package com.bea.workshop.common.util.jdt;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;

/**
 * Java model helpers.
 */
public class JavaUtil
{
   /**
    * @return Whether the container is a named Java package of a source folder: false for a
    *         source folder itself (the default package), a project, or a folder outside the
    *         build path.
    */
   public static boolean isJavaPackage(IContainer container)
   {
      IJavaElement element = JavaCore.create(container);
      return element instanceof IPackageFragment
         && !((IPackageFragment) element).isDefaultPackage();
   }
}
