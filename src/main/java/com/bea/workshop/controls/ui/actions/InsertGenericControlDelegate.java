package com.bea.workshop.controls.ui.actions;

import com.bea.workshop.common.ui.wizards.NewFileWizard;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.model.IControlInsertionDelegateContext;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.controls.ui.wizards.NewControlExtensionFileWizard;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Delegate class to support inserting the declaration of a Control extension based on the 
 * Control extension's control interface type.  For example, though this class can be 
 * used directly by the Control content assist framework, it cannot properly insert a WebServiceControl
 * declaration without having the name of the WSDL file associated with the control, which requires a wizard to gather the information.
 * The Control extensions should subclass this class to implement the proper wizard.   For example, Web Service Controls can be supported
 * in the InsertWebServiceControlDelegate class which implements the getNewControlFileWizard() method and use the 
 * NewWebServiceControlFileWizard wizard. If a wizard isn't needed to gather additional information, this class can be 
 * called directly since it implements the default behavior.
 */
public class InsertGenericControlDelegate extends DefaultControlInsertionDelegate {

	@Override
	public IJavaElement insertControl(IControlInsertionDelegateContext context) {
		assert context != null: "Control insertion delegate context was null."; //$NON-NLS-1$

		// The wizard's parent is the active shell or, when none is active (as right after the Insert
		// Control dialog closes), the workbench's shell for modal dialogs; without one nothing is
		// inserted and null is returned.
		Shell shell = PlatformUI.getWorkbench().getModalDialogShellProvider().getShell();
		if(shell == null)
			return null;
		
		ICompilationUnit icu = context.getCompilationUnit();
		assert icu != null : "Compilation unit was null."; //$NON-NLS-1$

		String fullyQualifiedControlTypeName = null;

		NewFileWizard objFileWizard = getNewControlFileWizard(context);
		assert objFileWizard != null : "File Wizard object is null.";

		IStructuredSelection selection = new StructuredSelection();
		objFileWizard.init(
				ControlsUiPlugin.getDefault().getWorkbench(), selection);

		IResource res = icu.getResource();
		IContainer initialContainer = res.getParent();
		// The wizard starts in the folder that holds the compilation unit being edited.
		objFileWizard.setInitialContainerFullPath(initialContainer.getFullPath());

		
		WizardDialog dialog = new WizardDialog(shell, objFileWizard);
		// Only CANCEL aborts; any other return code goes on to read the file the wizard created.
		int status = dialog.open();
		// if the user hits cancel, don't insert anything
		if (status == Window.CANCEL) 
		{
			return null;
		}	

		// Derived from the created file, e.g. "MyCtl.java" in package "a.b" gives "a.b.MyCtl".
		fullyQualifiedControlTypeName = getQualifiedControlTypeName(objFileWizard);
		assert fullyQualifiedControlTypeName != null: "Control type name was null."; //$NON-NLS-1$

		// The superclass inserts the declaration using this type name, so it must be set before
		// delegating.
		context.setControlTypeName(fullyQualifiedControlTypeName);

		return super.insertControl(context);
	}

	/**
	 * Utility method to get the full type name of the newly creating file
	 * @return the fully qualified type name, or null if the file is not a Java source or class file
	 */
	private String getQualifiedControlTypeName(NewFileWizard objFileWizard) {
		IFile file = objFileWizard.getFile();
		assert file != null : "File object is null";
       
		IPath path = file.getFullPath();
        String filename = path.lastSegment();
        if( filename != null && filename.length() > 0 )
        {
           String filePackage = getJavaResourcePackageName(path);
           String qualifiedName = filename;
           if( filePackage != null && filePackage.length() > 0 )
           {
           		qualifiedName = filePackage + "." + filename;
           }
           // Only .java or .class files, matched case-insensitively, yield a name; any other file
           // returns null.
           if( qualifiedName.toLowerCase().endsWith(".java") || qualifiedName.toLowerCase().endsWith(".class") )
           {
           	  // Strips everything from the last dot, so "a.b.MyCtl.class" becomes "a.b.MyCtl".
           	  qualifiedName = qualifiedName.substring(0,qualifiedName.lastIndexOf('.'));
           	  return qualifiedName;
           }
        }       
        return null;
	}

	/**
	 * Returns the name of the package fragment matching the file's parent folder. Returns null
	 * when the Java project or fragment is not found, or on a Java model error, which is logged.
	 */
	public static String getJavaResourcePackageName(IPath absolutePath)
    {
       try
       {
          /*
           * Since absolutePath is the path for the java file,
           * the package has to match the folderPath.
           */
          IPath folderPath= absolutePath.removeLastSegments(1);
          // findProject
          IProject project= getProjectOf(absolutePath);
          // findJavaProject
          IJavaProject jp= JavaCore.create(project);
          if(jp==null)
             return null;

          // findPackageFragment
          IPackageFragment pkgFr= jp.findPackageFragment(folderPath);

          if(pkgFr==null)
             return null;

          // The default package has an empty name, which callers treat as no prefix.
          return pkgFr.getElementName();
       }
       catch (JavaModelException x)
       {
    	  LoggingService.logException(ControlsUiPlugin.getDefault(), x);
          return null;
       }
    }
	
    public static IWorkspaceRoot getWorkspaceRoot() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }

    /**
     * The first segment of an absolute workspace path is the project name; a relative path gives
     * null.
     */
    public static IProject getProjectOf(final IPath absolutePath)
    {
       // first segment is project name
       if(absolutePath.isAbsolute())
       {
          final String projectName=absolutePath.segment(0);

          if(projectName!=null)
             return getWorkspaceRoot().getProject(projectName);
       }
       return null;
    }
    
    /**
     * The default wizard is built from the control's interface type. Subclasses override this when
     * extra information must be gathered. The context must carry a control.
     */
    protected NewFileWizard getNewControlFileWizard(
    		IControlInsertionDelegateContext context) 
    {
    	assert context.getControl() != null;
    	
    	return new NewControlExtensionFileWizard(context.getControl().getInterfaceType());
    }

}
