/*
 * Stand-in for the maker's shared library, which no registry serves: string helpers.
 */
package com.bea.workshop.common.util;

/**
 * String helpers.
 */
public class StringUtil
{
   /**
    * @return Whether the string is <code>null</code> or has no characters.
    */
   public static boolean isEmpty(String s)
   {
      return s == null || s.isEmpty();
   }

   /**
    * @return The string with its first character in lower case ("FooBar" gives "fooBar").
    */
   public static String lowerCaseFirstLetter(String s)
   {
      return isEmpty(s) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
   }
}
