/*
 * Adds a new parameterless method, named by the user, to a control and keeps its interface and
 * implementations in step. run resolves the selected type and asks for a name in a dialog that
 * rejects identifiers already used by a parameterless method of that type. It then branches on the
 * kind of control: for an implementation it finds its direct control interfaces in a progress
 * dialog and adds the method to both sides; for an interface it finds implementing classes and
 * adds the method to each control implementation; for an extension it adds the method directly.
 * Where no counterpart is found, or where other implementers exist, a yes/no question decides.
 * addMethod does every insertion: it takes the method body from JDT code generation, picks the
 * interface or class template, formats the result and creates the method in the type.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

import com.bea.wlw.template.ITemplateBean;
import com.bea.workshop.common.template.core.TemplateService;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.controls.core.ControlsFileUtil;
import com.bea.workshop.controls.insertmenu.ControlMethodInsertBean;
import com.bea.workshop.controls.insertmenu.Util;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.CodeGeneration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Action for inserting a method in a Controls file.
 */
public class InsertControlMethodAction extends InsertAction
{
	/**
	 * Localized dialog titles, messages, default method name and progress text.
	 */
	private static ResourceLoader _resourceLoader = new ResourceLoader(
			InsertControlMethodAction.class);
	
	/**
	 * Template for classes, which receives the generated body; interfaces use the second template.
	 */
	private static final String TEMPLATE_CONTROL_INSERT_METHOD_IMPL = "com.bea.workshop.controls.insertmenu.requestInsertMethodImplementation";
	private static final String TEMPLATE_CONTROL_INSERT_METHOD_INTF = "com.bea.workshop.controls.insertmenu.requestInsertMethodInterface";
	
