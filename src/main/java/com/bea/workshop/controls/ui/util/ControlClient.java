package com.bea.workshop.controls.ui.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @see com.bea.workshop.controls.ui.util.IControlClient
 */
public class ControlClient implements IControlClient
{

    /**
     * Both lists keep insertion order and allow duplicates.
     */
    private Collection<IControlReference> references;
    private Collection<IControlEventHandler> handlers;

    /**
     * Constructs an instance with no control references or event handlers.
     */
    public ControlClient()
    {
        references = new ArrayList<IControlReference>();
        handlers = new ArrayList<IControlEventHandler>();
    }

    /**
     * @see com.bea.workshop.controls.ui.util.IControlClient#getControlReferences
     */
    public Collection<IControlReference> getControlReferences()
    {
        // Returns the live list, so changes made by the caller show up in this client.
        return references;
    }

    /**
     * Add a control reference to the control reference collection returned by
     * {@link #getControlReferences}.
     *
     * @param reference
     */
    void addReference(IControlReference reference)
    {
        // Package-private, so only code in this package can add references.
        references.add(reference);
    }

    /**
     * @see com.bea.workshop.controls.ui.util.IControlClient#hasControlReferences
     */
    public boolean hasControlReferences()
    {
        // False for a newly constructed client until a reference is added.
        return references.size() > 0;
    }

    /**
     * Adds an {@link IControlEventHandler} to the control event handler
     * collection returned by {@link #getControlEventHandlers}
     */
    public void addControlEventHandler(IControlEventHandler handler)
    {
        handlers.add(handler);
    }

    /**
     * @see com.bea.workshop.controls.ui.util.IControlClient#hasControlEventHandlers
     */
    public boolean hasControlEventHandlers()
    {
        return handlers.size() > 0;
    }

    /**
     * @see com.bea.workshop.controls.ui.util.IControlClient#getControlEventHandlers
     */
    public Collection<IControlEventHandler> getControlEventHandlers()
    {
        // Returns the live list; handlers added later show up in a collection obtained earlier.
        return handlers;
    }
}
