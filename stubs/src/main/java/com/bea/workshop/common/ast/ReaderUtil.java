/*
 * Stand-in for the maker's AST library, which no registry serves: reads Java sources through
 * JDT's DOM.
 */
package com.bea.workshop.common.ast;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Reading helpers for ASTs.
 */
public class ReaderUtil
{
   /**
    * @return The AST of the unit's current contents (its working copy's, if it has one).
    */
   public static CompilationUnit parse(ICompilationUnit unit, boolean resolveBindings)
   {
      ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
      parser.setSource(unit);
      parser.setResolveBindings(resolveBindings);
      return (CompilationUnit) parser.createAST(null);
   }

   /**
    * @return The top-level class or interface named after the unit's file, else the first one, or
    *         <code>null</code> when there is none.
    */
   public static TypeDeclaration getPrimaryType(CompilationUnit unit)
   {
      IJavaElement element = unit.getJavaElement();
      String fileName = element == null ? null : element.getElementName();
      TypeDeclaration first = null;
      for (Object type : unit.types())
      {
         if (type instanceof TypeDeclaration)
         {
            TypeDeclaration declaration = (TypeDeclaration) type;
            if ((declaration.getName().getIdentifier() + ".java").equals(fileName))
            {
               return declaration;
            }
            first = first == null ? declaration : first;
         }
      }
      return first;
   }

   /**
    * Finds an annotation of the declaration by its type: through its resolved binding, or, when
    * the AST has no binding for it, by the name as written (the qualified name, or the simple name
    * imported singly or on demand or of the unit's own package).
    *
    * @return The annotation, or <code>null</code>.
    */
   public static Annotation findAnnotationMatch(BodyDeclaration declaration, String fqName)
   {
      for (Object modifier : declaration.modifiers())
      {
         if (modifier instanceof Annotation)
         {
            Annotation annotation = (Annotation) modifier;
            IAnnotationBinding binding = annotation.resolveAnnotationBinding();
            ITypeBinding type = binding == null ? null : binding.getAnnotationType();
            if (type != null ? fqName.equals(type.getQualifiedName())
               : isWrittenName(annotation, fqName))
            {
               return annotation;
            }
         }
      }
      return null;
   }

   private static boolean isWrittenName(Annotation annotation, String fqName)
   {
      String written = annotation.getTypeName().getFullyQualifiedName();
      int dot = fqName.lastIndexOf('.');
      if (written.equals(fqName))
      {
         return true;
      }
      if (!written.equals(fqName.substring(dot + 1)))
      {
         return false;
      }
      String packageName = dot < 0 ? "" : fqName.substring(0, dot);
      CompilationUnit unit = (CompilationUnit) annotation.getRoot();
      for (Object element : unit.imports())
      {
         ImportDeclaration declaration = (ImportDeclaration) element;
         String imported = declaration.getName().getFullyQualifiedName();
         if (!declaration.isStatic()
            && imported.equals(declaration.isOnDemand() ? packageName : fqName))
         {
            return true;
         }
      }
      return packageName.equals(unit.getPackage() == null ? ""
         : unit.getPackage().getName().getFullyQualifiedName());
   }

   /**
    * @return The annotation of the variable whose type has that qualified name, or
    *         <code>null</code>.
    */
   public static IAnnotationBinding findAnnotationMatch(IVariableBinding variable, String fqName)
   {
      for (IAnnotationBinding annotation : variable.getAnnotations())
      {
         ITypeBinding type = annotation.getAnnotationType();
         if (type != null && fqName.equals(type.getQualifiedName()))
         {
            return annotation;
         }
      }
      return null;
   }

   /**
    * @return The qualified name (as {@link ITypeBinding#getQualifiedName()} gives it) of the
    *         type of the method's parameter at that index, or <code>null</code> when there is no
    *         such parameter or no binding.
    */
   public static String getFullyQualifiedMethodArgumentType(MethodDeclaration method, int index)
   {
      List<?> parameters = method.parameters();
      IVariableBinding binding = index < parameters.size()
         ? ((SingleVariableDeclaration) parameters.get(index)).resolveBinding() : null;
      return binding == null ? null : binding.getType().getQualifiedName();
   }
}
