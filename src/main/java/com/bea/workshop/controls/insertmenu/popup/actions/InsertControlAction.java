/*
 * Runs Insert Control on the Java file selected in the workbench, passing its project along so the
 * list of controls comes from that project's build path.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

import com.bea.workshop.controls.ui.util.InsertControlUtil;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.action.IAction;

/**
 * Action for inserting a declaration of a control, chosen from the controls on the project's
 * build path, into the selected Java file.
 */
public class InsertControlAction extends InsertAction
{
   /**
    * @see org.eclipse.ui.IActionDelegate#run
    */
   public void run(IAction action)
   {
      ICompilationUnit icu = getSelectedIcu();
      // With no selected compilation unit, the action does nothing and shows no message.
      if (icu != null)
      {
         InsertControlUtil.insertControl(icu.getJavaProject().getProject(), icu);
      }
   }
}
