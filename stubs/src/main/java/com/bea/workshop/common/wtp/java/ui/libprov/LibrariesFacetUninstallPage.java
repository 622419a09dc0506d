/*
 * Stand-in for the maker's shared WTP library, which no registry serves: the page of a facet
 * wizard that uninstalls a facet.
 */
package com.bea.workshop.common.wtp.java.ui.libprov;

/**
 * Page shown by the facet wizard when it uninstalls a facet.
 */
public class LibrariesFacetUninstallPage
   extends LibrariesFacetPage
{
}
