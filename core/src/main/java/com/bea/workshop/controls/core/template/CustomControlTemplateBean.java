/*
 * Lets one bean drive two template passes by remembering the first type name it receives.
 */
package com.bea.workshop.controls.core.template;

/**
 * The bean of a custom control: it fills the control interface template and then, with the
 * implementation's type name, the implementation template (<code>customControlImpl</code> or
 * <code>extensibleCustomControlImpl</code>), which names the interface as
 * <code>${interfaceName}</code>.
 */
public class CustomControlTemplateBean
   extends GenericControlTemplateBean
{
   private String _interfaceName;

   /**
    * The first type name set is the interface's; it stays the interface name when the bean is
    * reused for the implementation.
    */
   @Override
   public void setTypeName(String typeName)
   {
      // Only the first non-null name is kept, and it is never reset. Calling setTypeName("Foo")
      // and then setTypeName("FooImpl") leaves getInterfaceName at "Foo" and getTypeName at
      // "FooImpl", so a new control needs a new bean.
      if (_interfaceName == null)
      {
         _interfaceName = typeName;
      }
      super.setTypeName(typeName);
   }

   public String getInterfaceName()
   {
      return _interfaceName;
   }

   @Override
   public String templateId()
   {
      return templateId("customControl");
   }
}
