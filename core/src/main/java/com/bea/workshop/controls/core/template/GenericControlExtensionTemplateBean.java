/*
 * Adds the name of the control interface being extended to the shared values and picks the
 * controlExtension template; subclasses such as the EJB bean keep the field but choose their own
 * template id.
 */
package com.bea.workshop.controls.core.template;

/**
 * The bean of an extension of a given control interface.
 */
public class GenericControlExtensionTemplateBean
   extends GenericControlTemplateBean
{
   private String _controlInterface;

   /**
    * @return The fully qualified name of the control interface being extended.
    */
   public String getControlInterface()
   {
      return _controlInterface;
   }

   public void setControlInterface(String controlInterface)
   {
      _controlInterface = controlInterface;
   }

   @Override
   public String templateId()
   {
      return templateId("controlExtension");
   }
}
