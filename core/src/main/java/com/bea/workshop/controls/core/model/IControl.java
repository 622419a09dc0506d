package com.bea.workshop.controls.core.model;

import java.util.List;

/**
 * A control found on a project's build path: an interface annotated with
 * <code>@ControlInterface</code> or <code>@ControlExtension</code>.
 */
public interface IControl
{
   /**
    * @return The fully qualified name of the control interface.
    */
   public String getInterfaceType();

   /**
    * @return The fully qualified name of the implementation class: the <code>defaultBinding</code>
    *         of <code>@ControlInterface</code> when given, else the interface name plus "Impl"; for
    *         a <code>@ControlExtension</code>, the implementation of the control it extends;
    *         <code>null</code> when there is none.
    */
   public String getImplementationClassName();

   /**
    * @return True if the implementation implements
    *         <code>org.apache.beehive.controls.api.bean.Extensible</code>.
    */
   public boolean isExtensible();

   /**
    * @return The event sets of the control, inherited ones included.
    */
   public List<IEventSet> getEventSets();

   /**
    * @return The methods of the control interface, inherited ones included.
    */
   public List<IControlMethod> getMethods();

   /**
    * @return The insertion delegate registered for the control interface, or <code>null</code>.
    */
   public IControlInsertionDelegate getInsertionDelegate();

   /**
    * @return The model that found this control.
    */
   public IControlModel getModel();
}
