/*
 * Reads control metadata from Java source and type bindings. getControlClient parses the type's
 * compilation unit and keeps the fields of its first top-level declaration that carry the Control
 * annotation and have a non-primitive type. It resolves each field's type to an interface
 * annotated as a control interface or control extension, and looks that name up in the project's
 * control model. Fields that resolve to a control become named references in a ControlClient.
 * Every model lookup first waits for the model's initial update. The last two methods are plain
 * string helpers for building names.
 */
package com.bea.workshop.controls.ui.util;

import com.bea.workshop.common.ast.ReaderUtil;
import com.bea.workshop.common.model.UpdateBlockedException;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.model.ControlManager;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlModel;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclaration;

@SuppressWarnings("restriction")
public class Util
{
	/**
	 * Fully qualified names, compared with a binding's qualified name in hasAnnotation and passed
	 * to ReaderUtil.findAnnotationMatch for source-level matching.
	 */
	public static final String CONTROL_ANNOTATION = "org.apache.beehive.controls.api.bean.Control";
	public static final String CONTROL_INTERFACE_ANNOTATION = "org.apache.beehive.controls.api.bean.ControlInterface";
	public static final String CONTROL_EXTENSION_ANNOTATION = "org.apache.beehive.controls.api.bean.ControlExtension";
	public static final String EVENT_HANDLER_ANNOTATION = "org.apache.beehive.controls.api.events.EventHandler";

	/**
	 * Get the name of the field passed
	 */
	public static String getFieldName(FieldDeclaration field)
	{
		// Only the first fragment is read, so for a declaration such as "Foo a, b;" the result is
		// "a"; a field with no fragments yields null.
		List varDecls = field.fragments();
		for (Iterator iterator = varDecls.iterator(); iterator.hasNext(); )
		{
			VariableDeclaration varDecl = (VariableDeclaration)iterator.next();
			return varDecl.getName().getIdentifier();
		}
		return null;
	}

	/**
	 * Get the name of the control interface from the field passed
	 */
	public static String getControlInterfaceName(FieldDeclaration field)
	{
		List varDecls = field.fragments();
		for (Iterator iterator = varDecls.iterator(); iterator.hasNext(); )
		{
			VariableDeclaration varDecl = (VariableDeclaration)iterator.next();
			ITypeBinding typeBinding = varDecl.resolveBinding().getType();
			// An interface type is checked for the annotation itself, while a class type is
			// checked only through the interfaces returned by getInterfaces. Any other kind of
			// type, such as an array or a primitive, ends the search with null.
			if (typeBinding.isInterface())
			{
				if (hasAnnotation(typeBinding, CONTROL_INTERFACE_ANNOTATION) || hasAnnotation(typeBinding, CONTROL_EXTENSION_ANNOTATION))
					return typeBinding.getQualifiedName();
			}
			else if (typeBinding.isClass())
			{
				ITypeBinding[] interfaces = typeBinding.getInterfaces();
				for (ITypeBinding iface : interfaces)
				{
					if (hasAnnotation(iface, CONTROL_INTERFACE_ANNOTATION) || hasAnnotation(iface, CONTROL_EXTENSION_ANNOTATION))
						return iface.getQualifiedName();
				}
			}
			else return null;
		}
		return null;
	}

	/**
     * Checks typeBinding for an annotation by the qualified name.
     */
    public static boolean hasAnnotation(ITypeBinding typeBinding, String annoName)
    {
    	// Null inputs give false instead of throwing, so callers can pass unresolved bindings
    	// directly.
    	if (typeBinding == null || annoName == null)
    		return false;
    	IAnnotationBinding[] annos = typeBinding.getAnnotations();
    	for (IAnnotationBinding anno : annos)
    	{
    		ITypeBinding binding = anno.getAnnotationType();
        	// Annotations whose type binding is null are skipped rather than treated as a match.
        	if (binding != null && annoName.equals(binding.getQualifiedName()))
        		return true;
    	}
		return false;
    }

    /**
	 * Find a control from the interface name passed in
	 */
	public static IControl findControl(IProject project, String interfaceName)
	{
		IControlModel controlModel = ControlManager.getControlModel(project);
		try
		{
			// Blocks, bounded by the 45000 argument, until the model has done its initial update,
			// so getControl does not query an empty model. A blocked update is only logged, and
			// the lookup still proceeds on whatever the model holds.
			controlModel.waitForInitialUpdate(45000, false, null);
		}
		catch (UpdateBlockedException e)
		{
			LoggingService.logException(ControlsUiPlugin.getDefault(), e);
		}
		return controlModel.getControl(interfaceName);
	}

