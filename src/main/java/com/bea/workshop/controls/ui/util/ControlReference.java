package com.bea.workshop.controls.ui.util;

import com.bea.workshop.controls.core.model.IControl;

/**
 * A simple implementation that associates a control instance with a field name.
 */
public class ControlReference implements IControlReference
{

    /**
     * The empty-string default is always overwritten by the constructor argument.
     */
    private String fieldName = ""; //$NON-NLS-1$
    private IControl control = null;

    /**
     * Construct an instance which associates
     * <code>control</code> with
     * <code>fieldName</code>.
     *
     * @param control   The control instance.
     * @param fieldName The field name of the client of the control.
     */
    public ControlReference(IControl control, String fieldName)
    {
        this.control = control;
        this.fieldName = fieldName;
    }

    public String getFieldName()
    {
        return this.fieldName;
    }

    public IControl getControl()
    {
        return control;
    }

    /**
     * These package-private setters let this package rebind a reference after construction.
     */
    void setControl(IControl control)
    {
        this.control = control;
    }

    void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

}
