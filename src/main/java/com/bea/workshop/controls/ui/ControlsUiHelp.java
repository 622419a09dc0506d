package com.bea.workshop.controls.ui;

/**
 * Help context IDs for the Controls UI plugin.
 */
public class ControlsUiHelp
{
   /**
    * Equals the plug-in ID plus a dot, and starts every help context ID.
    */
   public static final String PREFIX = "com.bea.workshop.controls.ui.";
 
   public static final String NEW_CONTROL_WIZARD_PAGE =
      ControlsUiHelp.PREFIX + "new_control_wizard_page_context";
}
