/*
 * Adds the data source's JNDI name to the shared package and type values; it stays null until
 * setJndiName runs, and templateId picks the dbControl template.
 */
package com.bea.workshop.controls.core.template;

/**
 * The bean of a database control: an extension of the JDBC control on a data source.
 */
public class DbControlTemplateBean
   extends GenericControlTemplateBean
{
   private String _jndiName;

   /**
    * @return The JNDI name of the data source.
    */
   public String getJndiName()
   {
      return _jndiName;
   }

   public void setJndiName(String jndiName)
   {
      _jndiName = jndiName;
   }

   @Override
   public String templateId()
   {
      return templateId("dbControl");
   }
}
