package com.bea.workshop.controls.ui.decorators;

import com.bea.workshop.common.ui.util.AbstractDecorator;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;

/**
 * Provides a label decoration for any implementations contained within likely control implementation file type.
 * 
 * 
 */
public class ControlImplementationDecorator extends AbstractDecorator
{
    /**
     * Loaded once from this plug-in's bundle and shared by every decoration call.
     */
    public static final ImageDescriptor CONTROL_IMPL_DECORATOR = ControlsUiPlugin.imageDescriptorFromPlugin(ControlsUiPlugin.PLUGIN_ID,
    		"icons/decorators/control-impl-8.gif"); //$NON-NLS-1$


    //
    // Decorator overrides
    //

    @Override
    public void decorate(Object element, IDecoration decoration)
    {
        // Only elements whose content type matches the control implementation ID get the overlay,
        // in the bottom-right corner; all others are left undecorated.
        if(hasContentTypeId(element, "com.bea.workshop.controls.core.ControlImplementation")) //$NON-NLS-1$
        	decoration.addOverlay(CONTROL_IMPL_DECORATOR, IDecoration.BOTTOM_RIGHT);
    }
}
