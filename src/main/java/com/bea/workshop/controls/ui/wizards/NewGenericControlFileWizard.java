/*
 * Base wizard for control files. After the base pages, it adds one parameter page made by the
 * subclass and keeps it for getParamPage.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizard;

import org.eclipse.jface.wizard.IWizardPage;

/**
 * This class defines the common part of New[Xxx]ControlFile wizard.
 */
public abstract class NewGenericControlFileWizard
  extends NewFileWizard
{
  private IWizardPage paramPage;

  @Override
  public void addPages()
  {
    super.addPages();
    paramPage = createParamPage();
    addPage(paramPage);
  }

  public abstract IWizardPage createParamPage();

  protected IWizardPage getParamPage()
  {
    return paramPage;
  }
}
