/*
 * Stand-in for the maker's model library, which no registry serves.
 */
package com.bea.workshop.common.model;

/**
 * Thrown when a model's update cannot finish for a caller that waits on it.
 */
public class UpdateBlockedException
   extends Exception
{
   private static final long serialVersionUID = 1L;

   public UpdateBlockedException(String message)
   {
      super(message);
   }
}
