/*
 * Builds the database control wizard from a generic control file page and a DB parameter page that
 * asks for a data source. Both pages share one title and description from the plugin bundle. The
 * file page gets a help context id formed from the plugin id.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizardPage;

public class NewDbControlFileWizard
    extends NewGenericControlFileWizard
{
    /**
     * Appended to ControlsUiPlugin.PLUGIN_ID, so the leading dot separates the two parts of the
     * help context id.
     */
    private static String HELP_CONTEXT_ID = ".new_jdbc_control_context";

    public NewDbControlFileWizard()
    {
        setDialogSettings(ControlsUiPlugin.getDefault().getDialogSettings());        
        setWindowTitle( ControlsUiMessages.getString( "NewControlFileWizard.title" ) );
    }
    
    @Override
    public NewFileWizardPage createFilePage()
    {
        NewGenericControlFileWizardPage page = new NewGenericControlFileWizardPage("FilePage", getSelection(), ControlsUiPlugin.PLUGIN_ID + HELP_CONTEXT_ID); //$NON-NLS-1$ 
        page.setTitle(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(), "%new.control.wizard.db.name")); //$NON-NLS-1$
        page.setDescription(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(), "%new.control.wizard.db.description")); //$NON-NLS-1$
        
        return page;
    }
    
    @Override
    public IWizardPage createParamPage()
    {
        // The parameter page supplies the data source JNDI name through its template bean.
        NewDbControlParamWizardPage page = new NewDbControlParamWizardPage("ParamPage"); //$NON-NLS-1$ 
        page.setTitle(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(), "%new.control.wizard.db.name")); //$NON-NLS-1$
        page.setDescription(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(), "%new.control.wizard.db.description")); //$NON-NLS-1$
        return page;
    }
}
