/*
 * Runs an export wizard that packs a Java project's source folders into a jar through the JDT jar
 * packager. The constructor reuses a stored dialog-settings section if one exists. init records
 * the current workbench selection and creates the package data, and addPages builds the single
 * page from that selection, so init must run before addPages. performFinish reads the project,
 * file name and source option from the page and confirms any overwrite. It then configures the
 * package data to use an existing META-INF/MANIFEST.MF from a source folder, or a generated
 * manifest, and runs the export in the wizard container. Before the result is shown, warnings that
 * mention that manifest are removed.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.dialogs.DialogService;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.ValidateEditUtil;
import com.bea.workshop.common.util.fileio.EclipseFileUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.controls.ui.util.ControlJarManifestProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IOpenable;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.corext.util.JavaModelUtil;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jdt.internal.ui.jarpackager.JarPackagerMessages;
import org.eclipse.jdt.internal.ui.util.ExceptionHandler;
import org.eclipse.jdt.ui.jarpackager.IJarExportRunnable;
import org.eclipse.jdt.ui.jarpackager.JarPackageData;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

@SuppressWarnings("restriction")
public class ControlJarExportWizard extends Wizard implements IExportWizard
{
    /**
     * Supplies the overwrite confirmation and write-error texts used in performFinish.
     */
    private static final ResourceLoader _resourceLoader = new ResourceLoader(ControlJarExportWizard.class);
	private static String DIALOG_SETTINGS_KEY = "ControlJarExportWizard";
	private IStructuredSelection _selection;
	private JarPackageData _jarPackage;
	private ControlJarExportWizardPage _mainPage;
	/**
	 * True when no stored settings section existed; performFinish then creates one, but only after
	 * a successful export.
	 */
	private boolean _hasNewDialogSettings;
	/**
	 * Set in performFinish and read in executeExportOperation to recognize warnings about this
	 * file; null when a manifest is generated.
	 */
	IFile _manifestFile;

	public ControlJarExportWizard()
	{
		IDialogSettings workbenchSettings = ControlsUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = workbenchSettings.getSection(DIALOG_SETTINGS_KEY);
		if (section == null)
			_hasNewDialogSettings = true;
		else
		{
			_hasNewDialogSettings = false;
			setDialogSettings(section);
		}
	}

	@Override
	public void addPages()
	{
		super.addPages();
		// Uses the selection stored by init; it is null if init has not run.
		_mainPage = new ControlJarExportWizardPage(_selection);
		addPage(_mainPage);
	}

	/* (non-Javadoc)
	 * Method declared on IWorkbenchWizard.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		// The selection comes from the active workbench window's selection service, not from the
		// selection argument.
		_selection = getValidSelection();
		_jarPackage = new JarPackageData();
		setWindowTitle(ControlsUiMessages.getString("ControlJarExportWizard.windowTitle"));
		setDefaultPageImageDescriptor(JavaPluginImages.DESC_WIZBAN_JAR_PACKAGER);
		setNeedsProgressMonitor(true);
	}

	/* (non-Javadoc)
	 * Method declared on IWizard.
	 */
	public boolean performFinish()
	{
		IProject project = _mainPage.getSelectedProject();
		IJavaProject javaProject = JavaCore.create(project);
		String fileName = _mainPage.getFileName();
		boolean includeSource = _mainPage.includeSource();
		_jarPackage.setJarLocation(new Path(fileName));
		// The file the export writes: a relative name is taken from the workspace.
		File jarFile = _jarPackage.getAbsoluteJarLocation().toFile();
		// Overwriting an existing jar needs user confirmation. A jar outside the workspace must
		// also be writable on disk, and a jar inside the workspace must pass
		// ValidateEditUtil.validateEdit. Returning false keeps the wizard open.
		if (jarFile.exists())
		{
			if (!DialogService.showConfirmDialog(_resourceLoader.resource("netui-jar-exists-title"), _resourceLoader.resource("netui-jar-writable-msg", fileName)))
				return false;
			IFile jarIFile = EclipseFileUtil.getWorkspaceFile(jarFile);
			if (jarIFile == null)
			{
				if (!jarFile.canWrite())
				{
					DialogService.showErrorDialog(_resourceLoader.resource("jar-writable-error-msg", fileName));
					return false;
				}
			}
			else if (!ValidateEditUtil.validateEdit(new IFile[] { jarIFile }).isOK())
				return false;
		}

		// Exports output folders rather than individual class files, and includes Java sources
		// only when the page option asks for them. Overwrite can be forced because an existing
		// file was confirmed above.
		_jarPackage.setExportWarnings(false);
		_jarPackage.setExportJavaFiles(includeSource);
		_jarPackage.setOverwrite(true);
		_jarPackage.setBuildIfNeeded(true);
		_jarPackage.setExportOutputFolders(true);
		_jarPackage.setExportClassFiles(false);

		Collection<IFolder> srcFolders = getSourceFolders(javaProject);
		// The exported elements are the project's source folders; this list is empty if the
		// classpath could not be read.
		_jarPackage.setElements(srcFolders.toArray());

		// The first source folder, in classpath order, that contains META-INF/MANIFEST.MF supplies
		// the manifest. A manifest provider is installed in both cases, and an existing file is
		// used by location instead of generating one.
		_manifestFile = getManifestFile(srcFolders);
		_jarPackage.setSaveManifest(false);
		_jarPackage.setManifestProvider(new ControlJarManifestProvider(javaProject));
		if (_manifestFile == null)
			_jarPackage.setGenerateManifest(true);
		else
		{
			_jarPackage.setGenerateManifest(false);
			_jarPackage.setManifestLocation(_manifestFile.getFullPath());
		}

		// A failed or cancelled export returns before the settings section is created.
		if (!executeExportOperation(_jarPackage.createJarExportRunnable(getShell())))
			return false;

		if (_hasNewDialogSettings)
		{
			IDialogSettings workbenchSettings = ControlsUiPlugin.getDefault().getDialogSettings();
			IDialogSettings section = workbenchSettings.addNewSection(DIALOG_SETTINGS_KEY);
			setDialogSettings(section);
		}
		return true;
	}

	protected boolean executeExportOperation(IJarExportRunnable op)
	{
		try
		{
			// Runs forked and cancelable. Cancellation surfaces as InterruptedException and
			// returns false. An InvocationTargetException with no target exception falls through
			// to the status check.
			getContainer().run(true, true, op);
		}
		catch (InterruptedException e)
		{
			return false;
		}
		catch (InvocationTargetException ex)
		{
			if (ex.getTargetException() != null)
			{
				ExceptionHandler.handle(ex, getShell(), JarPackagerMessages.JarPackageWizard_jarExportError_title, JarPackagerMessages.JarPackageWizard_jarExportError_message);
				return false;
			}
		}
		IStatus status = op.getStatus();

		// Remove the warning about the manifest file
		if (_manifestFile != null && _manifestFile.exists())
		{
			// Rebuilds the status without any warning whose message contains the last two segments
			// of the manifest path. For /proj/src/META-INF/MANIFEST.MF, warnings containing
			// "META-INF/MANIFEST.MF" are dropped.
			if (status instanceof MultiStatus)
			{
				MultiStatus ms = (MultiStatus)status;
				// The replacement starts with no children, so its severity comes only from the
				// children added back. If that manifest warning was the only child, the result is
				// OK and no dialog appears.
				MultiStatus replacementStatus = new MultiStatus(ms.getPlugin(), ms.getCode(), new IStatus[0], ms.getMessage(), ms.getException());
				IStatus[] children = ms.getChildren();
				for (IStatus child : children)
				{
					if (child.getSeverity() == IStatus.WARNING)
					{
						String message = child.getMessage();
						IPath manifestPath = _manifestFile.getFullPath();
						if (manifestPath.segmentCount() >= 2)
						{
							IPath metaInfSlashManifest = manifestPath.removeFirstSegments(manifestPath.segmentCount() - 2);
							if (message.contains(metaInfSlashManifest.toString()))
								continue;
						}
					}
					replacementStatus.add(child);
				}
				status = replacementStatus;
			}
		}
		// Any non-OK status is shown, but only an error makes the export count as failed; warnings
		// and info still return true.
		if (!status.isOK())
		{
			ErrorDialog.openError(getShell(), JarPackagerMessages.JarPackageWizard_jarExport_title, null, status);
			return !status.matches(IStatus.ERROR);
		}
		return true;
	}

	protected IStructuredSelection getValidSelection()
	{
		ISelection currentSelection = JavaPlugin.getActiveWorkbenchWindow().getSelectionService().getSelection();
		if (currentSelection instanceof IStructuredSelection)
		{
			IStructuredSelection structuredSelection = (IStructuredSelection)currentSelection;
			List selectedElements = new ArrayList(structuredSelection.size());
			Iterator iter = structuredSelection.iterator();
			while (iter.hasNext())
			{
				Object selectedElement = iter.next();
				// Projects are kept only if they have the Java nature. A CoreException, for example
				// on a closed project, just drops the project.
				if (selectedElement instanceof IProject)
					addProject(selectedElements, (IProject)selectedElement);
				else if (selectedElement instanceof IResource)
					addResource(selectedElements, (IResource)selectedElement);
				else if (selectedElement instanceof IJavaElement)
					addJavaElement(selectedElements, (IJavaElement)selectedElement);
			}
			// Elements matching none of the three kinds are dropped from the selection.
			return new StructuredSelection(selectedElements);
		}
		return StructuredSelection.EMPTY;
	}

	private void addResource(List selectedElements, IResource resource)
	{
		// A resource that maps to an existing compilation unit is replaced by that unit; any other
		// resource is kept as it is.
		IJavaElement je = JavaCore.create(resource);
		if (je != null && je.exists() && je.getElementType() == IJavaElement.COMPILATION_UNIT)
			selectedElements.add(je);
		else
			selectedElements.add(resource);
	}

	private void addProject(List selectedElements, IProject project)
	{
		try
		{
			if (project.hasNature(JavaCore.NATURE_ID))
				selectedElements.add(JavaCore.create(project));
		}
		catch (CoreException ex)
		{
			// ignore
		}
	}

	private void addJavaElement(List selectedElements, IJavaElement je)
	{
		// Compilation units, class files and Java projects are kept as they are, while package
		// fragments and roots are kept only outside archives. Any other element, such as a type or
		// method, is replaced by its enclosing compilation unit's primary element, or by its class
		// file when that is not in an archive. Elements with any other openable are dropped.
		if (je.getElementType() == IJavaElement.COMPILATION_UNIT)
			selectedElements.add(je);
		else if (je.getElementType() == IJavaElement.CLASS_FILE)
			selectedElements.add(je);
		else if (je.getElementType() == IJavaElement.JAVA_PROJECT)
			selectedElements.add(je);
		else if (je.getElementType() == IJavaElement.PACKAGE_FRAGMENT)
		{
			if (!JavaModelUtil.getPackageFragmentRoot(je).isArchive())
				selectedElements.add(je);
		}
		else if (je.getElementType() == IJavaElement.PACKAGE_FRAGMENT_ROOT)
		{
			if (!((IPackageFragmentRoot)je).isArchive())
				selectedElements.add(je);
		}
		else
		{
			IOpenable openable = je.getOpenable();
			if (openable instanceof ICompilationUnit)
				selectedElements.add(((ICompilationUnit)openable).getPrimaryElement());
			else if (openable instanceof IClassFile)
			{
				if (!JavaModelUtil.getPackageFragmentRoot(je).isArchive())
					selectedElements.add(openable);
			}
		}
	}

	private static IFile getManifestFile(Collection<IFolder> srcFolders)
	{
		// The relative path is resolved against each source folder in turn.
		IPath manifestPath = new Path("META-INF/MANIFEST.MF");
		for (IFolder srcFolder : srcFolders)
		{
			IFile manifestFile = srcFolder.getFile(manifestPath);
			if (manifestFile.exists())
				return manifestFile;
		}

		return null;
	}

	private static Collection<IFolder> getSourceFolders(IJavaProject javaProject)
	{
		Collection<IFolder> srcFolders = new ArrayList<IFolder>();
		try
		{
			addSourceFoldersTo(srcFolders, javaProject);
		}
		catch (JavaModelException e)
		{
			// The failure is only logged, and the folders collected before it are still returned.
			LoggingService.logException(ControlsUiPlugin.getDefault(), e);
		}
		return srcFolders;
	}

	private static void addSourceFoldersTo(Collection<IFolder> result, IJavaProject javaProject) throws JavaModelException
	{
		IWorkspaceRoot wsRoot = javaProject.getProject().getWorkspace().getRoot();
		// Reads the resolved classpath, ignoring unresolved entries, and keeps only source
		// entries. Their full workspace paths map directly to folders under the workspace root.
		IClasspathEntry[] entries = javaProject.getResolvedClasspath(true);
		for (IClasspathEntry entry : entries)
		{
			if (entry.getEntryKind() != IClasspathEntry.CPE_SOURCE)
				continue;

			IPath path = entry.getPath();
			IFolder folder = wsRoot.getFolder(path);
			result.add(folder);
		}
	}
}