	/**
	 * Find a control from the field passed in
	 */
	public static IControl findControl(IJavaProject javaProject, FieldDeclaration field)
	{
		// Fields whose type has no annotated control interface skip the model lookup entirely.
		String iface = getControlInterfaceName(field);
		if (iface == null)
			return null;
		return findControl(javaProject.getProject(), iface);
	}

	/**
	 * Return a control client holding the control references in the type
	 */
	public static IControlClient getControlClient(IType type, IProgressMonitor monitor)
	{
		ControlClient client = new ControlClient();
		FieldDeclaration[] fields = getControlReferences(type, monitor);
		for (FieldDeclaration field : fields)
		{
			// Each field costs one model lookup, including the initial-update wait; fields that
			// match no control are silently left out of the client.
			IControl c = findControl(type.getCompilationUnit().getJavaProject(), field);
			if (c != null)
			{
				ControlReference ref = new ControlReference(c, getFieldName(field));
				client.addReference(ref);
			}
		}
		return client;
	}

	/**
	 * Get a list of control references in the class
	 */
	private static FieldDeclaration[] getControlReferences(IType client, IProgressMonitor aMonitor)
	{
		ICompilationUnit icu = client.getCompilationUnit();
		// The monitor must be non-null. It gets one unit before parsing, one after, one after
		// reading the fields and one per field, so a type with 4 fields reports 7 units.
		aMonitor.worked(1);
		CompilationUnit unit = ReaderUtil.parse(icu, true);
		aMonitor.worked(1);

		ArrayList<FieldDeclaration> controlArray = new ArrayList<FieldDeclaration>();
		// The instanceof test also filters out a null parse result, which leaves the array empty.
		if (unit instanceof CompilationUnit)
		{
			List types = unit.types();
			if (types.size() > 0)
			{
				// Only the first top-level type in the unit is scanned; any other top-level types
				// are ignored.
				TypeDeclaration type = (TypeDeclaration)types.get(0);
				FieldDeclaration[] fields = type.getFields();
				aMonitor.worked(1);

				for (FieldDeclaration field : fields)
				{
					Annotation anno = ReaderUtil.findAnnotationMatch(field, CONTROL_ANNOTATION);
					// annotation must exist and the field type must not be primitive
					if (anno != null && !field.getType().isPrimitiveType())
						controlArray.add(field);
					aMonitor.worked(1);
				}
			}
		}
		// Returns an empty array, never null, when nothing matches.
		return controlArray.toArray(new FieldDeclaration[controlArray.size()]);
	}

	/**
	 * Get a list of the methods in the type that have an EventHandler annotation
	 */
	private static MethodDeclaration[] getHandledEvents(IType client, IProgressMonitor aMonitor)
	{
		// Follows the same parse-and-scan steps and monitor accounting as getControlReferences,
		// but over methods, keeping those that carry the EventHandler annotation.
		ICompilationUnit icu = client.getCompilationUnit();
		aMonitor.worked(1);

		CompilationUnit unit = ReaderUtil.parse(icu, true);
		aMonitor.worked(1);

		ArrayList<MethodDeclaration> methodArray = new ArrayList<MethodDeclaration>();
		if (unit instanceof CompilationUnit)
		{
			List types = unit.types();
			if (types.size() > 0)
			{
				TypeDeclaration type = (TypeDeclaration)types.get(0);
				MethodDeclaration[] methods = type.getMethods();
				aMonitor.worked(1);

				for (MethodDeclaration method : methods)
				{
					Annotation anno = ReaderUtil.findAnnotationMatch(method, EVENT_HANDLER_ANNOTATION);
					if (anno != null)
						methodArray.add(method);
					aMonitor.worked(1);
				}
			}
		}
		return methodArray.toArray(new MethodDeclaration[methodArray.size()]);
	}

    /**
     * Returns a string which concatenates passed strings into a camel-cased name.
     */
    public static String camelCase(String[] strings)
    {
        // Lowercases the first letter of the first string and uppercases the first letter of each
        // later one, so {"Foo", "bar"} gives "fooBar". Empty strings are skipped, but the case
        // rule follows the index, so {"", "bar"} gives "Bar".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; i++)
        {
            if (strings[i].length() > 0)
            {
                if (i == 0)
                {
                    sb.append(strings[i].substring(0, 1).toLowerCase());
                    sb.append(strings[i].substring(1));
                }
                else
                {
                    sb.append(strings[i].substring(0, 1).toUpperCase());
                    sb.append(strings[i].substring(1));
                }
            }
        }
        return sb.toString();
    }

    public static String makeMethodName(String[] strings)
	{
		// Joins the parts with underscores and no case change, e.g. {"on", "Click"} gives
		// "on_Click"; an empty array gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strings.length; i++)
		{
			if (i > 0)
				sb.append("_");
			sb.append(strings[i]);
		}
		return sb.toString();
	}

}
