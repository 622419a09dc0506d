/*
 * Defines what a delegate reads before it inserts, plus one setter. A null from
 * getControlTypeName, getFieldName or getInsertionElementSibling means the delegate uses its
 * default, and setControlTypeName lets an earlier step change the declared type before the
 * insertion runs.
 */
package com.bea.workshop.controls.core.model;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;

/**
 * What an insertion delegate reads: where to insert which control, and under which names.
 */
public interface IControlInsertionDelegateContext
{
   public ICompilationUnit getCompilationUnit();

   public IControl getControl();

   /**
    * @return The type to declare, or <code>null</code> for the control's interface type.
    */
   public String getControlTypeName();

   public void setControlTypeName(String controlTypeName);

   /**
    * @return The field name, or <code>null</code> for a generated one.
    */
   public String getFieldName();

   /**
    * @return The member to insert before, or <code>null</code> for the default place.
    */
   public IJavaElement getInsertionElementSibling();
}
