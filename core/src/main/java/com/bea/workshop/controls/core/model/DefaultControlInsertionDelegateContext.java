/*
 * Carries one Insert Control request to an insertion delegate. The control and the compilation
 * unit are fixed when the context is built. The declared type name is the only value that can
 * change, and it starts as null, so the control's interface type is declared until someone calls
 * setControlTypeName.
 */
package com.bea.workshop.controls.core.model;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;

/**
 * The insertion context of the Insert Control action: the chosen control and the compilation
 * unit, with a generated field name at the default place. A delegate may set the type to declare,
 * e.g. an extension it created first.
 */
public class DefaultControlInsertionDelegateContext
   implements IControlInsertionDelegateContext
{
   private final IControl _control;

   private final ICompilationUnit _compilationUnit;

   /**
    * Null until it is set. Because the same instance is handed along, whatever one step sets here
    * is what every later getControlTypeName call on this context returns.
    */
   private String _controlTypeName;

   public DefaultControlInsertionDelegateContext(IControl control, ICompilationUnit compilationUnit)
   {
      _control = control;
      _compilationUnit = compilationUnit;
   }

   public ICompilationUnit getCompilationUnit()
   {
      return _compilationUnit;
   }

   public IControl getControl()
   {
      return _control;
   }

   public String getControlTypeName()
   {
      return _controlTypeName;
   }

   public void setControlTypeName(String controlTypeName)
   {
      _controlTypeName = controlTypeName;
   }

   /**
    * @return <code>null</code>: the delegate generates the field name.
    */
   public String getFieldName()
   {
      return null;
   }

   /**
    * @return <code>null</code>: the delegate inserts at its default place.
    */
   public IJavaElement getInsertionElementSibling()
   {
      return null;
   }
}
