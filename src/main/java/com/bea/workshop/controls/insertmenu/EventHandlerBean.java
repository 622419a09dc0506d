/*
 * Holds the pieces of source text a template joins into one event handler method. The field, the
 * event set literal and the event name say which control event the method handles. The return
 * type, method name, parameter list, throws clause and body make up its declaration. Each value
 * has its own setter and is null until set, and the bean does no checking or formatting of its
 * own.
 */
package com.bea.workshop.controls.insertmenu;

import com.bea.wlw.template.TemplateBeanAdapter;

/**
 * Bean for an event handler method: the control field and event it handles, and the method's
 * signature and body as source text.
 */
public class EventHandlerBean extends TemplateBeanAdapter
{
   private String _field;
   private String _eventSet;
   private String _event;
   private String _returnType;
   private String _body;
   private String _methodName;
   /**
    * Holds text only, with no parentheses, so an empty string stands for a method without
    * parameters.
    */
   private String _methodParams;
   /**
    * Carries its own leading space, so the empty string means no throws clause and a value such as
    * " throws IOException" needs no extra separator.
    */
   private String _exceptions;

   /**
    * @return The name of the control field whose event is handled.
    */
   public String getField()
   {
      return _field;
   }

   public void setField(String field)
   {
      _field = field;
   }

   /**
    * @return The event set as a class literal, such as "Foo.Callback.class".
    */
   public String getEventSet()
   {
      return _eventSet;
   }

   public void setEventSet(String eventSet)
   {
      _eventSet = eventSet;
   }

   /**
    * @return The name of the event (the event set method).
    */
   public String getEvent()
   {
      return _event;
   }

   public void setEvent(String event)
   {
      _event = event;
   }

   public String getReturnType()
   {
      return _returnType;
   }

   public void setReturnType(String returnType)
   {
      _returnType = returnType;
   }

   /**
    * @return The statements of the method body, such as "return null;".
    */
   public String getBody()
   {
      return _body;
   }

   public void setBody(String body)
   {
      _body = body;
   }

   public String getMethodName()
   {
      return _methodName;
   }

   public void setMethodName(String methodName)
   {
      _methodName = methodName;
   }

   /**
    * @return The parameter list without parentheses, such as "String a, int b".
    */
   public String getMethodParams()
   {
      return _methodParams;
   }

   public void setMethodParams(String methodParams)
   {
      _methodParams = methodParams;
   }

   /**
    * @return The throws clause with a leading space, such as " throws IOException", or "".
    */
   public String getExceptions()
   {
      return _exceptions;
   }

   public void setExceptions(String exceptions)
   {
      _exceptions = exceptions;
   }
}
