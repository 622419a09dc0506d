/*
 * Stand-in for the maker's WebLogic server tooling, which no registry serves: the server resource
 * browser, of which only its modes are used.
 */
package com.bea.workshop.wls.ui.resources.wizards.browse;

import java.util.Arrays;

/**
 * Browser of a server's resources; {@link BrowseServerResourcesWizardDialog} runs it.
 */
public class BrowseServerResourcesWizard
{
   /**
    * The kind of resource asked for, with the kinds of lines of the server's resource file it
    * lists (see {@link BrowseServerResourcesWizardDialog}).
    */
   public enum Mode
   {
      DB("datasource"),
      JMSQueue("jmsqueue"),
      JMSTopic("jmstopic"),
      JMSQueueAndTopic("jmsqueue", "jmstopic"),
      JMSConnectionFactory("jmsconnectionfactory"),
      /**
       * EJBs of the application, found by ejb-link.
       */
      ApplicationEJB("ejb"),
      /**
       * EJBs of the server, found by JNDI name.
       */
      ServerEJB("ejb");

      private final String[] _kinds;

      private Mode(String... kinds)
      {
         _kinds = kinds;
      }

      boolean lists(String kind)
      {
         return Arrays.asList(_kinds).contains(kind);
      }
   }
}
