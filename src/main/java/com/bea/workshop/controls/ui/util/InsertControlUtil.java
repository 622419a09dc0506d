package com.bea.workshop.controls.ui.util;

import com.bea.workshop.common.ui.serviceview.editor.ServiceViewEditor;
import com.bea.workshop.controls.core.model.DefaultControlInsertionDelegateContext;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlInsertionDelegate;
import com.bea.workshop.controls.ui.ControlsUiPlugin;
import com.bea.workshop.controls.ui.actions.DefaultControlInsertionDelegate;
import com.bea.workshop.controls.ui.actions.InsertGenericControlDelegate;
import com.bea.workshop.controls.ui.dialogs.InsertControlTreeDialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class InsertControlUtil
{
    private InsertControlUtil()
    {
        // Utility class.
    }

    /**
     * Returns true if the given compilation unit is declared in the default package.
     *
     * @param cu
     * @return True if the given compilation unit is declared in the default package. Otherwise, false.
     */
    public static boolean isInDefaultPackage(ICompilationUnit cu)
    {
        // With no primary type the unit counts as not being in the default package.
        IType primaryType = cu.findPrimaryType();
        if (primaryType != null)
        {
            return isInDefaultPackage(primaryType.getFullyQualifiedName());
        }
        return false;
    }

    public static boolean isInDefaultPackage(String typeName)
    {
        // Example: "Foo" returns true and "a.Foo" returns false.
        return typeName.indexOf('.') < 0;
    }

    /**
     * Brings up the control selection dialog and inserts the selected control
     * into the given compilation unit.
     *
     * @param project The project to search for a list of controls on the classpath.
     * @param cu      The active compilation unit to consume the selected control, if
     *                it is a java file.
     * @return {@link Dialog#CANCEL}, if the validate edits fails, controls
     *         selection is cancelled or the control could not be inserted.
     *         Otherwise, the dialog's result.
     * @see ICompilationUnit
     */
    public static int insertControl(IProject project,
            ICompilationUnit cu)
    {
        // Passed to the dialog because types in the default package cannot be imported from a
        // named package.
        boolean allowDefaultPackage = isInDefaultPackage(cu);
        // The active shell or, when none is active, the workbench's shell for modal dialogs.
        Shell shell = PlatformUI.getWorkbench().getModalDialogShellProvider().getShell();
        if (shell == null)
        {
            // With no shell no dialog can be shown, so the insertion is cancelled.
            return Dialog.CANCEL;
        }

        // Assumes the compilation unit's resource is a file; any other resource type fails the
        // cast.
        IFile[] files = new IFile[] { (IFile) cu.getResource() };

        // Gives the workspace a chance to make a read-only file writable. The dialog only opens
        // once this check succeeds.
        IStatus status = ResourcesPlugin.getWorkspace().validateEdit(files,
                shell);
        if (!status.isOK())
        {
            return Dialog.CANCEL;
        }

        /* Now browse control classes */
        InsertControlTreeDialog selector = new InsertControlTreeDialog(shell,
                project, allowDefaultPackage);
        int dialogResult = selector.open();
        if (dialogResult == Dialog.OK)
        {
            Object[] results = selector.getResult();
            // Only the first selection is used. A selection that is not an IControl still returns
            // OK without inserting anything.
            if (results[0] instanceof IControl)
            {
                IControl control = (IControl) results[0];
                if (!insertControl(control, cu))
                {
                    dialogResult = Dialog.CANCEL; // failed
                }
            }
        }
        return dialogResult;
    }

    /**
     * Calls the insertion delegate for the given control with the text file.
     *
     * @param control The control to insert.
     * @param cu      A compilation unit handle.
     * @return True, if the underlying handler successfully wrote to the text
     *         file; false, otherwise.
     */
    public static boolean insertControl(IControl control, ICompilationUnit cu)
    {
        // A control without its own delegate gets the generic delegate if it is extensible,
        // otherwise the default one.
        IControlInsertionDelegate insertAction = control.getInsertionDelegate();
        if (insertAction == null)
        {
            insertAction = control.isExtensible() ? new InsertGenericControlDelegate()
                    : new DefaultControlInsertionDelegate();
        }
        DefaultControlInsertionDelegateContext context = new DefaultControlInsertionDelegateContext(
                control, cu);
        final IJavaElement element = insertAction.insertControl(context);
        if (element != null)
        {
            /*
             * Open the inserted element in an editor asynchronously.
             */
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        IEditorPart editorPart = JavaUI.openInEditor(element);
                        // A service view editor is opened but not asked to reveal the element.
                        if (!(editorPart instanceof ServiceViewEditor))
                        {
                            JavaUI.revealInEditor(editorPart, element);
                        }
                    }
                    catch (PartInitException e)
                    {
                        // Editor failures are only logged and do not change the return value.
                        ControlsUiPlugin.log(e);
                    }
                    catch (JavaModelException e)
                    {
                        ControlsUiPlugin.log(e);
                    }
                }
            });
            // element successfully inserted
            return true;
        }
        return false;
    }
}
