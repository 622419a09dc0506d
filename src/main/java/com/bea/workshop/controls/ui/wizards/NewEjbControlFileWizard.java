/*
 * Defines the wizard for a new EJB control file. It has a file page with an EJB help context and
 * an EJB parameter page. The base class adds the parameter page after its own pages. Both pages
 * read the same title and description keys from the plugin bundle.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * This class defines the wizard used to create new EJB control files.
 */
public class NewEjbControlFileWizard
  extends NewGenericControlFileWizard
{
  /**
   * Appended directly to the plugin ID to form the file page's help context ID, so it begins with
   * a dot.
   */
  private static String HELP_CONTEXT_ID = ".new_ejb_control_context";

  /**
   * Creates a new NewEjbControlFileWizard object
   */
  public NewEjbControlFileWizard()
  {
    super();
    setDialogSettings(ControlsUiPlugin.getDefault().getDialogSettings());
    setWindowTitle(ControlsUiMessages.getString("NewControlFileWizard.title"));
  }

  @Override
  public NewFileWizardPage createFilePage()
  {
    // The page name "FilePage", the current selection and the combined help context ID go to the
    // generic control file page.
    NewGenericControlFileWizardPage page = new NewGenericControlFileWizardPage("FilePage",
                                                                               getSelection(),
                                                                               ControlsUiPlugin.PLUGIN_ID
                                                                                 + HELP_CONTEXT_ID);
    page.setTitle(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(),
                                             "%new.control.wizard.ejb.name"));
    page.setDescription(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(),
                                                   "%new.control.wizard.ejb.description"));
    return page;
  }


  @Override
  public IWizardPage createParamPage()
  {
    // Supplies the page that the base wizard's addPages appends, and that getParamPage later
    // returns.
    NewEjbControlParamWizardPage page = new NewEjbControlParamWizardPage("ParamPage");
    page.setTitle(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(),
                                             "%new.control.wizard.ejb.name"));
    page.setDescription(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(),
                                                   "%new.control.wizard.ejb.description"));
    return page;
  }
}
