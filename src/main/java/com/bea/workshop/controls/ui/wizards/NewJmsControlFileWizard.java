/*
 * Configures the generic control wizard for JMS controls. The constructor sets dialog settings and
 * the window title. Two factory methods build the generic file page, with a JMS help context, and
 * the JMS parameter page. Both pages take the same title and description from the plugin's
 * resource bundle.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizardPage;

public class NewJmsControlFileWizard extends NewGenericControlFileWizard
{
  /**
   * Suffix appended to the plugin id to form the file page's help context id.
   */
  private static String HELP_CONTEXT_ID = ".new_jms_control_context"; //$NON-NLS-1$

  public NewJmsControlFileWizard()
  {
    setDialogSettings( ControlsUiPlugin.getDefault().getDialogSettings() );

    setWindowTitle( ControlsUiMessages.getString( "NewControlFileWizard.title" ) );
  }
  
  public NewFileWizardPage createFilePage()
  {
    NewGenericControlFileWizardPage page =
      new NewGenericControlFileWizardPage( "FilePage", getSelection(), ControlsUiPlugin.PLUGIN_ID +
        HELP_CONTEXT_ID );
    // Platform.getResourceString resolves keys starting with "%" against the plugin bundle's
    // properties.
    page.setTitle( Platform.getResourceString( ControlsUiPlugin.getDefault().getBundle(),
      "%new.control.wizard.jms.name" ) );
    page.setDescription( Platform.getResourceString( ControlsUiPlugin.getDefault().getBundle(),
      "%new.control.wizard.jms.description" ) );
    return page;
  }
  
  public IWizardPage createParamPage()
  {
    // Only the parameter page is JMS-specific; the file page is the generic one.
    NewJmsControlParamWizardPage page = new NewJmsControlParamWizardPage("ParamPage");
    page.setTitle( Platform.getResourceString( ControlsUiPlugin.getDefault().getBundle(),
      "%new.control.wizard.jms.name" ) );
    page.setDescription( Platform.getResourceString( ControlsUiPlugin.getDefault().getBundle(),
      "%new.control.wizard.jms.description" ) );
    return page;
  }
}
