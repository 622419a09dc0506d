/*
 * Pairs a control with the name of the client field that refers to it; both values are set once,
 * in the constructor.
 */
package com.bea.workshop.controls.ui.util;

import com.bea.workshop.controls.core.model.IControl;

public class ControlInfo
{
    private IControl control;
    /**
     * The constructor always replaces this empty default, even when its argument is null.
     */
    private String fieldName = ""; //$NON-NLS-1$

    public ControlInfo(IControl control, String fieldName)
    {
        this.control = control;
        this.fieldName = fieldName;
    }

    public IControl getControl()
    {
        return control;
    }

    public String getFieldName()
    {
        return fieldName;
    }
}
