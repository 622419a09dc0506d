package com.bea.workshop.controls.ui.util;

import com.bea.workshop.controls.core.model.IEventSet;
import com.bea.workshop.controls.core.model.IEventSetMethod;

import org.eclipse.jdt.core.Signature;

/**
 * Wraps one event method together with its EventSetInfo. Most getters walk up through the parent,
 * so parent must not be null.
 */
public class EventInfo
{
    private IEventSetMethod method = null;
    private EventSetInfo parent = null;


    public EventInfo(IEventSetMethod method, EventSetInfo parent)
    {
        this.method = method;
        this.parent = parent;
    }

    public IEventSetMethod getEventSetMethod()
    {
        return this.method;
    }

    public String getFieldName()
    {
        // Reaches the field through the event set's IControlReference.
        return getParent().getParent().getFieldName();
    }

    public EventSetInfo getParent()
    {
        return this.parent;
    }

    public IEventSet getEventSet()
    {
        return getParent().getEventSet();
    }

    /**
     * Returns the control's interface type and the event set's name, which is expected for control event handlers.
     * The format is: &lt;fully qualified interface type&gt;.&lt;event set name&gt;
     */
    public String getFullyQualifiedEventSetName()
    {
        // Example: interface type "com.acme.LoanProcessorControl" and event set "Callback" give
        // "com.acme.LoanProcessorControl.Callback".
        return getEventSet().getControl().getInterfaceType() + "." + getEventSet().getName(); //$NON-NLS-1$
    }

    /**
     * Returns the event method's name.
     */
    public String getEventName()
    {
        return getEventSetMethod().getMethodName();
    }

    /**
     * Returns the interface's simple name and the event set's name.
     * The format is: &lt;simple interface name&gt;.&lt;event set name&gt;.
     */
    public String getEventSetName()
    {
        // Example: with the same inputs this gives "LoanProcessorControl.Callback".
        return Signature.getSimpleName(getEventSet().getControl().getInterfaceType()) + "." + getEventSet().getName(); //$NON-NLS-1$
    }

    /**
     * @return The fully qualified class name from which the control was generated.
     * @see {@link com.bea.workshop.controls.core.model.IControl#getInterfaceType()}
     * <p/>
     */
    public String getFullyQualifiedControlName()
    {
        return getEventSet().getControl().getInterfaceType();
    }
}
