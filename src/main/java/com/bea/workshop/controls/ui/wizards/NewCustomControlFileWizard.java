/*
 * Creates a custom control as two files: the file page writes the interface and an Impl class
 * beside it, and finish opens both in editors before updating the perspective. The page is built
 * with the non-extensible implementation template.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizard;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;

public class NewCustomControlFileWizard
    extends NewFileWizard
{
    
    public NewCustomControlFileWizard()
    {
        setDialogSettings(ControlsUiPlugin.getDefault().getDialogSettings());        
        setWindowTitle( ControlsUiMessages.getString( "NewControlFileWizard.title" ) );
    }
    
    @Override
    public NewCustomControlFileWizardPage createFilePage()
    {
        NewCustomControlFileWizardPage page = new NewCustomControlFileWizardPage("FilePage", getSelection(), false); //$NON-NLS-1$ 
        page.setTitle(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(), "%new.control.wizard.custom.name")); //$NON-NLS-1$
        page.setDescription(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(), "%new.control.wizard.custom.description")); //$NON-NLS-1$
        
        return page;
    }
    
    public boolean performFinish()
    {
        // The page returns the Impl file it wrote, so _file holds that file rather than the
        // interface.
        _file = getFilePage().createNewFile();

        if (_file == null)
        {
            return false;
        }

        NewCustomControlFileWizardPage filePage = ((NewCustomControlFileWizardPage)  getFilePage() );
        // Both handles come from the page's last createNewFile call, Impl first, then the
        // interface.
        openEditor(getShell(), new IFile[] { filePage.getImplFile(), filePage.getInterfaceFile()});
        
        updatePerspective();

        return true;
    }
}
