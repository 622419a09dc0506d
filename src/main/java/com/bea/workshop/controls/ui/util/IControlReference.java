package com.bea.workshop.controls.ui.util;

import com.bea.workshop.controls.core.model.IControl;

/**
 * Represents a reference to an instance of an @{@link com.bea.workshop.controls.core.model.IControl} from within a
 * client, such as a Bean.  For example, an expression such as ...
 * <pre>
 * &#064;Control
 * private LoanProcessorControl lpc;
 * </pre>
 * ... is a control reference.  An instance of this class would have a field name equal to the field's name
 * ("<code>lpc</code> in this example) and an instance of the {@link com.bea.workshop.controls.core.model.IControl} interface
 * that generated the control class the <code>@Control</code> is annotating.
 *
 * @see @{@link com.bea.workshop.controls.core.model.IControl}
 */
public interface IControlReference
{

    /**
     * @return The name of the field variable defined by the client.
     */
    public String getFieldName();

    /**
     * @return An instance of the @{@link com.bea.workshop.controls.core.model.IControl} interface.
     */
    public IControl getControl();

}
