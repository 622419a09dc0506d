package com.bea.workshop.controls.ui.actions;

import com.bea.workshop.common.ui.actions.OpenArtifactAction;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.controls.core.model.ControlModelUtil;
import com.bea.workshop.controls.core.model.IControl;
import com.bea.workshop.controls.core.model.IControlMethod;
import com.bea.workshop.controls.core.model.IControlModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

/**
 * Action for navigating to the source of a ControlMethod object.  Extends the <code>OpenArtifactAction</code>
 * class, which encapsulates the basic logic for opening a source artifact.  This class only adds the steps for
 * defining the <code>IAdaptable</code> artifact, namely, finding the <code>IMethod</code> in source.
 *
 */
public class GotoControlMethodAction extends OpenArtifactAction {

    /**
     * An enum for the set of options that defines which source to open.
     */
    public static enum TypeOption
    {
        /**
         * Opens the interface type.
         */
        Interface,

        /**
         * Opens the implementation type.
         */
        Impl,

        /**
         * Opens the implementation if present; otherwise opens the interface.
         */
        PreferImpl}

    private static final ResourceLoader _resourceLoader = new ResourceLoader(GotoControlMethodAction.class);

    private IMethod _imethod;
    private IControlMethod _controlMethod;
    
    /**
     * Constructs a new GoToControlMethodAction object.
     *
     * @param meth the control method to open
     */
    public GotoControlMethodAction(IControlMethod meth) {
        this(meth, TypeOption.PreferImpl);
    }

    /**
     * Constructs a new GoToControlMethodAction object.
     *
     * @param meth the control method to open
     * @param option an enum that defines which source to open
     */
    public GotoControlMethodAction(IControlMethod meth, TypeOption option) {
        assert meth != null;

        _controlMethod = meth;
        setText(_resourceLoader.resource("text")); //$NON-NLS-1$

        setMemberData(option);
    }
    
    /**
     * Tries the implementation type first unless the option is Interface, then falls back to the
     * declaring interface unless the option is Impl. If no existing method is found, the action is
     * disabled.
     */
    private void setMemberData(final TypeOption option) {
        IType controlType = null;

        final IControl control = _controlMethod.getControl();

        final IControlModel model = control.getModel();
        // The cast assumes the model's artifact is always a Java project; any other artifact type
        // throws ClassCastException here.
        final IJavaProject proj = (IJavaProject) model.getArtifact();
        final IProject project = proj.getProject();
        if (option != TypeOption.Interface) {
            final String implClassName = control.getImplementationClassName();

            if (!StringUtil.isEmpty(implClassName)) {
                controlType = ClassUtil.getType(implClassName, project);

                if (controlType != null && controlType.exists()) {
                    _imethod = ControlModelUtil.findMethod(_controlMethod, controlType);
                }
            }
        }

        // The fallback runs only when the implementation lookup found no existing method. With
        // Impl, a missing implementation leaves the action disabled.
        if ((option != TypeOption.Impl) && ((_imethod == null) || !_imethod.exists())) {
            final String ifaceClassName = _controlMethod.getDeclaringType();
            controlType = ClassUtil.getType(ifaceClassName, project);

            if (controlType != null && controlType.exists()) {
                _imethod = ControlModelUtil.findMethod(_controlMethod, controlType);
            }
        }

        // if the subject is null or doesn't exist, disable the action
        if ((_imethod == null) || !_imethod.exists()) {
            setEnabled(false);
        }
    }
    
    /**
     * Returns the Java Element in the Eclipse model that is represented by the
     * artifact reference from this action.
     */
    public IAdaptable getArtifactReference() {
        // Null or a non-existent method when setMemberData disabled the action.
        return _imethod;
    }
}
