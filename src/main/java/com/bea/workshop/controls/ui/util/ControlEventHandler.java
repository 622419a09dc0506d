/*
 * Holds three strings that describe a control event handler: the client field name, the event set
 * name and the event name. All three are fixed at construction, and the getters return them
 * unchanged.
 */
package com.bea.workshop.controls.ui.util;

/**
 * A simple implementation of {@link com.bea.workshop.controls.ui.util.IControlEventHandler}
 */
public class ControlEventHandler implements IControlEventHandler
{

    private String _field = null;
    private String _eventSetName = null;
    private String _eventName = null;

    public ControlEventHandler(String field,
            String eventSetName,
            String eventName)
    {
        _field = field;
        _eventSetName = eventSetName;
        _eventName = eventName;
    }

    public String getField()
    {
        return _field;
    }

    /**
     * Returns the event set name exactly as it was passed in; nothing here qualifies it.
     */
    public String getFullyQualifiedEventSet()
    {
        return _eventSetName;
    }

    public String getEventName()
    {
        return _eventName;
    }

}
