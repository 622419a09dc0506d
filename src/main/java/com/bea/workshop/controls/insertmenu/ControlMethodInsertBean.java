/*
 * Gives a method template its name and body text. Both are fixed by the constructor and have no
 * setters, so a bean describes exactly one method and a change needs a new bean.
 */
package com.bea.workshop.controls.insertmenu;

import com.bea.wlw.template.TemplateBeanAdapter;

/**
 * Bean for a method inserted into a control interface (name only) or implementation (name and
 * body).
 */
public class ControlMethodInsertBean extends TemplateBeanAdapter
{
   private String _methodName;
   private String _methodBody;

   /**
    * @param methodName The name of the method.
    * @param methodBody The body of the method, without braces.
    */
   public ControlMethodInsertBean(String methodName, String methodBody)
   {
      _methodName = methodName;
      _methodBody = methodBody;
   }

   public String getMethodName()
   {
      return _methodName;
   }

   public String getMethodBody()
   {
      return _methodBody;
   }
}
