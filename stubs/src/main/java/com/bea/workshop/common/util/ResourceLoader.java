/*
 * Stand-in for the maker's shared library, which no registry serves: strings of a class read from
 * the properties file beside it.
 */
package com.bea.workshop.common.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Reads the strings of a class X from X.properties in X's package, through X's class loader.
 */
public class ResourceLoader
{
   private final ResourceBundle _bundle;

   /**
    * @param cls The class whose properties file holds the strings.
    */
   public ResourceLoader(Class<?> cls)
   {
      _bundle = ResourceBundle.getBundle(cls.getName(), Locale.getDefault(), cls.getClassLoader());
   }

   /**
    * @param key The key in the properties file.
    * @param args Arguments for the {0}, {1}, ... placeholders; none returns the text as written.
    * @return The text, formatted with MessageFormat when arguments are given.
    */
   public String resource(String key, Object... args)
   {
      String text = _bundle.getString(key);
      return args.length == 0 ? text : MessageFormat.format(text, args);
   }
}
