/*
 * Looks up user interface text by key in one resource bundle named after this class, which is
 * loaded once, when the class is first used.
 */
package com.bea.workshop.controls.ui;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The plug-in's user interface strings, read from ControlsUiMessages.properties beside this class.
 */
public class ControlsUiMessages
{
   private static final ResourceBundle _bundle =
      ResourceBundle.getBundle(ControlsUiMessages.class.getName());

   private ControlsUiMessages()
   {
      // Utility class.
   }

   /**
    * @param key The message key.
    * @return The message.
    */
   public static String getString(String key)
   {
      // ResourceBundle.getString throws MissingResourceException for an unknown key; no fallback
      // text is returned.
      return _bundle.getString(key);
   }

   /**
    * Fills the message's {0}, {1}, ... placeholders (java.text.MessageFormat) with the arguments.
    *
    * @param key The message key.
    * @param args The arguments, given one by one or as an array.
    * @return The formatted message.
    */
   public static String getFormattedString(String key, Object... args)
   {
      // For example, the pattern "{0} ({1})" with "db" and "Foo" gives "db (Foo)"; MessageFormat
      // treats single quotes in the pattern as quoting characters.
      return MessageFormat.format(getString(key), args);
   }
}
