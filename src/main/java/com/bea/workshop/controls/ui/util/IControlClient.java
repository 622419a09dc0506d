package com.bea.workshop.controls.ui.util;

import java.util.Collection;

/**
 * An object representing information collected from analyzing a client of an {@link com.bea.workshop.controls.core.model.IControl}
 */
public interface IControlClient
{

    /**
     * Returns a collection of {@link com.bea.workshop.controls.ui.util.IControlReference} references involving an IControl.
     *
     * @return The collection of control references.
     */
    public Collection<IControlReference> getControlReferences();


    /**
     * @return True if this client has one or more control references; false otherwise.
     */
    public boolean hasControlReferences();

    /**
     * @return A collection of {@link com.bea.workshop.controls.ui.util.IControlEventHandler} instances.
     */
    public Collection<IControlEventHandler> getControlEventHandlers();

    /**
     * @return True if there is one or more {@link com.bea.workshop.controls.ui.util.IControlEventHandler} instances for this client; false otherwise.
     */
    public boolean hasControlEventHandlers();

}
