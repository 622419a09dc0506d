/*
 * Wraps an event set together with the control reference it belongs to and carries an editable
 * display name. The field name is read through the parent reference, so getFieldName needs a
 * non-null parent.
 */
package com.bea.workshop.controls.ui.util;

import com.bea.workshop.controls.core.model.IEventSet;

public class EventSetInfo
{
    private IEventSet eventSet;
    private IControlReference parent = null;
    private String _displayName = null;

    public EventSetInfo(IEventSet eventSet, IControlReference parent)
    {
        this.eventSet = eventSet;
        this.parent = parent;
        // The display name starts as the event set's own name, so a null eventSet fails here at
        // construction.
        this._displayName = eventSet.getName();
    }

    public IEventSet getEventSet()
    {
        return this.eventSet;
    }

    public String getFieldName()
    {
        return getParent().getFieldName();
    }

    public IControlReference getParent()
    {
        return this.parent;
    }

    public String getDisplayName()
    {

        return this._displayName;
    }

    /**
     * Changes only the label; the wrapped event set keeps its own name.
     */
    public void setDisplayName(final String displayName)
    {
        this._displayName = displayName;
    }
}
