package com.bea.workshop.controls.insertmenu;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.ControlsFileUtil;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.IEditorPart;

/**
 * Utility methods.
 */
public class Util {

	//--------------------------------------------------------------------------
	// Public Static Variables
	//--------------------------------------------------------------------------

	public static final String NEW_LINE = System.getProperty("line.separator");

	//--------------------------------------------------------------------------
	// Public Static Methods
	//--------------------------------------------------------------------------

	/**
	 * Auto-formats a class body declaration.
	 */
	public static String formatBodyDeclaration(String bodyDeclaration) throws BadLocationException
	{
		// Passing null options makes the formatter use the current Java core settings.
		CodeFormatter formatter = ToolFactory.createCodeFormatter(null);
		// Formats the whole string as class body declarations at indentation level 0. format
		// returns null when it cannot process the text, and the input is then returned unchanged.
		TextEdit formatEdit = formatter.format(CodeFormatter.K_CLASS_BODY_DECLARATIONS, bodyDeclaration, 0, bodyDeclaration.length(), 0, null);
		if (formatEdit != null)
		{
			// The edit's offsets refer to the original string, so it is applied to a document
			// built from that same text.
			IDocument genDoc = new Document(bodyDeclaration);
			formatEdit.apply(genDoc);
			bodyDeclaration = genDoc.get();
		}

		return bodyDeclaration;
	}

	/**
	 * Shows a  Java element in an open editor, or in a new editor if needed.
	 */
	public static void show(IJavaElement element) {
		try {
			// Any exception, runtime ones included, is logged and swallowed. Callers get no sign
			// that the element was not shown.
			IEditorPart editorPart = JavaUI.openInEditor(element);
			JavaUI.revealInEditor(editorPart, element);
		} catch (Exception e) {
			LoggingService.logException(ControlsUiPlugin.getDefault(), e);
		}
	}

	/**
	 * Gets the control interfaces implemented by the specified control
	 *
	 * @param aControlImplementation control implementation type
	 * @return control interfaces of the implementation.
	 */
	public static IType[] getControlInterfaces(IType aControlImplementation, IProgressMonitor aMonitor)
	{
		ArrayList<IType> controlInterfaces = new ArrayList<IType>();
		try {
			// A null monitor is replaced so the hierarchy build always has one. Building a
			// hierarchy can be slow, so callers run this under a progress dialog.
			ITypeHierarchy hierarchy = aControlImplementation.newTypeHierarchy(aMonitor == null ? new NullProgressMonitor() : aMonitor);
			// getSuperInterfaces gives only the interfaces the type declares directly. Interfaces
			// reached through superclasses or superinterfaces are not included;
			// getAllControlInterfaces covers those.
			IType[] interfaces = hierarchy.getSuperInterfaces(aControlImplementation);
			for (IType iface : interfaces) {
				if (ControlsFileUtil.isControlInterface(iface)) {
					controlInterfaces.add(iface);
				}
			}
		}
		catch(JavaModelException e)
		{
			// oops, we couldn't do this for some reason
			LoggingService.logException(ControlsUiPlugin.getDefault(), e);
		}
		// If the hierarchy fails, the matches found so far are returned, possibly as an empty
		// array but never null.
		return controlInterfaces.toArray(new IType[controlInterfaces.size()]);
	}

	/**
	 * Gets all the control interfaces in the type hierarchy of this implementation.
	 *
	 * @param aControlImplementation control implementation type
	 * @return control interfaces of the implementation and its super classes and interfaces.
	 */
	public static IType[] getAllControlInterfaces(IType aControlImplementation, IProgressMonitor aMonitor)
	{
		ArrayList<IType> controlInterfaces = new ArrayList<IType>();
		try {
			ITypeHierarchy hierarchy = aControlImplementation.newTypeHierarchy(aMonitor == null ? new NullProgressMonitor() : aMonitor);
			// Takes every interface the type implements, directly or through its superclasses and
			// superinterfaces; interfaces of its subclasses are left out.
			IType[] interfaces = hierarchy.getAllSuperInterfaces(aControlImplementation);
			for (IType iface : interfaces) {
				if (ControlsFileUtil.isControlInterface(iface)) {
					controlInterfaces.add(iface);
				}
			}
		}
		catch(JavaModelException e)
		{
			// oops, we couldn't do this for some reason
			LoggingService.logException(ControlsUiPlugin.getDefault(), e);
		}
		return controlInterfaces.toArray(new IType[controlInterfaces.size()]);
	}

	public static TypeDeclaration getASTType(ICompilationUnit aModelCU)
	{
		CompilationUnit unit = ReaderUtil.parse(aModelCU, true);
		return ReaderUtil.getPrimaryType(unit);
	}

	/**
	 * Opens a modal dialog allowing the user to enter a string.
	 *
	 * Typical usage:
	 * <pre>
	 * public void run(IAction action)
	 * {
	 * 	String name = Util.getFromInputDialog(title,
	 * 												label,
	 *												"Default",
	 *												currentShell);
	 * 	System.out.println("Name = " + name);
	 * }
	 * </pre>
	 *
	 * @param title the title string, presentation is platform dependent
	 * @param label the selection label, presentation is platform dependent
	 * @param defaultValue the default value, presentation is platform dependent
	 * @param currentShell the current shell
	 * @return a string that is a valid Java identifier, or null if the user cancelled
	 */
	public static String getFromInputDialog(String title, String label, String defaultValue, Shell currentShell)
	{
		// With a null extra validator, only the Java identifier check applies.
		return getFromInputDialog(title, label, defaultValue, currentShell, null);
	}

	/**
	 * Opens a modal dialog allowing the user to enter a string that is validated
	 * to be a valid Java identifier.
	 *
	 * Typical usage:
	 * <pre>
	 * public void run(IAction action)
	 * {
	 * 	String name = Util.getFromInputDialog(title,
	 * 												label,
	 *												"Default",
	 *												currentShell,
	 * 												new IInputValidator()
	 *												{
	 * 													public String isValid(String value)
	 *                                                  {
	 *                                                      if (value == null || value.equals("")) {
	 *                                                        return "Must specify a name";
	 *                                                      }
	 *                                                      return null;
	 * 													}
	 * 												});
	 * 	System.out.println("Name = " + name);
	 * }
	 * </pre>
	 *
	 * @param title the title string, presentation is platform dependent
	 * @param label the selection label, presentation is platform dependent
	 * @param defaultValue the default value, presentation is platform dependent
	 * @param currentShell the current shell
	 * @param validator an additional (optional) validator, instance of IInputValidator
	 * @return a string that is a valid Java identifier, or null if the user cancelled
	 */
	public static String getFromInputDialog(String title, String label, String defaultValue, Shell currentShell, final IInputValidator validator)
	{
		InputDialog dialog = new InputDialog(currentShell, title, label, defaultValue, new IInputValidator()
		{
			public String isValid(String newText)
			{
				// The identifier check runs first, so the optional validator only sees
				// syntactically valid identifiers. Returning null accepts the text and enables OK.
				IStatus status = JavaConventions.validateIdentifier(newText);
				if (!status.isOK()) {
					return status.getMessage();
				}
				if (validator != null)
				{
					String error = validator.isValid(newText);
					if (error != null) {
						return error;
					}
				}
				return null;
			}
		});

		// InputDialog is modal, so open() blocks until the user closes it.
		dialog.open();
		if (dialog.getReturnCode() == Window.OK)
		{
			return dialog.getValue();
		}

		// Cancel or closing the window gives null. OK gives text that passed both checks.
		return null;
	}
}
