/*
 * Adapts objects to a label provider for controls: when asked for ILabelProvider or
 * IControlsLabelProvider it returns a ControlsLabelProvider, and for any other adapter type it
 * returns null.
 */
package com.bea.workshop.controls.ui;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.viewers.ILabelProvider;

public class ControlModelAdapterFactory
   implements IAdapterFactory
{
   public ControlModelAdapterFactory()
   {
      
   }
   
   public Object getAdapter(Object adaptableObject, Class adapterType)
   {
      if (   (adapterType != ILabelProvider.class)
          && (adapterType != IControlsLabelProvider.class))
         return null;
      
      // A new provider is created on each call, so callers do not share provider state.
      return new ControlsLabelProvider();
   }

   public Class[] getAdapterList()
   {
      return new Class[] { ILabelProvider.class,
                           IControlsLabelProvider.class };
   }
}
