/*
 * Wraps one IControl and works out its display values on every call, holding no state beyond the
 * control reference.
 */
package com.bea.workshop.controls.core.model.friend;

import com.bea.workshop.controls.core.model.IControl;

import org.eclipse.jdt.core.Signature;

/**
 * What the controls label provider shows of a control. The label is the interface's simple name.
 * The model reads no palette information (description, group, priorities, palette inclusion,
 * icon) from controls, so those are <code>null</code> and the label provider's callers use their
 * defaults.
 */
public class ControlUIBridge
{
   private final IControl _control;

   public ControlUIBridge(IControl control)
   {
      _control = control;
   }

   /**
    * Signature.getSimpleName drops the qualifier, so "a.b.FooControl" gives "FooControl"; a name
    * in the default package comes back unchanged.
    */
   public String getLabel()
   {
      return Signature.getSimpleName(_control.getInterfaceType());
   }

   public String getDescription()
   {
      return null;
   }

   public String getGroup()
   {
      return null;
   }

   public Integer getGroupPriority()
   {
      return null;
   }

   public Boolean getIncludeInPalette()
   {
      return null;
   }

   public Integer getPalettePriority()
   {
      return null;
   }

   public Integer getPriority()
   {
      return null;
   }

   public String getIconPath()
   {
      return null;
   }
}
