/*
 * Stand-in for the maker's shared library, which no registry serves: type look-ups in the Java
 * model.
 */
package com.bea.workshop.common.util.jdt;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Type look-ups.
 */
public class ClassUtil
{
   /**
    * Resolves a type name as it would be read in the unit's primary type (imports, the unit's
    * package, java.lang, nested types).
    *
    * @param shortName A simple or dotted (Outer.Inner) type name.
    * @return The fully qualified name, or <code>null</code> when the name does not resolve or the
    *         unit has no primary type.
    */
   public static String resolveType(String shortName, ICompilationUnit unit)
      throws JavaModelException
   {
      IType type = unit.findPrimaryType();
      String[][] resolved = type == null ? null : type.resolveType(shortName);
      if (resolved == null)
      {
         return null;
      }
      // Each entry is {package, type name}; the first is taken when the name is ambiguous.
      String packageName = resolved[0][0];
      return packageName.isEmpty() ? resolved[0][1] : packageName + "." + resolved[0][1];
   }

   /**
    * @return The type of that fully qualified name on the project's build path, or
    *         <code>null</code> when there is none or the look-up fails.
    */
   public static IType getType(String fqName, IProject project)
   {
      try
      {
         return JavaCore.create(project).findType(fqName);
      }
      catch (JavaModelException e)
      {
         Platform.getLog(ClassUtil.class).log(e.getStatus());
         return null;
      }
   }

   /**
    * @return The type name without array dimensions ("a.B[][]" gives "a.B").
    */
   public static String stripArrayDimensions(String typeName)
   {
      int bracket = typeName.indexOf('[');
      return bracket < 0 ? typeName : typeName.substring(0, bracket).trim();
   }
}
