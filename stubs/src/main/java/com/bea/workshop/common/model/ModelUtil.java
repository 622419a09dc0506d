/*
 * Stand-in for the maker's model library, which no registry serves: waits for a model's first
 * update while the user sees progress.
 */
package com.bea.workshop.common.model;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Model helpers.
 */
public class ModelUtil
{
   /**
    * The longest wait, in milliseconds.
    */
   private static final long TIMEOUT = 45000;

   /**
    * Waits for the model's first update in a cancelable progress dialog over the workbench.
    * A blocked or failed update is logged; the caller goes on with the model as it is.
    */
   public static void waitForInitialUpdateWithProgress(IModel model)
   {
      try
      {
         Shell shell = PlatformUI.getWorkbench().getModalDialogShellProvider().getShell();
         new ProgressMonitorDialog(shell).run(true, true, monitor ->
            {
               try
               {
                  model.waitForInitialUpdate(TIMEOUT, false, monitor);
               }
               catch (UpdateBlockedException e)
               {
                  throw new InvocationTargetException(e);
               }
            });
      }
      catch (InvocationTargetException e)
      {
         Platform.getLog(ModelUtil.class).error(e.getCause().toString(), e.getCause());
      }
      catch (InterruptedException e)
      {
         Platform.getLog(ModelUtil.class).info("Waiting for the model of " + model.getArtifact()
            + " was cancelled");
      }
   }
}
