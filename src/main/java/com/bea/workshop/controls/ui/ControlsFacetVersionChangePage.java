/*
 * Builds the controls facet version-change wizard page. Its title and description are taken from
 * the "page-title" and "page-description" resources, and the rest is inherited from
 * LibrariesFacetVersionChangePage.
 */
package com.bea.workshop.controls.ui;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesFacetVersionChangePage;

/**
 * The static loader is shared by all instances and resolves keys for this class, so it does not
 * use the install or uninstall page text.
 */
public class ControlsFacetVersionChangePage extends LibrariesFacetVersionChangePage
{
   /**
    * Resources variable.
    */
   private static final ResourceLoader _resourceLoader =
      new ResourceLoader(ControlsFacetVersionChangePage.class);

   /**
    * Default constructor.
    */
   public ControlsFacetVersionChangePage()
   {
      // Set the title.
      setTitle(ControlsFacetVersionChangePage._resourceLoader.resource("page-title"));

      // Set the description.
      setDescription(ControlsFacetVersionChangePage._resourceLoader.resource(
         "page-description"));
   }
}
