/*
 * Builds the controls facet install wizard page and sets its title and description from the
 * "page-title" and "page-description" resources. All other page behaviour is inherited from
 * LibrariesFacetInstallPage.
 */
package com.bea.workshop.controls.ui;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesFacetInstallPage;

/**
 * The resource loader is static, so every page instance reads from the same loader, keyed to this
 * class.
 */
public class ControlsFacetInstallPage extends LibrariesFacetInstallPage
{
   /**
    * Resources variable.
    */
   private static final ResourceLoader _resourceLoader =
      new ResourceLoader(ControlsFacetInstallPage.class);

   /**
    * Default constructor.
    */
   public ControlsFacetInstallPage()
   {
      // Set the title.
      setTitle(ControlsFacetInstallPage._resourceLoader.resource("page-title"));

      // Set the description.
      setDescription(ControlsFacetInstallPage._resourceLoader.resource(
         "page-description"));
   }
}
