/*
 * Stand-in for the maker's AST library, which no registry serves: strategies that place a new
 * member in a type body.
 */
package com.bea.workshop.common.ast;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;

/**
 * Places a body declaration in a list of body declarations (a type body).
 */
public interface IBodyDeclarationInserter
{
   /**
    * Inserts the declaration into the list.
    *
    * @throws JavaModelException If the position cannot be read from the Java model.
    */
   public void insert(ListRewrite list, BodyDeclaration declaration)
      throws JavaModelException;

   /**
    * Inserts after the last field of the list as it was parsed, or first when it has no field.
    */
   public static class FieldInserter
      implements IBodyDeclarationInserter
   {
      public void insert(ListRewrite list, BodyDeclaration declaration)
      {
         ASTNode lastField = null;
         for (Object node : list.getOriginalList())
         {
            lastField = node instanceof FieldDeclaration ? (ASTNode) node : lastField;
         }
         if (lastField != null)
         {
            list.insertAfter(declaration, lastField, null);
         }
         else
         {
            list.insertFirst(declaration, null);
         }
      }
   }

   /**
    * Inserts next to a node of the list.
    */
   public static class ReferenceNodeInserter
      implements IBodyDeclarationInserter
   {
      /**
       * Where the new declaration goes relative to the reference.
       */
      public enum RelativeLocation
      {
         BEFORE, AFTER
      }

      private final ASTNode _reference;
      private final RelativeLocation _location;

      public ReferenceNodeInserter(ASTNode reference, RelativeLocation location)
      {
         _reference = reference;
         _location = location;
      }

      public void insert(ListRewrite list, BodyDeclaration declaration)
      {
         if (_location == RelativeLocation.BEFORE)
         {
            list.insertBefore(declaration, _reference, null);
         }
         else
         {
            list.insertAfter(declaration, _reference, null);
         }
      }
   }

   /**
    * Inserts next to the declaration of a Java model member: the parsed body declaration that
    * starts where the member's source range starts. When none does, the declaration goes last.
    */
   public static class ReferenceElementInserter
      implements IBodyDeclarationInserter
   {
      private final IJavaElement _sibling;
      private final ReferenceNodeInserter.RelativeLocation _location;

      public ReferenceElementInserter(IJavaElement sibling,
         ReferenceNodeInserter.RelativeLocation location)
      {
         _sibling = sibling;
         _location = location;
      }

      public void insert(ListRewrite list, BodyDeclaration declaration)
         throws JavaModelException
      {
         int offset = ((ISourceReference) _sibling).getSourceRange().getOffset();
         for (Object node : list.getOriginalList())
         {
            if (((ASTNode) node).getStartPosition() == offset)
            {
               new ReferenceNodeInserter((ASTNode) node, _location).insert(list, declaration);
               return;
            }
         }
         list.insertLast(declaration, null);
      }
   }
}
