/*
 * Stand-in for the maker's AST library, which no registry serves: picks names for new members.
 */
package com.bea.workshop.common.ast;

import java.util.Collections;
import java.util.Set;

import org.eclipse.jdt.core.IType;

/**
 * Picks member names that a type does not use yet.
 */
public class ElementNamingHelper
{
   private final IType _type;

   private ElementNamingHelper(IType type)
   {
      _type = type;
   }

   /**
    * @return A helper for names in the type.
    */
   public static ElementNamingHelper create(IType type)
   {
      return new ElementNamingHelper(type);
   }

   /**
    * @return The base name, else base1, base2, ...: the first that no field of the type has.
    */
   public String getFieldName(String base)
   {
      return getFieldName(base, Collections.<String>emptySet());
   }

   /**
    * @return The base name, else base1, base2, ...: the first that no field of the type has and
    *         that is not excluded.
    */
   public String getFieldName(String base, Set<String> excluded)
   {
      String name = base;
      for (int i = 1; _type.getField(name).exists() || excluded.contains(name); i++)
      {
         name = base + i;
      }
      return name;
   }
}
