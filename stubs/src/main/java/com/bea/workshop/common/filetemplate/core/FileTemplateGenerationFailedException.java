/*
 * Stand-in for the maker's file template library, which no registry serves.
 */
package com.bea.workshop.common.filetemplate.core;

/**
 * Thrown when a file template cannot be filled or its file cannot be written.
 */
public class FileTemplateGenerationFailedException
   extends Exception
{
   private static final long serialVersionUID = 1L;

   public FileTemplateGenerationFailedException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
