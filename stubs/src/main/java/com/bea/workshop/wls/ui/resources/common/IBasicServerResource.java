/*
 * Stand-in for the maker's WebLogic server tooling, which no registry serves: a resource deployed
 * on a server.
 */
package com.bea.workshop.wls.ui.resources.common;

/**
 * A named resource of a server, e.g. a data source or a JMS queue.
 */
public interface IBasicServerResource
{
   /**
    * @return The resource's name: the JNDI name of a data source or JMS resource, the EJB name of
    *         an EJB.
    */
   public String getName();
}
