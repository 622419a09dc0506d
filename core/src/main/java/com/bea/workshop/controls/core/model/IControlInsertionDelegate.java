package com.bea.workshop.controls.core.model;

import org.eclipse.jdt.core.IJavaElement;

/**
 * Inserts a declaration of a control into a Java source. Delegates are registered per control
 * interface with the <code>com.bea.workshop.controls.core.insertionDelegates</code> extension
 * point.
 */
public interface IControlInsertionDelegate
{
   /**
    * @return The inserted element, or <code>null</code> if nothing was inserted.
    */
   public IJavaElement insertControl(IControlInsertionDelegateContext context);
}
