package com.bea.workshop.controls.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ControlsUiPlugin extends AbstractUIPlugin
{
    /**
     * Feature and plugin IDs.
     */
   public static final String CONTROLS_FEATURE_ID = "workshop.beehive.controls";
   public static final String WLS_CONTROLS_FEATURE_ID = "wls.controls";
   public static final String PLUGIN_ID = "com.bea.workshop.controls.ui";

   /**
    * Singleton plugin instance variable.
    */
   private static ControlsUiPlugin _plugin = null;

   /**
    * Default constructor.
    */
   public ControlsUiPlugin()
   {
      // The platform creates the instance, and the constructor records it so getDefault can return
      // it.
      ControlsUiPlugin._plugin = this;
   }

   /**
    * @param context
    * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
    */
   @Override
   public void stop(BundleContext context) throws Exception
   {
      super.stop(context);
      // Cleared after super.stop, so getDefault returns null once the plug-in has stopped.
      ControlsUiPlugin._plugin = null;
   }

   /**
    * Retrieves the singleton plugin instance.
    *
    * @return The plugin instance.
    */
   public static ControlsUiPlugin getDefault()
   {
      return ControlsUiPlugin._plugin;
   }

   /**
     * Convenience method for logging exceptions as errors.
     */
    public static void log(Throwable e) {
        // Requires a running plug-in, because getDefault is null before construction and after
        // stop. A null exception message is logged as an empty string.
        IStatus status = new Status(IStatus.ERROR, getDefault().getBundle().getSymbolicName(),
                IStatus.ERROR, e.getMessage() == null ? "" : e.getMessage(), e);
        getDefault().getLog().log(status);
    }

}
