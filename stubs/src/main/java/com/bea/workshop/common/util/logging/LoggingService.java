/*
 * Stand-in for the maker's shared library, which no registry serves: writes to a plug-in's log.
 */
package com.bea.workshop.common.util.logging;

import org.eclipse.core.runtime.Plugin;

/**
 * Logs problems and debug messages to the log of the plug-in they concern.
 */
public class LoggingService
{
   /**
    * Logs an exception as an error.
    */
   public static void logException(Plugin plugin, Throwable t)
   {
      plugin.getLog().error(t.toString(), t);
   }

   /**
    * Logs an exception that the caller cannot recover from, as an error.
    */
   public static void logFatal(Plugin plugin, Throwable t)
   {
      plugin.getLog().error("Fatal: " + t, t);
   }

   /**
    * Logs a message as information when the plug-in is in debug mode; does nothing otherwise.
    */
   public static void logDebug(Plugin plugin, String message)
   {
      if (plugin.isDebugging())
      {
         plugin.getLog().info(message);
      }
   }
}
