/*
 * Stand-in for the maker's AST library, which no registry serves: starts and ends edit sessions
 * on compilation units.
 */
package com.bea.workshop.common.ast;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.text.edits.MultiTextEdit;

/**
 * Edit sessions: changes are collected in a {@link WriterContext} and written by
 * {@link #endEdit(WriterContext)}.
 */
public class EditUtil
{
   /**
    * Starts an edit on a fresh AST of the unit (without bindings).
    */
   public static WriterContext startEdit(ICompilationUnit unit)
   {
      return new WriterContext(unit, ReaderUtil.parse(unit, false));
   }

   /**
    * Starts an edit on the AST that the type declaration belongs to, which must have been parsed
    * from the unit.
    */
   public static WriterContext startEdit(ICompilationUnit unit, TypeDeclaration type)
   {
      return new WriterContext(unit, (CompilationUnit) type.getRoot());
   }

   /**
    * Applies the collected AST and import changes to the buffer of the unit they were computed
    * from (an open editor's text, when the unit is the editor's working copy) and saves the unit,
    * so an editor shows the change and is not left dirty.
    *
    * @throws CoreException If the changes cannot be computed or applied, or the unit cannot be
    *         saved.
    * @throws BadLocationException Declared for the callers, which edit text too; the unit reports
    *         changes that do not fit its text as a {@link CoreException}.
    */
   public static void endEdit(WriterContext ctx)
      throws CoreException, BadLocationException
   {
      MultiTextEdit edit = new MultiTextEdit();
      edit.addChild(ctx.getImportRewrite().rewriteImports(null));
      edit.addChild(ctx.getASTRewrite().rewriteAST());
      ICompilationUnit unit = ctx.getJavaCompilationUnit();
      unit.applyTextEdit(edit, null);
      if (unit.isWorkingCopy())
      {
         unit.commitWorkingCopy(true, null);
      }
      else
      {
         unit.save(null, true);
      }
   }
}
