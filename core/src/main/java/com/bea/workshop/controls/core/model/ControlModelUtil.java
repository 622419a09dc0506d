/*
 * Maps a method of the control model back to the Java model. It resolves a type to its binding and
 * matches one of its declared methods by name and parameter type names.
 */
package com.bea.workshop.controls.core.model;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;

/**
 * Finds the Java elements of control model objects.
 */
public class ControlModelUtil
{
   private ControlModelUtil()
   {
      // Utility class.
   }

   /**
    * @return The method the type declares with the control method's name and parameter types
    *         (compared resolved, as the model gives them), or <code>null</code>.
    */
   public static IMethod findMethod(IControlMethod method, IType type)
   {
      ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
      parser.setProject(type.getJavaProject());
      // A single element gives a one-entry result. A type that does not resolve gives null there,
      // which fails the instanceof test and leads to a null return.
      IBinding binding = parser.createBindings(new IJavaElement[] { type }, null)[0];
      if (binding instanceof ITypeBinding)
      {
         for (IMethodBinding candidate : ((ITypeBinding) binding).getDeclaredMethods())
         {
            // Only methods the type declares itself are matched. Parameter types use the unerased
            // names from Control.names, such as [java.lang.String, int], and must match in order.
            if (candidate.getName().equals(method.getName())
               && Control.names(candidate.getParameterTypes()).equals(method.getParameterTypes()))
            {
               return (IMethod) candidate.getJavaElement();
            }
         }
      }
      return null;
   }
}
