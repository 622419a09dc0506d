/*
 * Stand-in for the maker's shared WTP library, which no registry serves: the page of a facet
 * wizard that changes the version of a facet.
 */
package com.bea.workshop.common.wtp.java.ui.libprov;

/**
 * Page shown by the facet wizard when it changes the version of a facet.
 */
public class LibrariesFacetVersionChangePage
   extends LibrariesFacetPage
{
}
