/*
 * Answers whether a Java model type carries one of three control annotations, reading the
 * annotations from the type itself. Each public test names one annotation and passes it to
 * hasAnnotation. hasAnnotation always accepts the qualified name. For a source type it also
 * accepts the simple name, once isVisible confirms the unit lies in the bean package or imports
 * the annotation or the whole package.
 */
package com.bea.workshop.controls.core;

import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Tells control interfaces, implementations and extensions apart by their annotations.
 */
public class ControlsFileUtil
{
   /**
    * The package of <code>@ControlInterface</code>, <code>@ControlImplementation</code> and
    * <code>@ControlExtension</code>.
    */
   public static final String BEAN_PACKAGE = "org.apache.beehive.controls.api.bean";

   private ControlsFileUtil()
   {
      // Utility class.
   }

   /**
    * @return True if the type is annotated with <code>@ControlInterface</code>.
    */
   public static boolean isControlInterface(IType type)
   {
      return hasAnnotation(type, "ControlInterface");
   }

   /**
    * @return True if the type is annotated with <code>@ControlImplementation</code>.
    */
   public static boolean isControlImplementation(IType type)
   {
      return hasAnnotation(type, "ControlImplementation");
   }

   /**
    * @return True if the type is annotated with <code>@ControlExtension</code>.
    */
   public static boolean isControlExtension(IType type)
   {
      return hasAnnotation(type, "ControlExtension");
   }

   /**
    * A binary type names its annotations fully qualified. A source type names them as written:
    * qualified, or simple when its compilation unit imports the annotation (singly or on demand)
    * or lies in the annotation's package. Model errors are logged and give false.
    */
   private static boolean hasAnnotation(IType type, String simpleName)
   {
      // For ControlInterface this is org.apache.beehive.controls.api.bean.ControlInterface, the
      // name that a qualified or binary annotation reports.
      String qualifiedName = BEAN_PACKAGE + "." + simpleName;
      try
      {
         for (IAnnotation annotation : type.getAnnotations())
         {
            String name = annotation.getElementName();
            if (name.equals(qualifiedName))
            {
               return true;
            }
            // A simple name counts only in source, and only when it refers to the bean package's
            // type. An annotation with the same simple name from another package is therefore not
            // taken.
            if (name.equals(simpleName) && !type.isBinary()
               && isVisible(type.getCompilationUnit(), qualifiedName))
            {
               return true;
            }
         }
      }
      catch (JavaModelException e)
      {
         // A model error ends the scan, so the method falls through to false.
         ControlsCorePlugin.log(e);
      }
      return false;
   }

   /**
    * @return True if the simple name of the bean package's type <code>qualifiedName</code> refers
    *         to it in the unit.
    */
   private static boolean isVisible(ICompilationUnit unit, String qualifiedName)
      throws JavaModelException
   {
      // A unit that declares the bean package itself sees the annotation by its simple name
      // without any import.
      if (unit.getPackageDeclaration(BEAN_PACKAGE).exists())
      {
         return true;
      }
      for (IImportDeclaration importDeclaration : unit.getImports())
      {
         String name = importDeclaration.getElementName();
         // An on-demand import is reported with its .* suffix, so an import of
         // org.apache.beehive.controls.api.bean.* matches the second test.
         if (name.equals(qualifiedName) || name.equals(BEAN_PACKAGE + ".*"))
         {
            return true;
         }
      }
      return false;
   }
}
