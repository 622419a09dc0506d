/*
 * Drives the Insert menu actions, and the dialogs they open, from tests that run on the UI thread.
 * A test registers its dialog handlers with on or answer before calling run. The handler then
 * fires from the poll timer of onNextShell while the action's modal dialog spins the event loop.
 * ASKED only grows here, so a caller that reads it sees every title added since it was last
 * cleared. source checks that the unit compiles and then flattens its whitespace, so tests can
 * match generated code with contains.
 */
package com.bea.workshop.controls.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IObjectActionDelegate;

/**
 * Helpers of the Insert menu tests: running an action, dialogs by title, tree items, sources.
 */
class InsertUtil
{
   /**
    * The titles of the questions that {@link #answer(String, String)} answered.
    */
   static final List<String> ASKED = new ArrayList<String>();

   /**
    * Runs the Insert menu action with that id on the file and handles pending events.
    */
   static void run(String id, IFile file) throws Exception
   {
      // A one-element array carries back the delegate that insertAction creates, because that
      // method's return value is the action.
      IObjectActionDelegate[] delegate = new IObjectActionDelegate[1];
      IAction action = TestUtil.insertAction(id, file, delegate);
      // A user's click comes after the pending events.
      TestUtil.runEvents();
      delegate[0].run(action);
      // Dispatches what the action queued after it returned, including events for a dialog it
      // opened without blocking.
      TestUtil.runEvents();
   }

   /**
    * Acts on the next shell, which must have that title, then closes it if the handler did not; a
    * failure is printed.
    */
   static void on(String title, Consumer<Shell> handler)
   {
      // The title check and the handler run later, inside the timer of onNextShell, so a failing
      // assertion or exception is printed instead of failing the test method. A failed title check
      // skips the handler.
      TestUtil.onNextShell(shell -> {
         try
         {
            assertEquals(title, shell.getText());
            handler.accept(shell);
         }
         catch (RuntimeException | Error e)
         {
            e.printStackTrace(System.out);
         }
         // The shell is closed even after a failure, so that code waiting on that dialog regains
         // control.
         if (!shell.isDisposed())
            shell.close();
      });
   }

   /**
    * Presses the button with that label in the next shell, which must have that title.
    */
   static void answer(String title, String button)
   {
      on(title, shell -> {
         // The title is recorded before the press, so it is kept even when no button with that
         // label exists and the press then throws.
         ASKED.add(title);
         TestUtil.press(TestUtil.button(shell, button));
      });
   }

   /**
    * Selects (or, with <code>check</code>, checks) the tree item with that text as a user does.
    */
   static void select(Tree tree, String text, boolean check)
   {
      // Searches the whole item tree, children included; when no item has that text, item is null.
      TreeItem item = TestUtil.item(tree.getItems(), candidate -> text.equals(candidate.getText()));
      Event event = new Event();
      event.item = item;
      if (check)
      {
         // setChecked sends no event, so the state is set first. The Selection event below then
         // carries detail CHECK, as a click on a checkbox does.
         item.setChecked(true);
         event.detail = SWT.CHECK;
      }
      else
         tree.setSelection(item);
      tree.notifyListeners(SWT.Selection, event);
   }

   /**
    * @return The source of the unit (an open editor's text included), whitespace runs made one
    *         space, after checking that it compiles.
    */
   static String source(IProject project, String path) throws Exception
   {
      ICompilationUnit unit = JavaCore.createCompilationUnitFrom(project.getFile(path));
      ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
      parser.setSource(unit);
      parser.setResolveBindings(true);
      // Resolving bindings makes type errors show up as well as syntax errors. Any error fails the
      // test, with the whole source in the message.
      for (IProblem problem : ((CompilationUnit) parser.createAST(null)).getProblems())
         if (problem.isError())
            fail(path + ": " + problem.getMessage() + "\n" + unit.getSource());
      // For example, "class A {\n   int x;\n}" becomes "class A { int x; }".
      return unit.getSource().replaceAll("\\s+", " ");
   }
}
