package com.bea.workshop.controls.ui.util;

/**
 * Represents an event handler associated with a control.
 */
public interface IControlEventHandler
{

    /**
     * @return The field name of the client that associates the handler with the control instance.
     */
    public String getField();

    /**
     * @return The fully qualified event set/listener.
     */
    public String getFullyQualifiedEventSet();

    /**
     * @return The event name, excluding the event set.
     */
    public String getEventName();
}
