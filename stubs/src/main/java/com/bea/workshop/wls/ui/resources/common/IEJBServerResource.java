/*
 * Stand-in for the maker's WebLogic server tooling, which no registry serves: an EJB deployed on
 * a server.
 */
package com.bea.workshop.wls.ui.resources.common;

/**
 * An EJB with its remote and local views. The remote flag tells which view a client uses.
 */
public interface IEJBServerResource
   extends IBasicServerResource
{
   /**
    * How a client finds the EJB: by ejb-link within its application, or by JNDI name.
    */
   public enum LookupType
   {
      EJB_LINK_TYPE,
      JNDI_TYPE
   }

   public LookupType getLookupType();

   /**
    * @return The name of the EJB jar that holds the EJB.
    */
   public String getJarFile();

   public boolean isRemote();

   /**
    * @return <code>true</code> for a session bean, <code>false</code> for an entity bean.
    */
   public boolean isSessionBean();

   /**
    * @return The remote business interface, fully qualified.
    */
   public String getRemoteClassName();

   /**
    * @return The remote home interface, fully qualified.
    */
   public String getRemoteHome();

   /**
    * @return The local business interface, fully qualified.
    */
   public String getLocalClassName();

   /**
    * @return The local home interface, fully qualified.
    */
   public String getLocalHome();

   public String getJndiNameRemote();

   public String getJndiNameLocal();
}
