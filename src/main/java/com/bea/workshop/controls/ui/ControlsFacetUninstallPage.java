/*
 * Builds the controls facet uninstall wizard page and sets its title and description from the
 * "page-title" and "page-description" resources. All other behaviour comes from
 * LibrariesFacetUninstallPage.
 */
package com.bea.workshop.controls.ui;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesFacetUninstallPage;

/**
 * The static loader is shared by every instance and looks up keys for this class, not for the
 * superclass.
 */
public class ControlsFacetUninstallPage extends LibrariesFacetUninstallPage
{
   /**
    * Resources variable.
    */
   private static final ResourceLoader _resourceLoader =
      new ResourceLoader(ControlsFacetUninstallPage.class);

   /**
    * Default constructor.
    */
   public ControlsFacetUninstallPage()
   {
      // Set the title.
      setTitle(ControlsFacetUninstallPage._resourceLoader.resource("page-title"));

      // Set the description.
      setDescription(ControlsFacetUninstallPage._resourceLoader.resource(
         "page-description"));
   }
}
