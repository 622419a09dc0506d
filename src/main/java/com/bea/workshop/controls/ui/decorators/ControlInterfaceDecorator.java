package com.bea.workshop.controls.ui.decorators;

import com.bea.workshop.common.ui.util.AbstractDecorator;
import com.bea.workshop.controls.ui.ControlsUiPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;

/**
 * Provides a label decoration for any interfaces contained within likely control interface file type.
 * 
 * 
 */
public class ControlInterfaceDecorator extends AbstractDecorator
{
    /**
     * Loaded once from this plug-in's bundle and shared by every decoration call.
     */
    public static final ImageDescriptor CONTROL_INTERFACE_DECORATOR = ControlsUiPlugin.imageDescriptorFromPlugin(ControlsUiPlugin.PLUGIN_ID,
    		"icons/decorators/control-interface-8.gif"); //$NON-NLS-1$


    //
    // Decorator overrides
    //

    @Override
    public void decorate(Object element, IDecoration decoration)
    {
        // Only elements whose content type matches the control interface ID get the overlay, in
        // the bottom-right corner; all others are left undecorated.
        if(hasContentTypeId(element, "com.bea.workshop.controls.core.ControlInterface")) //$NON-NLS-1$
        	decoration.addOverlay(CONTROL_INTERFACE_DECORATOR, IDecoration.BOTTOM_RIGHT);
    }
}
