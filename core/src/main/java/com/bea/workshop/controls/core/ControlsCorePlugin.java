/*
 * Keeps the running plug-in instance in a static field and logs exceptions to the plug-in's log
 * through that instance. The field is set when the platform constructs the plug-in and cleared
 * when it stops.
 */
package com.bea.workshop.controls.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The controls core plug-in: the control model, the control file templates, content types and
 * facets.
 */
public class ControlsCorePlugin
   extends Plugin
{
   public static final String PLUGIN_ID = "com.bea.workshop.controls.core";

   private static ControlsCorePlugin _plugin = null;

   public ControlsCorePlugin()
   {
      // The platform creates the instance; getDefault returns it.
      ControlsCorePlugin._plugin = this;
   }

   @Override
   public void stop(BundleContext context)
      throws Exception
   {
      super.stop(context);
      // Cleared after the superclass has stopped, so getDefault gives null from then on.
      ControlsCorePlugin._plugin = null;
   }

   /**
    * @return The plug-in instance, or <code>null</code> when it is not running.
    */
   public static ControlsCorePlugin getDefault()
   {
      return ControlsCorePlugin._plugin;
   }

   /**
    * Logs an exception as an error in this plug-in's log.
    */
   public static void log(Throwable e)
   {
      // A null exception message becomes an empty string; the exception itself still travels with
      // the status.
      IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR,
         e.getMessage() == null ? "" : e.getMessage(), e);
      getDefault().getLog().log(status);
   }
}
