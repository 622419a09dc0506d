/*
 * Stand-in for the maker's AST library, which no registry serves: starts and ends edit sessions
 * on compilation units.
 */
package com.bea.workshop.common.ast;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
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
    * Applies the collected AST and import changes to the unit's text and saves the file. The text
    * is changed through the file's shared text buffer, the one an open editor works on, so an
    * editor shows the change and is not left dirty; without an editor the buffer only lives for
    * this call.
    *
    * @throws CoreException If the changes cannot be computed or the file cannot be saved.
    * @throws BadLocationException If the changes do not fit the file's current text.
    */
   public static void endEdit(WriterContext ctx)
      throws CoreException, BadLocationException
   {
      MultiTextEdit edit = new MultiTextEdit();
      edit.addChild(ctx.getImportRewrite().rewriteImports(null));
      edit.addChild(ctx.getASTRewrite().rewriteAST());
      IPath path = ctx.getJavaCompilationUnit().getPath();
      ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
      manager.connect(path, LocationKind.IFILE, null);
      try
      {
         ITextFileBuffer buffer = manager.getTextFileBuffer(path, LocationKind.IFILE);
         edit.apply(buffer.getDocument());
         buffer.commit(null, true);
      }
      finally
      {
         manager.disconnect(path, LocationKind.IFILE, null);
      }
   }
}
