/*
 * Generates a custom control as an interface file plus a matching Impl file in the same folder,
 * both from one template bean. validateFile rejects a name whose Impl file already exists or that
 * matches its package's name. createNewFile records both file handles so the wizard can open them
 * afterwards.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.controls.core.template.CustomControlTemplateBean;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;
import com.bea.workshop.controls.ui.ControlsUiMessages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;

public class NewCustomControlFileWizardPage
    extends NewGenericControlFileWizardPage
{
    IFile _interfaceFile;
    IFile _implFile;
    String _implTemplateId;

    public NewCustomControlFileWizardPage( String pageName, IStructuredSelection selection, boolean extensible )
    {
        super( pageName, selection );
        // extensible picks the implementation template; the custom control wizard passes false.
        _implTemplateId = extensible ? 
            "com.bea.workshop.controls.core.filetemplate.extensibleCustomControlImpl" :
            "com.bea.workshop.controls.core.filetemplate.customControlImpl";
    }
    
    @Override
    protected GenericControlTemplateBean getTemplateBean()
    {
        return new CustomControlTemplateBean();
    }

    @Override
    protected String getNewFileLabel()
    {
        return ControlsUiMessages.getString( "NewControlFileWizardpage.controlNameLabel" );
    }
    
    @Override
    public IFile createNewFile(  )
    {
        _interfaceFile = getFile();
        
        GenericControlTemplateBean bean = getTemplateBean();
        // The interface is written from the default template, then the Impl file from
        // _implTemplateId, and both use the same bean.
        createNewFile( _interfaceFile, bean );

        _implFile = calculateImplFile( _interfaceFile );
        
        createNewFile( _implFile, bean, _implTemplateId );
        
        return _implFile;
    }
    
    public IFile getInterfaceFile()
    {
        return _interfaceFile;
    }
    
    public IFile getImplFile()
    {
        return _implFile;
    }
    
    @Override
    protected boolean validateFile(IFile file)
    {
        // The checks run in order and stop at the first failure, so only that check's error
        // message is set.
        return super.validateFile(file) && checkForImplFile(file) && checkForSamePkgName(file);
    }
    
    protected boolean checkForSamePkgName(IFile file)
    {
        IJavaElement elt = JavaCore.create(file.getParent());
        // The file name without its extension, e.g. Foo for /proj/src/a/Foo.java, is compared
        // case-sensitively to the element name of the Java element for its parent folder.
        String shortFileName = file.getProjectRelativePath().removeFileExtension().lastSegment();
        if (elt.getElementName().equals(shortFileName))
        {
            setErrorMessage(ControlsUiMessages.getString("NewCustomControlFileWizardPage.error.SameNameAsPkg")); //$NON-NLS-1$
            return false;
        }
        return true;
    }

    
    private boolean checkForImplFile( IFile file )
    {
       IFile newFileHandle = calculateImplFile( file );

       if(!newFileHandle.exists())
       {
           return true;
       }
       else
       {
           setErrorMessage(  ControlsUiMessages.getFormattedString("NewCustomControlFileWizardPage.error.ImplFileExists", createImplFileName( file ) ) );
           return false;
       }
    }
    
    private IFile calculateImplFile( IFile ifaceFile )
    {
        // Drops the file name to get its folder, so /proj/src/a/Foo.java yields
        // /proj/src/a/FooImpl.java.
        IPath path = ifaceFile.getFullPath().removeLastSegments(1);
        String implFileName = createImplFileName(ifaceFile);
        path = path.append(implFileName);
        return createFileHandle( path );        
    }
    
    private String createImplFileName( IFile file )
    {
        // Foo.java becomes FooImpl.java; a name without .java is returned unchanged.
        return file.getName().replace( ".java", "Impl.java" );
    }
    
}
