/*
 * Stand-in for the maker's AST library, which no registry serves: one edit session on a
 * compilation unit (see EditUtil).
 */
package com.bea.workshop.common.ast;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;

/**
 * The AST of a compilation unit and the rewrites that collect changes to it until
 * {@link EditUtil#endEdit(WriterContext)} writes them.
 */
public class WriterContext
{
   private final ICompilationUnit _unit;
   private final CompilationUnit _astRoot;
   private final ASTRewrite _rewrite;
   private final ImportRewrite _importRewrite;

   WriterContext(ICompilationUnit unit, CompilationUnit astRoot)
   {
      _unit = unit;
      _astRoot = astRoot;
      _rewrite = ASTRewrite.create(astRoot.getAST());
      // Imports of java.lang and of the unit's own package are left out by the import rewrite.
      _importRewrite = ImportRewrite.create(astRoot, true);
   }

   /**
    * @return The AST being edited.
    */
   public CompilationUnit getCompilationUnit()
   {
      return _astRoot;
   }

   /**
    * @return The rewrite that collects changes to the AST's nodes.
    */
   public ASTRewrite getASTRewrite()
   {
      return _rewrite;
   }

   ImportRewrite getImportRewrite()
   {
      return _importRewrite;
   }

   ICompilationUnit getJavaCompilationUnit()
   {
      return _unit;
   }
}
