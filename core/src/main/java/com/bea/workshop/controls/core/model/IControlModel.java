package com.bea.workshop.controls.core.model;

import com.bea.workshop.common.model.IModel;

import java.util.Collection;

import org.eclipse.jdt.core.IJavaProject;

/**
 * The controls on one project's build path. Obtain it from {@link ControlManager}.
 */
public interface IControlModel
   extends IModel
{
   /**
    * @return The Java project whose build path is searched.
    */
   public IJavaProject getArtifact();

   /**
    * @param interfaceType The fully qualified control interface name.
    * @return The control, or <code>null</code> if the model has none of that name.
    */
   public IControl getControl(String interfaceType);

   /**
    * @return Every control the model has found.
    */
   public Collection<IControl> getControls();
}
