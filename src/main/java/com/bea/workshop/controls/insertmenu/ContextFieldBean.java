/*
 * Carries the name and type of one field for the template that writes a context reference; each
 * value has its own setter and is null until set.
 */
package com.bea.workshop.controls.insertmenu;

import com.bea.wlw.template.TemplateBeanAdapter;

/**
 * Bean for the field that a context reference inserts: its name and (simple) type name.
 */
public class ContextFieldBean extends TemplateBeanAdapter
{
   private String _fieldName;
   private String _fieldType;

   public String getFieldName()
   {
      return _fieldName;
   }

   public void setFieldName(String fieldName)
   {
      _fieldName = fieldName;
   }

   public String getFieldType()
   {
      return _fieldType;
   }

   public void setFieldType(String fieldType)
   {
      _fieldType = fieldType;
   }
}
