/*
 * Stand-in for the maker's shared UI library, which no registry serves: the base of the wizards
 * that create one new file in a Java project.
 */
package com.bea.workshop.common.ui.wizards;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * A wizard whose first page, made by {@link #createFilePage()}, names a new file; Finish creates
 * the file through that page, opens it and switches to the wizard's final perspective.
 */
public abstract class NewFileWizard
   extends Wizard
   implements INewWizard, IExecutableExtension
{
   /**
    * The file created by Finish, or <code>null</code>.
    */
   protected IFile _file;

   private IStructuredSelection _selection;

   private IPath _initialContainerFullPath;

   private NewFileWizardPage _filePage;

   /**
    * The wizard's element in plugin.xml, which names its final perspective; <code>null</code>
    * when the wizard was not made from an extension.
    */
   private IConfigurationElement _config;

   @Override
   public void addPages()
   {
      _filePage = createFilePage();
      addPage(_filePage);
   }

   /**
    * @return A new page that names the file; called once, by {@link #addPages()}.
    */
   public abstract NewFileWizardPage createFilePage();

   /**
    * @return The page made by {@link #createFilePage()}, or <code>null</code> before
    *         {@link #addPages()}.
    */
   public NewFileWizardPage getFilePage()
   {
      return _filePage;
   }

   /**
    * @return The selection the wizard was started on, or <code>null</code>.
    */
   protected IStructuredSelection getSelection()
   {
      return _selection;
   }

   public void init(IWorkbench workbench, IStructuredSelection selection)
   {
      _selection = selection;
   }

   /**
    * Sets the folder the file page starts in; it takes precedence over the selection.
    *
    * @param path The full workspace path of a project or folder.
    */
   public void setInitialContainerFullPath(IPath path)
   {
      _initialContainerFullPath = path;
   }

   IPath getInitialContainerFullPath()
   {
      return _initialContainerFullPath;
   }

   public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
   {
      _config = config;
   }

   /**
    * Creates the file through the file page, then opens it and updates the perspective.
    *
    * @return <code>false</code>, keeping the wizard open, when no file was created.
    */
   @Override
   public boolean performFinish()
   {
      _file = getFilePage().createNewFile();
      if (_file == null)
      {
         return false;
      }
      openEditor(getShell(), new IFile[] { _file });
      updatePerspective();
      return true;
   }

   /**
    * @return The file created by Finish, or <code>null</code>.
    */
   public IFile getFile()
   {
      return _file;
   }

   /**
    * Opens each file in its default editor in the active workbench page; a file that cannot be
    * opened is reported in an error dialog.
    */
   protected void openEditor(Shell shell, IFile[] files)
   {
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
      for (IFile file : files)
      {
         try
         {
            IDE.openEditor(page, file, true);
         }
         catch (PartInitException e)
         {
            ErrorDialog.openError(shell, null, null, e.getStatus());
         }
      }
   }

   /**
    * Switches to the final perspective named by the wizard's extension, if any.
    */
   protected void updatePerspective()
   {
      if (_config != null)
      {
         BasicNewProjectResourceWizard.updatePerspective(_config);
      }
   }
}
