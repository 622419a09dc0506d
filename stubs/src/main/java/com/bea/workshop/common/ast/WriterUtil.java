/*
 * Stand-in for the maker's AST library, which no registry serves: records changes to a type in an
 * edit session (see EditUtil).
 */
package com.bea.workshop.common.ast;

import java.util.Map;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MarkerAnnotation;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;

/**
 * Changes recorded in a {@link WriterContext}; they reach the file at
 * {@link EditUtil#endEdit(WriterContext)}.
 */
public class WriterUtil
{
   /**
    * Adds an import of the type unless the unit already has it; types of java.lang and of the
    * unit's own package are not imported.
    *
    * @param type The type being edited (the import goes to its unit, the context's).
    */
   public static void ensureImport(TypeDeclaration type, String fqName, WriterContext ctx)
   {
      ctx.getImportRewrite().addImport(fqName);
   }

   /**
    * Imports the annotation type and appends <code>@Name(key=value, ...)</code> to the
    * declaration's modifiers, so that modifiers appended later follow it.
    *
    * @param attrs Attribute names and values; the values are source text (e.g. "\"x\"").
    */
   public static void addAnnotation(BodyDeclaration declaration, String fqName,
      Map<String, String> attrs, WriterContext ctx)
   {
      AST ast = declaration.getAST();
      NormalAnnotation annotation = ast.newNormalAnnotation();
      for (Map.Entry<String, String> attr : attrs.entrySet())
      {
         MemberValuePair pair = ast.newMemberValuePair();
         pair.setName(ast.newSimpleName(attr.getKey()));
         pair.setValue((Expression) ctx.getASTRewrite().createStringPlaceholder(attr.getValue(),
            ASTNode.STRING_LITERAL));
         annotation.values().add(pair);
      }
      appendAnnotation(declaration, annotation, fqName, ctx);
   }

   /**
    * Imports the annotation type and appends <code>@Name</code> to the declaration's modifiers,
    * so that modifiers appended later follow it.
    */
   public static void addMarkerAnnotation(BodyDeclaration declaration, String fqName,
      WriterContext ctx)
   {
      MarkerAnnotation annotation = declaration.getAST().newMarkerAnnotation();
      appendAnnotation(declaration, annotation, fqName, ctx);
   }

   private static void appendAnnotation(BodyDeclaration declaration, Annotation annotation,
      String fqName, WriterContext ctx)
   {
      // The import rewrite gives the simple name, or the qualified one if the simple is taken.
      String name = ctx.getImportRewrite().addImport(fqName);
      annotation.setTypeName(declaration.getAST().newName(name));
      ctx.getASTRewrite().getListRewrite(declaration, declaration.getModifiersProperty())
         .insertLast(annotation, null);
   }

   /**
    * Appends a member type, given as source, to the type's body.
    */
   public static void insertType(TypeDeclaration type, String source, WriterContext ctx)
   {
      bodyOf(type, ctx).insertLast(ctx.getASTRewrite().createStringPlaceholder(source,
         ASTNode.TYPE_DECLARATION), null);
   }

   /**
    * Inserts a field, given as source, after the type's last field, or first when it has none.
    */
   public static void insertField(TypeDeclaration type, String source, WriterContext ctx)
   {
      new IBodyDeclarationInserter.FieldInserter().insert(bodyOf(type, ctx),
         (BodyDeclaration) ctx.getASTRewrite().createStringPlaceholder(source,
            ASTNode.FIELD_DECLARATION));
   }

   /**
    * Appends a method, given as source, to the type's body.
    */
   public static void insertMethod(TypeDeclaration type, String source, WriterContext ctx)
   {
      bodyOf(type, ctx).insertLast(ctx.getASTRewrite().createStringPlaceholder(source,
         ASTNode.METHOD_DECLARATION), null);
   }

   private static ListRewrite bodyOf(TypeDeclaration type, WriterContext ctx)
   {
      return ctx.getASTRewrite().getListRewrite(type, TypeDeclaration.BODY_DECLARATIONS_PROPERTY);
   }
}
