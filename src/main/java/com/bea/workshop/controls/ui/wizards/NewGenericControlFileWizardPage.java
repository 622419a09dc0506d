/*
 * Provides the file-choosing page of a control wizard: it validates the chosen file and then
 * generates that file from a file template. createNewFile() takes the file from the base page and
 * a template bean from the wizard's parameter page. The three-argument overload fills in the
 * bean's package, type name and output location, then runs the template looked up by id. Failures
 * come back as null instead of an exception. validateFile runs its checks in a fixed order and
 * reports only the first one that fails.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.filetemplate.core.FileTemplateDescriptor;
import com.bea.workshop.common.filetemplate.core.FileTemplateGenerationFailedException;
import com.bea.workshop.common.filetemplate.core.FileTemplateService;
import com.bea.workshop.common.filetemplate.core.IFileTemplateBean;
import com.bea.workshop.common.ui.wizards.NewFileWizardPage;
import com.bea.workshop.common.util.jdt.JavaUtil;
import com.bea.workshop.controls.core.ControlsCorePlugin;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;
import com.bea.workshop.controls.ui.ControlsUiMessages;

import java.util.HashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

public class NewGenericControlFileWizardPage extends NewFileWizardPage
{
  public NewGenericControlFileWizardPage( String pageName, IStructuredSelection selection )
  {
    // Delegates with a null help context id.
    this( pageName, selection, null );
  }

  public NewGenericControlFileWizardPage( String pageName, IStructuredSelection selection,
    String helpContextID )
  {
    super( pageName, selection, helpContextID );
  }

  protected String getNewFileLabel()
  {
    return ControlsUiMessages.getString( "NewControlFileWizardpage.controlNameLabel" );
  }

  public IFile createNewFile()
  {
    IFile file = getFile();
    // getTemplateBean casts the owning wizard to NewGenericControlFileWizard, so this page works
    // only inside that wizard.
    GenericControlTemplateBean bean = getTemplateBean();
    return createNewFile( file, bean );
  }
  
  protected IFile createNewFile( IFile file, GenericControlTemplateBean bean )
  {
    // The template id comes from the bean itself; subclasses can pass a different id through the
    // three-argument overload.
    return createNewFile( file, bean, bean.templateId() );
  }

  protected IFile createNewFile( IFile file, GenericControlTemplateBean bean, String templateId )
  {
    // Package name comes from the parent folder: "" for a source root or the project itself, the
    // package name for a package folder, null otherwise.
    bean.setPackageName( getPackageName( file.getParent() ) );
    // Type name is the file name without its extension, e.g. /proj/src/com/acme/MyCtrl.java gives
    // "MyCtrl".
    bean.setTypeName( file.getFullPath().removeFileExtension().lastSegment() );
    FileTemplateDescriptor template =
      FileTemplateService.getFileTemplateDescriptorByID( templateId );
    try
    {
      bean.setOutputFileName( file.getName() );
      // Removing the first segment drops the project name, e.g. /proj/src/com/acme becomes
      // src/com/acme, the folder path relative to the project.
      bean.setProjectRelativeOutputPath( file.getParent().getFullPath().removeFirstSegments( 1 ).
        makeRelative() );
      // The template receives a single-entry map keyed by the bean's context id, so the bean's
      // values are reachable under that key.
      HashMap<String, IFileTemplateBean> context = new HashMap<String, IFileTemplateBean>( 1 );
      context.put( bean.contextId(), bean );
      template.generate( file.getProject(), context, true );
      return file;
    }
    catch( InterruptedException ie )
    {
      // An interruption returns null without logging; callers must treat null as "no file
      // created".
      return null;
    }
    catch( FileTemplateGenerationFailedException e )
    {
      // Generation failures are logged through the core plugin before returning null.
      ControlsCorePlugin.log( e );
      return null;
    }
  }

  protected GenericControlTemplateBean getTemplateBean()
  {
    return getParamPage().makeTemplateBean();
  }

  protected NewGenericControlParamWizardPage getParamPage()
  {
    NewGenericControlFileWizard wizard = (NewGenericControlFileWizard) getWizard();
    return (NewGenericControlParamWizardPage) wizard.getParamPage();
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl( Composite parent )
  {
    super.createControl( parent );
    // Runs after the base page has built its container tree; if the content provider offers
    // nothing, the page shows a no-projects error.
    if( isContentProviderEmpty() )
    {
      setErrorMessage( ControlsUiMessages.getString( "FileWizardPage.noProjects" ) );
    }
  }
  
  protected boolean allowLinking()
  {
    return false;
  }

  protected ITreeContentProvider createContainerContentProvider()
  {
    // The container tree comes from ControlWizardUtil, so only the containers it provides can be
    // picked.
    return ControlWizardUtil.createContainerContentProvider();
  }


  /**
   * Each check sets its own error message and returns at once, so only the first problem is shown;
   * e.g. an existing file with a wrong extension reports the extension.
   */
  protected boolean validateFile( IFile file )
  {
    // make sure the file is in a Controls-capable project
    if( !ControlWizardUtil.isControlsProject( file.getProject() ) )
    {
      setErrorMessage(
        ControlsUiMessages.getFormattedString( "NewControlFileWizardPage.error.NotAControlsProject", 
          file.getProject().getName() ) );
      return false;
    }
    
    if( !JavaUtil.isJavaPackage( file.getParent() ) )
    {
      setErrorMessage( ControlsUiMessages.getString("NewControlFileWizardPage.error.NotAPackage" ) );
      return false;
    }
    
    if( !hasValidExtension( file ) )
    {
      setErrorMessage(
        ControlsUiMessages.getFormattedString("NewControlFileWizardPage.error.FileNameExtension",
        getDefaultFileExtension() ) );
      return false;
    }
    
    if( file.exists() )
    {
      setErrorMessage( ControlsUiMessages.getFormattedString(
        "NewCustomControlFileWizardPage.error.ImplFileExists", file.getName() ) );
      return false;
    }
    
    // The final check applies JDT's compilation unit naming rules, and the status message is shown
    // as is.
    IStatus status = JavaConventions.validateCompilationUnitName( file.getName() );
    if( !status.isOK() )
    {
      setErrorMessage( status.getMessage() );
      return false;
    }

    return true;
  }

  protected String getPackageName( IContainer container )
  {
    // JavaCore.create returns null for a container that is not a Java element; null matches none
    // of the instanceof tests, so this method returns null.
    IJavaElement elem = JavaCore.create( container );
    if( ( elem instanceof IPackageFragmentRoot || elem instanceof IJavaProject ) )
      return "";

    if( elem instanceof IPackageFragment )
      return ( (IPackageFragment) elem ).getElementName();

    return null;
  }
}
