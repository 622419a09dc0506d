/*
 * Collects the values the EJB control template needs: the home and business interface names and
 * how the home is found. The two home fields are read only through getEjbHomeAttribute, which
 * joins them into one annotation attribute. templateId replaces the inherited controlExtension id
 * with ejbControl.
 */
package com.bea.workshop.controls.core.template;

/**
 * The bean of an EJB control: an extension of the session or entity EJB control and of the
 * bean's home and business interfaces, finding the home by JNDI name or by EJB link. Its control
 * interface is the simple name of the EJB control extended: <code>SessionEJBControl</code> or
 * <code>EntityEJBControl</code>.
 */
public class EjbControlTemplateBean
   extends GenericControlExtensionTemplateBean
{
   private String _ejbHome;

   /**
    * False by default, so a bean whose flag is never set produces a jndiName attribute.
    */
   private boolean _ejbHomeUsingLink;

   private String _homeInterface;

   private String _businessInterface;

   /**
    * @param ejbHome The JNDI name of the home, or the EJB link (<code>jar#ejb</code>).
    */
   public void setEjbHome(String ejbHome)
   {
      _ejbHome = ejbHome;
   }

   /**
    * @param ejbHomeUsingLink True if the EJB home is an EJB link, false for a JNDI name.
    */
   public void setEjbHomeUsingLink(boolean ejbHomeUsingLink)
   {
      _ejbHomeUsingLink = ejbHomeUsingLink;
   }

   /**
    * @return The attribute of <code>@EJBControl.EJBHome</code>, e.g.
    *         <code>jndiName="ejb/Foo"</code> or <code>ejbLink="foo.jar#Foo"</code>.
    */
   public String getEjbHomeAttribute()
   {
      // The flag alone picks the attribute name, and the home value goes between the quotes as is,
      // with no escaping.
      return (_ejbHomeUsingLink ? "ejbLink" : "jndiName") + "=\"" + _ejbHome + "\"";
   }

   public String getHomeInterface()
   {
      return _homeInterface;
   }

   public void setHomeInterface(String homeInterface)
   {
      _homeInterface = homeInterface;
   }

   public String getBusinessInterface()
   {
      return _businessInterface;
   }

   public void setBusinessInterface(String businessInterface)
   {
      _businessInterface = businessInterface;
   }

   @Override
   public String templateId()
   {
      return templateId("ejbControl");
   }
}
