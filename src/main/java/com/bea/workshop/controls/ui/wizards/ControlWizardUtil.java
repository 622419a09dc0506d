package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.wizards.ContainerContentProviderForJava;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.wls.core.facets.WlsUtilityFacet;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Static helpers shared by the control wizards for choosing projects and folders.
 */
public class ControlWizardUtil
{
    /**
     * Returns an appropriate content provider.
     */
    public static ITreeContentProvider createContainerContentProvider() 
    {
        return new ContainerContentProviderForJava()
        {
            protected boolean isValidProject(IProject project)
            {
                // The container tree lists only projects that pass isControlsProject.
                return isControlsProject( project );
            }
        };
    }
    
    /**
     * Gets the Java package name for this container or null if this container cannot
     * be converted into a Java package or Java source folder.  An empty string
     * indicates a Java source folder.
     * 
     * @param container The container.
     * @return The package name or null.
     */
    public static String getPackageName( IContainer container ) 
    {
        // JavaCore.create yields a source folder root, a package, or something else, which gives
        // null.
        IJavaElement elem = JavaCore.create( container );
        
        if ( elem instanceof IPackageFragmentRoot )
        {
            // A source folder root stands for the default package. It returns an empty string,
            // which callers must keep distinct from null.
            return ""; //$NON-NLS-1$
        }
        else if ( elem instanceof IPackageFragment )
        {
            return ( (IPackageFragment)elem ).getElementName();
        }
        
        return null;
    }
    
    /**
     * Returns whether this project has a utility facet installed.
     * This can be used as the name implies to test whether a project can
     * be used as a utility project. 
     * 
     * @param project The project.
     * @return True if the project is a utility project; false otherwise.
     */
    public static boolean isUtilityProject( IProject project )
    {
        // will be true if project has a utility facet installed.
        return WlsUtilityFacet.isInstalled( project );
    }
    
    /**
     * Returns whether this project is a Java project with the Controls facet installed.
     * This can be used as the name implies to test whether a project can
     * support Control JavaBeans.
     * 
     * @param project The project.
     * @return True if the is an Controls project; false otherwise.
     */
    public static boolean isControlsProject( IProject project ) 
    {
        try
        {
            // Checked first so non-Java projects return false without any facet lookup.
            if ( !project.hasNature(JavaCore.NATURE_ID) ) 
            {
                return false;
            }

            IFacetedProject fproj = ProjectFacetsManager.create( project );
            
            // Not a faceted project.
            if ( fproj == null ) return false;
            
            IProjectFacet controlsFacet = ProjectFacetsManager.getProjectFacet( "workshop.beehive.controls" );
            
            // The facet id is not registered in this installation, so no project can have it.
            if ( controlsFacet == null ) return false;
            
            return fproj.hasProjectFacet(controlsFacet);
        }
        catch ( CoreException ex )
        {
            // The failure is logged and the project is treated as not a Controls project, so
            // callers never see the exception.
            LoggingService.logException( ControlsUiPlugin.getDefault(), ex );
            
            return false;
        }
    }
}
