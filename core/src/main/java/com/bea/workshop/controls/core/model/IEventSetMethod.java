/*
 * Describes one event by the parts of its signature: name, return type, parameters and thrown
 * exceptions.
 */
package com.bea.workshop.controls.core.model;

import java.util.List;

/**
 * An event: a method of an event set. Every type is fully qualified.
 */
public interface IEventSetMethod
{
   public String getMethodName();

   public String getReturnType();

   public List<String> getParameterTypes();

   public List<String> getParameterNames();

   public List<String> getExceptionTypes();
}
