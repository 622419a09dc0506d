/*
 * Stand-in for the maker's shared UI library, which no registry serves: the standard message
 * dialogs.
 */
package com.bea.workshop.common.ui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Modal message dialogs over the active shell, else the workbench window.
 */
public final class DialogService
{
   private DialogService()
   {
   }

   public static void showErrorDialog(String message)
   {
      MessageDialog.openError(getShell(), JFaceResources.getString("error"), message);
   }

   /**
    * @return Whether the user pressed OK rather than Cancel.
    */
   public static boolean showConfirmDialog(String title, String message)
   {
      return MessageDialog.openConfirm(getShell(), title, message);
   }

   /**
    * @return Whether the user pressed Yes rather than No.
    */
   public static boolean showYesNoDialog(String title, String message)
   {
      return MessageDialog.openQuestion(getShell(), title, message);
   }

   private static Shell getShell()
   {
      return PlatformUI.getWorkbench().getModalDialogShellProvider().getShell();
   }
}
