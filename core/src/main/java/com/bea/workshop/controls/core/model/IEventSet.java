package com.bea.workshop.controls.core.model;

import java.util.List;

/**
 * A nested interface of a control annotated with <code>@EventSet</code>.
 */
public interface IEventSet
{
   /**
    * @return The simple name of the event set interface.
    */
   public String getName();

   /**
    * @return The control that declares or inherits this event set.
    */
   public IControl getControl();

   /**
    * @return The events of this event set.
    */
   public List<IEventSetMethod> getMethods();
}
