/*
 * Builds the WLS controls facet version-change wizard page and sets its title and description from
 * the "page-title" and "page-description" resources of this class. The rest of its behaviour is
 * inherited from LibrariesFacetVersionChangePage.
 */
package com.bea.workshop.controls.ui;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.wtp.java.ui.libprov.LibrariesFacetVersionChangePage;

/**
 * The static loader is shared by all instances and keyed to this class, so the same key names
 * resolve separately from ControlsFacetVersionChangePage's resources.
 */
public class WlsControlsFacetVersionChangePage
		extends LibrariesFacetVersionChangePage {

    /**
     * Resources variable.
     */
    private static final ResourceLoader _resourceLoader =
            new ResourceLoader(WlsControlsFacetVersionChangePage.class);

    /**
     * Default constructor.
     */
    public WlsControlsFacetVersionChangePage() {
        // Set the title.
        setTitle(WlsControlsFacetVersionChangePage._resourceLoader.resource(
                "page-title"));

        // Set the description.
        setDescription(WlsControlsFacetVersionChangePage._resourceLoader.resource(
                "page-description"));
    }
}
