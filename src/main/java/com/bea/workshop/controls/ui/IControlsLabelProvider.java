package com.bea.workshop.controls.ui;

import org.eclipse.jface.viewers.ILabelProvider;

/**
 * Extends ILabelProvider with a control's palette metadata: description, group, priorities,
 * palette inclusion and icon path. Every getter returns null when the element has no such value,
 * so callers supply their own defaults.
 */
public interface IControlsLabelProvider
   extends ILabelProvider
{
   /**
    * Retrieves the description from the specified element.
    *
    * @param element The element.
    * @return The description, or <code>null</code> if not found. 
    */
   public abstract String getDescription(Object element);

   /**
    * Retrieves the group from the specified element.
    *
    * @param element The element.
    * @return The group, or <code>null</code> if not found. 
    */
   public abstract String getGroup(Object element);

   /**
    * Retrieves the group priority from the specified element.
    *
    * @param element The element.
    * @return The group priority, or <code>null</code> if not found. 
    */
   public abstract Integer getGroupPriority(Object element);

   /**
    * Retrieves the include in palette flag from the specified element.
    *
    * @param element The element.
    * @return The include in palette flag, or <code>null</code> if not found. 
    */
   public abstract Boolean getIncludeInPalette(Object element);

   /**
    * Retrieves the palette priority from the specified element.
    *
    * @param element The element.
    * @return The palette priority, or <code>null</code> if not found. 
    */
   public abstract Integer getPalettePriority(Object element);

   /**
    * Retrieves the priority from the specified element.
    *
    * @param element The element.
    * @return The priority, or <code>null</code> if not found. 
    */
   public abstract Integer getPriority(Object element);

   /**
    * Retrieves the icon path from the specified element.
    *
    * @param element The element.
    * @return The icon path, or <code>null</code> if not found. 
    */
   public abstract String getIconPath(Object element);
}
