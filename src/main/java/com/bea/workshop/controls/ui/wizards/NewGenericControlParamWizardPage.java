/*
 * Serves as the abstract base for a control wizard's parameter page. createControl builds a
 * one-column grid container and hands it to the subclass through addControlContent. The page
 * starts incomplete, and every event it receives recomputes completeness from validatePage.
 * makeTemplateBean supplies the bean that the file page fills in and generates from.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class NewGenericControlParamWizardPage extends WizardPage implements Listener
{
  protected NewGenericControlParamWizardPage( String pageName )
  {
    super(pageName);
  }

  /**
   * Width for text fields, visible within the package so subclasses can size their inputs.
   */
  static final int SIZING_TEXT_FIELD_WIDTH = 250;

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl( Composite parent )
  {
    // Finish stays unavailable until the first event triggers validation.
    setPageComplete( false );
    Composite container = new Composite( parent, SWT.NULL );
    setControl( container );
    container.setLayout( new GridLayout() );
    container.setLayoutData( new GridData( GridData.VERTICAL_ALIGN_FILL
      | GridData.GRAB_HORIZONTAL ) );
    container.setFont( parent.getFont() );
    // The subclass hook runs only after the container is set as the page control and laid out.
    addControlContent( container );
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent( Event event )
  {
    // Runs only for widgets on which subclasses register this page as a listener.
    setPageComplete( validatePage() );
  }

  protected abstract void addControlContent( Composite container );

  protected abstract boolean validatePage();

  public abstract GenericControlTemplateBean makeTemplateBean();
  
  /**
   * Reads the file chosen on the wizard's file page, so call it only after that page has a file;
   * the asserts are checked only when assertions are enabled.
   */
  protected IJavaProject getJavaProject()
  {
    assert getWizard() instanceof NewGenericControlFileWizard;
    NewGenericControlFileWizard wiz = (NewGenericControlFileWizard) getWizard();
    
    NewFileWizardPage filePage = wiz.getFilePage();
    assert filePage != null;

    IFile file = filePage.getFile();
    assert file != null;

    IJavaProject ijp = JavaCore.create( file.getProject() );
    assert ijp != null;
    return ijp;
  }
}
