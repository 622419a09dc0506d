/*
 * Stand-in for the maker's shared UI library, which no registry serves: an action that opens the
 * source of an artifact.
 */
package com.bea.workshop.common.ui.actions;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IEditorPart;

/**
 * Opens the Java element that {@link #getArtifactReference()} names in its editor and reveals it
 * there.
 */
public abstract class OpenArtifactAction
   extends Action
{
   /**
    * @return The artifact to open, adaptable to an <code>IJavaElement</code>, or
    *         <code>null</code>.
    */
   public abstract IAdaptable getArtifactReference();

   @Override
   public void run()
   {
      IJavaElement element = Adapters.adapt(getArtifactReference(), IJavaElement.class);
      if (element == null)
      {
         return;
      }
      try
      {
         IEditorPart editor = JavaUI.openInEditor(element);
         JavaUI.revealInEditor(editor, element);
      }
      catch (CoreException e)
      {
         ErrorDialog.openError(null, getText(), null, e.getStatus());
      }
   }
}
