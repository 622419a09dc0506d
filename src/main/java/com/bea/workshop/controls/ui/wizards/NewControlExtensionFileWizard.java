/*
 * Sets up a new-file wizard for a control extension: the control interface given to the
 * constructor is handed to the file page, which puts it into the template bean used to generate
 * the file. The window title and dialog settings come from the controls plugin.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizard;
import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.runtime.Platform;

public class NewControlExtensionFileWizard extends NewFileWizard {

    private String _controlInterface;

    public NewControlExtensionFileWizard( String controlInterface ) {
        _controlInterface = controlInterface;
        setDialogSettings( ControlsUiPlugin.getDefault().getDialogSettings() );
        setWindowTitle( ControlsUiMessages.getString( "NewControlFileWizard.title" ) );
    }

    @Override
    public NewFileWizardPage createFilePage() {
        // The page title and description are read from the plugin bundle's localized resources;
        // the leading % marks each value as a resource key.
        NewControlExtensionFileWizardPage page = new NewControlExtensionFileWizardPage( "FilePage", getSelection(), _controlInterface );
        page.setTitle(
            Platform.getResourceString(
                ControlsUiPlugin.getDefault().getBundle(),
                "%new.control.wizard.extension.name" ) );
        page.setDescription(
            Platform.getResourceString(
                ControlsUiPlugin.getDefault().getBundle(),
                "%new.control.wizard.extension.description" ) );

        return page;
    }

}
