/*
 * Builds the WLS controls facet install wizard page and sets its title and description from the
 * "page-title" and "page-description" resources of this class. All other install behaviour is
 * inherited from LibrariesFacetInstallPage.
 */
package com.bea.workshop.controls.ui;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesFacetInstallPage;

/**
 * The resource loader is static and keyed to this class, so its text is kept apart from
 * ControlsFacetInstallPage even though the keys are the same.
 */
public class WlsControlsFacetInstallPage extends LibrariesFacetInstallPage{

    /**
     * Resources variable.
     */
    private static final ResourceLoader _resourceLoader =
            new ResourceLoader(WlsControlsFacetInstallPage.class);

    /**
     * Default constructor.
     */
    public WlsControlsFacetInstallPage() {
        // Set the title.
        setTitle(WlsControlsFacetInstallPage._resourceLoader.resource(
                "page-title"));

        // Set the description.
        setDescription(WlsControlsFacetInstallPage._resourceLoader.resource(
                "page-description"));
    }

}
