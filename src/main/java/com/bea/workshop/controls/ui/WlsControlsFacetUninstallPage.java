/*
 * Builds the WLS controls facet uninstall wizard page and sets its title and description from the
 * "page-title" and "page-description" resources of this class. Everything else is inherited from
 * LibrariesFacetUninstallPage.
 */
package com.bea.workshop.controls.ui;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesFacetUninstallPage;

/**
 * The static loader is shared by every instance and keyed to this class, so the same key names
 * give text separate from ControlsFacetUninstallPage.
 */
public class WlsControlsFacetUninstallPage extends LibrariesFacetUninstallPage{

    /**
     * Resources variable.
     */
    private static final ResourceLoader _resourceLoader =
            new ResourceLoader(WlsControlsFacetUninstallPage.class);

    /**
     * Default constructor.
     */
    public WlsControlsFacetUninstallPage() {
        // Set the title.
        setTitle(WlsControlsFacetUninstallPage._resourceLoader.resource(
                "page-title"));

        // Set the description.
        setDescription(WlsControlsFacetUninstallPage._resourceLoader.resource(
                "page-description"));
    }

}
