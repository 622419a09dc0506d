/*
 * Stand-in for the maker's shared UI library, which no registry serves: the page that names a new
 * file and the folder it goes in.
 */
package com.bea.workshop.common.ui.wizards;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Wizard page with a tree of containers (from {@link #createContainerContentProvider()}) and a
 * file-name field. The page is complete when a container is chosen, a name is typed and
 * {@link #validateFile(IFile)} accepts the file; it is checked again on every change.
 */
public class NewFileWizardPage
   extends WizardPage
{
   /**
    * Value of the widget data key "name" on the container tree.
    */
   public static final String WIDGET_CONTAINER_TREE = "NewFileWizardPage.containerTree";

   /**
    * Value of the widget data key "name" on the file-name field.
    */
   public static final String WIDGET_FILE_NAME = "NewFileWizardPage.fileName";

   private final IStructuredSelection _selection;

   private final String _helpContextId;

   private ITreeContentProvider _contentProvider;

   private TreeViewer _containerViewer;

   private Text _fileNameField;

   /**
    * Set once the name field has changed, so that missing input is reported only from then on.
    */
   private boolean _fileNameTyped;

   /**
    * @param selection Where the wizard was started; its first element gives the initial
    *        container unless the wizard sets one. May be <code>null</code>.
    * @param helpContextId The help context of the page, or <code>null</code>.
    */
   public NewFileWizardPage(String pageName, IStructuredSelection selection, String helpContextId)
   {
      super(pageName);
      _selection = selection;
      _helpContextId = helpContextId;
      setPageComplete(false);
   }

   public void createControl(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(2, false));
      composite.setFont(parent.getFont());

      _contentProvider = createContainerContentProvider();
      _containerViewer = new TreeViewer(composite, SWT.SINGLE | SWT.BORDER);
      GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      data.heightHint = 250;
      _containerViewer.getTree().setLayoutData(data);
      _containerViewer.getTree().setData("name", WIDGET_CONTAINER_TREE);
      _containerViewer.setContentProvider(_contentProvider);
      _containerViewer.setLabelProvider(new WorkbenchLabelProvider());
      _containerViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
      _containerViewer.addSelectionChangedListener(event -> setPageComplete(validatePage()));

      Label label = new Label(composite, SWT.NONE);
      label.setText(getNewFileLabel());
      label.setFont(composite.getFont());
      _fileNameField = new Text(composite, SWT.BORDER);
      _fileNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      _fileNameField.setFont(composite.getFont());
      _fileNameField.setData("name", WIDGET_FILE_NAME);
      _fileNameField.addModifyListener(event ->
      {
         _fileNameTyped = true;
         setPageComplete(validatePage());
      });

      IContainer container = getInitialContainer();
      if (container != null)
      {
         _containerViewer.setSelection(new StructuredSelection(container), true);
      }
      if (_helpContextId != null)
      {
         PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, _helpContextId);
      }
      setControl(composite);
      setPageComplete(validatePage());
   }

   /**
    * @return The label of the file-name field.
    */
   protected String getNewFileLabel()
   {
      return "File name:";
   }

   /**
    * Hook: whether the new file may be a link to a file outside the workspace. This page offers
    * no such link, so only a page that adds one answers <code>true</code>.
    */
   protected boolean allowLinking()
   {
      return false;
   }

   /**
    * @return The content of the container tree, whose input is the workspace root.
    */
   protected ITreeContentProvider createContainerContentProvider()
   {
      return new ContainerContentProviderForJava();
   }

   /**
    * Hook run on every change once a container and a name are given; it sets the page's error
    * message when it rejects the file.
    *
    * @return Whether the file may be created.
    */
   protected boolean validateFile(IFile file)
   {
      return true;
   }

   /**
    * @return Whether the container tree shows no project.
    */
   protected boolean isContentProviderEmpty()
   {
      return _contentProvider.getElements(ResourcesPlugin.getWorkspace().getRoot()).length == 0;
   }

   /**
    * @return The extension given to a typed name that has none.
    */
   protected String getDefaultFileExtension()
   {
      return "java";
   }

   protected boolean hasValidExtension(IFile file)
   {
      return getDefaultFileExtension().equals(file.getFileExtension());
   }

   /**
    * @return The handle of the workspace file at the full path.
    */
   protected IFile createFileHandle(IPath path)
   {
      return ResourcesPlugin.getWorkspace().getRoot().getFile(path);
   }

   /**
    * @return The handle for the typed name (with the default extension when it has none) in the
    *         chosen container, or <code>null</code> while either is missing.
    */
   public IFile getFile()
   {
      IStructuredSelection selection = _containerViewer.getStructuredSelection();
      String name = _fileNameField.getText();
      if (selection.isEmpty() || name.length() == 0)
      {
         return null;
      }
      IPath path = ((IContainer) selection.getFirstElement()).getFullPath().append(name);
      if (path.getFileExtension() == null)
      {
         path = path.addFileExtension(getDefaultFileExtension());
      }
      return createFileHandle(path);
   }

   /**
    * Creates the file of {@link #getFile()}, empty; subclasses give it content.
    *
    * @return The file, or <code>null</code> (with the reason as the page's error) when it could
    *         not be created.
    */
   public IFile createNewFile()
   {
      IFile file = getFile();
      try
      {
         file.create(new ByteArrayInputStream(new byte[0]), false, null);
         return file;
      }
      catch (CoreException e)
      {
         setErrorMessage(e.getMessage());
         return null;
      }
   }

   private boolean validatePage()
   {
      setErrorMessage(null);
      IFile file = getFile();
      if (file == null)
      {
         if (_fileNameTyped)
         {
            setErrorMessage(_containerViewer.getSelection().isEmpty() ? "Select a folder."
               : "Enter a file name.");
         }
         return false;
      }
      return validateFile(file);
   }

   /**
    * @return The container set on the wizard, else the one of the selection's first element (a
    *         file gives its folder), or <code>null</code>.
    */
   private IContainer getInitialContainer()
   {
      IPath path = ((NewFileWizard) getWizard()).getInitialContainerFullPath();
      if (path != null)
      {
         return (IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(path);
      }
      if (_selection == null || _selection.isEmpty())
      {
         return null;
      }
      IResource resource = Adapters.adapt(_selection.getFirstElement(), IResource.class);
      return resource instanceof IFile ? resource.getParent() : (IContainer) resource;
   }
}
