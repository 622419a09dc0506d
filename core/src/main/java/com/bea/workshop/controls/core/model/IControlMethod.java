/*
 * Describes one method of a control; because the control's method list includes inherited methods,
 * getDeclaringType can name a super-interface rather than the control's own interface.
 */
package com.bea.workshop.controls.core.model;

import java.util.List;

/**
 * A method of a control interface.
 */
public interface IControlMethod
{
   public IControl getControl();

   /**
    * @return The fully qualified name of the interface that declares the method.
    */
   public String getDeclaringType();

   public String getName();

   /**
    * @return The fully qualified parameter types.
    */
   public List<String> getParameterTypes();
}
