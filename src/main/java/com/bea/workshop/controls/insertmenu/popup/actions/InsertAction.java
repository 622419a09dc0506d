/*
 * Base for the insert popup actions, built around the two callbacks the workbench makes on an
 * object action delegate: selectionChanged stores the selection and setActivePart stores the
 * shell. Subclasses read those two fields through the helpers, which turn the selection into the
 * first selected file, its compilation unit or its primary type. They can also test whether that
 * type is a class and whether the file sits in a controls project. Until selectionChanged has been
 * called with a structured selection, every helper reports nothing selected.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.controls.ui.wizards.ControlWizardUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base class for the insert popup actions.
 */
public abstract class InsertAction implements IObjectActionDelegate {
    /**
     * Last selection handed to selectionChanged; while it is null or not structured,
     * getSelectedFile and everything built on it yield null or false.
     */
    private ISelection currentSelection;
    /**
     * Shell of the part the action runs in, kept so subclasses can parent their dialogs on it.
     */
    protected Shell currentShell;

    // --------------------------------------------------------------------------
    // Public Actions
    // --------------------------------------------------------------------------

    /**
     * @see org.eclipse.ui.IObjectActionDelegate#setActivePart
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        currentShell = targetPart.getSite().getShell();
    }

    // --------------------------------------------------------------------------
    // Protected and Private Methods
    // --------------------------------------------------------------------------

    protected IFile getSelectedFile()
    {
        // Only structured selections, such as items in a resource or package view, are examined;
        // any other kind of selection gives null.
        if (currentSelection instanceof IStructuredSelection) {
            IStructuredSelection structuredSelection = (IStructuredSelection) currentSelection;
            // With several items selected only the first counts, and it must itself be an IFile
            // resource, otherwise null is returned.
            Object first = structuredSelection.getFirstElement();
            if (first instanceof IFile) {
                return (IFile) first;
            }
        }

        return null;
    }

    /**
     * Gets the <code>IType</code> of the type selected by the file the context menu was clicked on,
     * or null if no type was selected or the type could not be found.
     * @return the selected <code>IType</code>
     */
    protected IType getSelectedType()
    {
        IFile file = getSelectedFile();
        // The name must be a legal compilation unit name such as Foo.java before JDT is asked for
        // a Java element; other files give null.
        if (file != null && JavaConventions.validateCompilationUnitName(file.getName()).isOK())
        {
            IJavaElement element = JavaCore.create(file);
            if (element instanceof ICompilationUnit)
            {
                // findPrimaryType gives the top-level type named after the file (type Foo for
                // Foo.java), or null when the unit declares no such type.
                return ((ICompilationUnit)element).findPrimaryType();
            }
        }
        return null;
    }

    /**
     * Returns the compilation unit itself without looking for a type in it; an element that is not
     * a compilation unit gives null.
     */
    protected ICompilationUnit getSelectedIcu() {
        IFile file = getSelectedFile();
        IJavaElement element = JavaCore.create(file);
        if (element instanceof ICompilationUnit)
        {
            return (ICompilationUnit)element;
        }
        return null;
    }

    // --------------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------------

    /**
     * @see org.eclipse.ui.IActionDelegate#selectionChanged
     */
    public void selectionChanged(IAction action, ISelection aSelection) {
        // update the selection variable, so the action can use the selection
        currentSelection = aSelection;
    }

    /**
     * True only when a type was resolved and it is a class rather than an interface; a failure
     * while asking the model is logged and counts as false.
     */
    protected boolean selectedTypeIsNotAnInterface() {
        IType type = getSelectedType();
        try
        {
            return type != null && !type.isInterface();
        }
        catch(JavaModelException jme)
        {
            LoggingService.logFatal(ControlsUiPlugin.getDefault(), jme);
            return false;
        }
    }

    /**
     * False whenever the selection does not resolve to a file.
     */
    protected boolean isControlsProject()
    {
        IFile file = getSelectedFile();
        if (file != null)
        {
            // True only for files in projects that ControlWizardUtil recognises as controls
            // projects.
            IProject project = file.getProject();
            if (ControlWizardUtil.isControlsProject(project))
                return true;
        }

        return false;
    }

}