    /**
     * @see org.eclipse.ui.IActionDelegate#run
     */
    public void run(IAction action) 
	{
    	IType selectedType = getSelectedType();
    	// Nothing is selected or the file has no primary type, so the action does nothing.
    	if (selectedType == null) {
    			return;
    	}	
    		
    	// allow the user to specify a name for the new method
    	String methodName = getMethodName(selectedType);
    	// A null name means the user cancelled the dialog.
    	if (methodName == null) {
    		return;
    	}
    	
	    // Implementation, then interface, then extension is tested, and the first kind that
	    // matches decides the branch.
	    if (ControlsFileUtil.isControlImplementation(selectedType)) 
	    {
            IType controlImpl = selectedType;

            // The hierarchy lookup runs in a ProgressMonitorDialog that forks to a worker thread
            // and can be cancelled.
            ControlAnalyzer analyzer = new ControlAnalyzer(controlImpl);
            try {
            	new ProgressMonitorDialog(currentShell).run(true, true, analyzer);
            } catch (Exception e) {
    			// If the dialog run fails, analyzer keeps its empty array and the code below takes
    			// the no-interface branch.
    			LoggingService.logException(ControlsUiPlugin.getDefault(),e);
            }
            if (analyzer.getInterfaces().length > 0) {
                // Only the first direct control interface gets the method; if the class implements
                // control interfaces A and B, B is left unchanged.
                IType controlInterface = analyzer.getInterfaces()[0];

                // first add the method to the implementation
                IMethod method = addMethod(methodName, controlImpl);
                
                // add to the interface
                addMethod(methodName, controlInterface);
                
                // The implementation's new method is revealed, not the interface's.
                Util.show(method);
            } else {
            	// On Yes the method goes into the implementation alone.
            	boolean confirmed = MessageDialog.openQuestion(currentShell, _resourceLoader.resource("no-iface-found-title"),_resourceLoader.resource("no-iface-found-text"));
                if (confirmed) 
                {
               		IMethod method = addMethod(methodName, controlImpl);
               		Util.show(method);
                }
            }
        } 
        else if (ControlsFileUtil.isControlInterface(selectedType)) 
        {
            // Final so the anonymous runnable can read the interface and fill both lists.
            final IType controlInterface = selectedType;
            // Subset of allImpls that ControlsFileUtil recognises as control implementations.
            final List<IType> controlImpls = new ArrayList<IType>();
            // Every non-derived implementing class found in the hierarchy.
            final List<IType> allImpls = new ArrayList<IType>();
            
            boolean cancel = false;
            try {
				new ProgressMonitorDialog(currentShell).run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try
						{
							ITypeHierarchy hierarchy = controlInterface.newTypeHierarchy(monitor);
							// getImplementingClasses returns the classes in the hierarchy that
							// implement the interface.
							IType types[] = hierarchy.getImplementingClasses(controlInterface);
							for (IType type: types) {
								// skip implementation classes in derived (generated) files
								if (type.getResource() instanceof IFile && ((IFile)type.getResource()).isDerived()) {
									continue;
								}
								allImpls.add(type);
								if (ControlsFileUtil.isControlImplementation(type)) {
									controlImpls.add(type);
								}
							}
						}
						catch(JavaModelException e)
						{
							// Wrapped so ProgressMonitorDialog passes it out to the catch below,
							// which logs it and sets cancel.
							throw new InvocationTargetException(e);
						}
					}
				});
			} catch (InterruptedException e) {
				// The user cancelled the search, so no method is added anywhere.
				cancel = true;
            } catch (InvocationTargetException e) {
    			LoggingService.logException(ControlsUiPlugin.getDefault(),e);
				cancel = true;
			}
            if (!cancel) {
	            if (controlImpls.size() > 0)
	            {
	            	// For example, three non-derived implementers of which two are control
	            	// implementations gives 3 > 2, so the user is asked first.
	            	boolean foundNonControlImpls = allImpls.size() > controlImpls.size();
	            	boolean go = true;
	            	if (foundNonControlImpls) {
	            		go = MessageDialog.openQuestion(currentShell, _resourceLoader.resource("non-control-impls-found-title"),
						_resourceLoader.resource("non-control-impls-found-text"));
					}
					if (go)
					{
						// The interface is changed first, then each control implementation, and
						// the interface's method is revealed.
						IMethod method = addMethod(methodName, controlInterface);
						for (IType impl: controlImpls) {
						   addMethod(methodName, impl);
						}
	
						Util.show(method);
					}
	            }
	            else 
	            {
	            	// No control implementation was found, although non-control implementers may
	            	// exist; on Yes only the interface gets the method.
	            	boolean confirmed = MessageDialog.openQuestion(currentShell, _resourceLoader.resource("no-impl-found-title"), _resourceLoader.resource("no-impl-found-text"));
	            	if (confirmed) 
	            	{
	           		 	IMethod method = addMethod(methodName, controlInterface);
	           		 	Util.show(method);
	            	}
	            }
            }
        } 
        else if (ControlsFileUtil.isControlExtension(selectedType)) 
        {
            // extensions get the method without any confirmation
            IMethod method = addMethod(methodName, selectedType);
            Util.show(method);
        } 
        else 
        {
        	// Reached only if a type is none of the three kinds; without assertions enabled
        	// nothing happens.
        	assert false : "InsertControlMethodAction is only valid for control interface, impl, or extension";
        }
	}

	/**
	 * We use this method to add methods to both the implementation and the interface.
	 */
    public static IMethod addMethod(String methodName, IType aType)
	{
    	// Any failure, including createMethod rejecting the text, is logged and null is returned.
    	try
    	{
            // create method
            String methodBody = CodeGeneration.getMethodBodyContent(aType.getCompilationUnit(), aType.getElementName(), methodName, false, "", Util.NEW_LINE);
            // A null body becomes an empty string so the template always receives text.
            if (methodBody == null) {
          	    methodBody = "";
            }

            ITemplateBean bean = new ControlMethodInsertBean(methodName, methodBody);

            String templateFileId;
            // isInterface picks the template, so the same call serves interface and class.
            if (aType.isInterface()) {
               templateFileId = TEMPLATE_CONTROL_INSERT_METHOD_INTF;
            }
            else {
               templateFileId = TEMPLATE_CONTROL_INSERT_METHOD_IMPL;
            }
            
            // The bean passes the method name and body into the template.
            String methodStr = TemplateService.generate(templateFileId, bean);	            				
            methodStr = Util.formatBodyDeclaration(methodStr);
            	            
            // add method
            return aType.createMethod(methodStr, null, true, new NullProgressMonitor());
    	}
		catch(Exception e)
		{
			LoggingService.logException(ControlsUiPlugin.getDefault(),e);
		}
            				
		// the method could not be added
		return null;
	}
    
	/**
	 * Pops up a dialog box to obtain a method name.
	 */
	private String getMethodName(final IType type)
	{
		// set the title, label, default, and a validator
		String title = _resourceLoader.resource("dialog-title");
		String label = _resourceLoader.resource("text-label");
		
		// Look for a method that doesn't already exist
		final String defaultName = _resourceLoader.resource("default-name");
		// Probing starts at the plain default name and appends 1, 2, … until no parameterless
		// method with that name exists, so if the default and default+"1" are taken, default+"2"
		// is proposed.
		String value = defaultName;
		int i = 0;
		// Only methods without parameters count as taken; an overload with parameters does not
		// block a name.
		while (type.getMethod(value, new String[0]) != null && type.getMethod(value, new String[0]).exists()) {
			value = defaultName + ++i;
		}
		
		// This check runs after Util's Java identifier check and rejects any name already used by
		// a parameterless method of the type.
		return Util.getFromInputDialog(title, label, value, currentShell, new IInputValidator()
		{
			public String isValid(String newText)
			{
				IMethod method = type.getMethod(newText, new String[0]);
				if (method != null && method.exists()) {
					return _resourceLoader.resource("method-already-exists", new Object[]{newText});
				}
				return null;
			}
		});
	}
	
    /**
     * Runnable for the progress dialog that collects the implementation's direct control
     * interfaces for run to read afterwards.
     */
    private class ControlAnalyzer implements IRunnableWithProgress
    {
    	/**
    	 * Stays empty until run assigns the result of getControlInterfaces.
    	 */
    	private IType[] interfaces = new IType[0];
    	private IType impl;

	    public ControlAnalyzer (IType aControlImpl)
    	{
    		impl = aControlImpl;
    	}
    	
		public void run(IProgressMonitor aMonitor) throws InvocationTargetException, InterruptedException {
 		   try
		   {	
	   			// The task is declared as four units but only two are reported before done.
	   			aMonitor.beginTask(_resourceLoader.resource("analyzing-control"), 4);
	    		aMonitor.worked(1);
				// Only interfaces implemented directly by the class are returned, filtered to
				// control interfaces.
				interfaces = Util.getControlInterfaces(impl, aMonitor);
	    		aMonitor.worked(1);
	    		aMonitor.done();
		   }
		    catch(Exception e)
		    {
		    	// An exception is logged and interfaces keeps its earlier value.
		    	LoggingService.logException(ControlsUiPlugin.getDefault(),e);
		    }
	    }

		/**
		 * Read by run on the UI thread after the progress dialog returns.
		 */
		public IType[] getInterfaces()
		{
			return interfaces;
		}
    }
}
