package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.ui.jarpackager.JarPackageData;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Wizard page that picks one utility project from the workspace and a target jar path, with an
 * option to include source. The page is complete only when exactly one project is selected and the
 * path is non-empty and not an existing directory.
 */
public class ControlJarExportWizardPage
    extends WizardPage
{
    private static final String PAGE_NAME = "ControlJarExportWizardPage";
    
    /**
     * Appended to the plug-in id in createControl to form the full help context id, so it keeps
     * its leading dot.
     */
    private static final String HELP_CONTEXT_ID = ".export_control_jar_wizard_context";  //$NON-NLS-1$
    private Text _fileText;
    /**
     * Starts empty rather than null so updateEnablement can call length() before anything is
     * typed; setFileName never stores null.
     */
    private String _file = "";
    private Button _browseButton;
    private Button _includeSourceButton;
    private IStructuredSelection _selection;
    private TableViewer _tableViewer;
    private Table _table;
    
    public ControlJarExportWizardPage(IStructuredSelection selection)
    {
        super( PAGE_NAME );
        
        _selection = selection;
        setTitle( ControlsUiMessages.getString( "ControlJarExportWizardPage.title" ) );
        setDescription( ControlsUiMessages.getString( "ControlJarExportWizardPage.description" ) );
    }

    @Override
    public void createControl( Composite parent )
    {
        IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
        help.setHelp( parent, ControlsUiPlugin.PLUGIN_ID + HELP_CONTEXT_ID );
        
        // create and set main composite layout
        Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( new GridLayout() );
        composite.setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL ) );
        
        // Must run before convertHorizontalDLUsToPixels below, which relies on the font metrics
        // gathered here.
        initializeDialogUnits( composite );
        
        // create project selection table
        Label projLabel = new Label( composite, SWT.NONE );
        projLabel.setText( ControlsUiMessages.getString( "ControlJarExportWizardPage.projects.label" ) );
        
        _table = new Table( composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL );
        _tableViewer = new TableViewer( _table );
        _table.setLayout( new TableLayout() );
        GridData gData = new GridData( GridData.FILL_BOTH );
        gData.heightHint = 300;
        _table.setLayoutData( gData );
        
        // The viewer input is an IProject array, which the provider hands back as the rows.
        _tableViewer.setContentProvider( new ProjectContentProvider() );
        _tableViewer.setLabelProvider( new WorkbenchLabelProvider() );
        
        // listen for table selection changes
        _tableViewer.addSelectionChangedListener( new ISelectionChangedListener()
            {
                public void selectionChanged( SelectionChangedEvent event )
                {
                    // Completeness is re-evaluated whenever the project selection changes.
                    updateEnablement();
                }
            } );
        
        // end project selection table
        
        // set up Jar file location widgetry
        Label jarLabel = new Label( composite, SWT.NONE );
        jarLabel.setText( ControlsUiMessages.getString( "ControlJarExportWizardPage.jarFile.label" ) );        
        
        // create and set a new jar location composite layout
        Composite inner = new Composite( composite, SWT.NONE );
        inner.setLayoutData( new GridData( GridData.FILL_BOTH ) );
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        inner.setLayout( layout );        
        
        _fileText = new Text( inner, SWT.BORDER );
        gData = new GridData();
        gData.horizontalAlignment = GridData.FILL;
        gData.grabExcessHorizontalSpace = true;
        gData.horizontalIndent = 10;
        _fileText.setLayoutData( gData );
        
        // Shows a path given through setFileName before the controls existed.
        if ( _file != null )
        {
            _fileText.setText( _file );
        }
        
        // add listener on text input.
        _fileText.addListener( SWT.Modify, new Listener()
            {
                public void handleEvent( Event event )
                {
                    // Keeps _file in step with the field, so getFileName returns what is typed.
                    _file = _fileText.getText();
                    updateEnablement();
                }
            } );
        
        _browseButton = new Button( inner, SWT.PUSH );
        _browseButton.setText( ControlsUiMessages.getString( "BrowseButton.label" ) );
        gData = new GridData();
        gData.horizontalAlignment = GridData.END;
        // 61 dialog units is the minimum width, and a longer label widens the button. For example,
        // if 61 units come to 90 pixels and the label needs 110, the hint is 110.
        int widthHint = convertHorizontalDLUsToPixels( IDialogConstants.BUTTON_WIDTH );
        gData.widthHint = Math.max( widthHint, _browseButton.computeSize( SWT.DEFAULT, SWT.DEFAULT, true ).x );
        _browseButton.setLayoutData( gData );
        _browseButton.addListener( SWT.Selection, new Listener()
            {
                public void handleEvent( Event event )
                {
                    FileDialog d = new FileDialog( getShell(), SWT.SAVE );
                    d.setFilterExtensions( new String[] { "*.jar" } );
                    d.setFileName( "default" );
                    // The dialog opens in the working directory of the running process.
                    d.setFilterPath( new File( "." ).getAbsolutePath() );
                    String f = d.open();

                    // Null means the dialog was cancelled and the current path is kept. Setting
                    // the text also fires the Modify listener, which refreshes completeness.
                    if ( f != null )
                    {
                        _fileText.setText( f );
                        _file = f;
                    }
                }
            } );        
        
        // include source code checkbox
        _includeSourceButton = new Button( inner, SWT.CHECK );
        _includeSourceButton.setText( ControlsUiMessages.getString( "ControlJarExportWizardPage.includeSource.label" ) );
        gData = new GridData(); 
        gData.horizontalAlignment = GridData.FILL;       
        gData.horizontalSpan = 2;
        _includeSourceButton.setLayoutData( gData );
        
        // initialize our content
        initializeProjects();    
        
        setControl( composite );
        updateEnablement();
        Dialog.applyDialogFont( parent );
    }
    
    /**
     * Initialize the projects table with our available projects.
     */
    private void initializeProjects()
    {
        // Only projects with the utility facet are offered.
        List<IProject> projectList = new ArrayList<IProject>();

        // get the currently available projects, build a list with
        // only those projects that have a utility facet installed
        
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        
        for ( int i = 0; i < projects.length; i++ )
        {
            IProject project = projects[i];
            
            if ( ControlWizardUtil.isUtilityProject(project) ) {
                projectList.add( project );
            }
        }
        
        _tableViewer.setInput( projectList.toArray(new IProject[projectList.size()]));
        
        // creates a project selection
        _tableViewer.setSelection( createProjectSelection( _selection ) );
    }

    /**
     * Converts the initial selection into a selection of the project its first
     * element adapts to; returns the initial selection unchanged otherwise.
     * 
     * @param initialSelection The initial selection.
     * @return The project selection.
     */
    private IStructuredSelection createProjectSelection( IStructuredSelection initialSelection )
    {
        // Only the first element of the initial selection is considered.
        Object obj = initialSelection.getFirstElement();

        if ( obj instanceof IAdaptable )
        {
            IAdaptable adaptable = (IAdaptable) obj;
            IProject project = adaptable.getAdapter( IProject.class );
            
            return new StructuredSelection( new Object[] { project } );
        }

        return initialSelection;
    }
    
    /**
     * Updates this page's complete state.
     */
    private void updateEnablement()
    {
        boolean complete;
        
        // With zero or several projects selected the page is incomplete, and the message is
        // cleared so no error shows.
        if ( getSelection().size() != 1 )
        {
            setMessage( null );
            complete = false;
        }
        else if ( _file.length() == 0 )
        {
            // An empty path is incomplete but not an error, so nothing is flagged before the user
            // types.
            setMessage( null );
            complete = false;
        }
        else
        {
            // The file the export writes: a relative name is taken from the workspace.
            JarPackageData jarPackage = new JarPackageData();
            jarPackage.setJarLocation( new Path( _file ) );
            File f = jarPackage.getAbsoluteJarLocation().toFile();
            
            // A path naming an existing folder is rejected with an error. A path that does not
            // exist yet is accepted.
            if ( f.isDirectory() )
            {
                setMessage( ControlsUiMessages.getString( "ControlJarExportWizardPage.error.folderNotAllowed" ), IMessageProvider.ERROR );
                complete = false;
            }
            else
            {
                complete = true;
            }
        }

        // Clears an earlier folder error once the input is valid.
        if ( complete )
        {
            setMessage( null );
        }
        
        setPageComplete( complete );
    }
    
    
    /**
     * Gets the fully-qualified path name (as a string) from the file text field.
     * 
     * @return The fully-qualified path name from the file text field
     */
    public String getFileName()
    {
        return _file;
    }
    
    /**
     * Stores the path name; the file text field shows it only if this is called before
     * createControl.
     */
    public void setFileName( String file )
    {
        if ( file != null )
        {
            _file = file;
        }
    }
    
    /**
     * True if the resulting jar file is to include source code as well as class
     * files; false if the source code is not to be included.
     */
    public boolean includeSource() 
    {
        // Reads the checkbox directly, so this works only while the page controls exist.
        return _includeSourceButton.getSelection();
    }
    
    /**
     * Get the selection.
     */
    private IStructuredSelection getSelection()
    {
        return (IStructuredSelection)_tableViewer.getSelection();
    }
    
    /**
     * Returns the project selected for the jar file.
     * 
     * @return The selected project or null if no selection was made.
     */
    public IProject getSelectedProject() 
    {
        // Null when nothing is selected.
        return (IProject)getSelection().getFirstElement();
    }
    
    /**
     * Sets focus on load.
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        
        if ( visible )
        {
            // Focus goes to the path field each time the page is shown.
            _fileText.setFocus();
        }
    }
    
    /**
     * Provides the projects for the table viewer to display.
     */
    private static class ProjectContentProvider extends WorkbenchContentProvider
    {
        public Object[] getElements( Object element )
        {
            // Only an IProject array is recognised as input.
            if ( element instanceof IProject[] )
            {
                return (IProject[])element;
            }

            return null;
        }
    }
    
}
