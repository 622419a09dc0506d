/*
 * Stand-in for the maker's shared library, which no registry serves: object helpers.
 */
package com.bea.workshop.common.util;

import java.util.Objects;

/**
 * Object helpers.
 */
public class ObjectUtil
{
   /**
    * @return Whether both are <code>null</code> or the first equals the second.
    */
   public static boolean areEqual(Object a, Object b)
   {
      return Objects.equals(a, b);
   }
}
