package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.core.runtime.Platform;

/**
 * This class defines the wizard used to create new extensible custom control files.
 */
public class NewExtensibleCustomControlFileWizard
  extends NewCustomControlFileWizard
{

  /**
   * Creates a new NewExtensibleCustomControlFileWizard object
   */
  public NewExtensibleCustomControlFileWizard()
  {
    super();
    setDialogSettings(ControlsUiPlugin.getDefault().getDialogSettings());
    setWindowTitle(ControlsUiMessages.getString("NewControlFileWizard.title"));
  }


  /**
   * This wizard extends NewCustomControlFileWizard, not NewGenericControlFileWizard, so it adds no
   * parameter page here, and it opens both files as the custom control wizard does. The covariant
   * return type gives callers the custom control page.
   */
  @Override
  public NewCustomControlFileWizardPage createFilePage()
  {
    NewCustomControlFileWizardPage page = new NewCustomControlFileWizardPage("FilePage", getSelection(),true);
    page.setTitle(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(),
                                             "%new.control.wizard.extensible.custom.name"));
    page.setDescription(Platform.getResourceString(ControlsUiPlugin.getDefault().getBundle(),
                                                   "%new.control.wizard.extensible.custom.description"));
    return page;
  }
}
