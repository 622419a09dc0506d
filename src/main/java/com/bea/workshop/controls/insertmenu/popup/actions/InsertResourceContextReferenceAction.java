/*
 * Specialises InsertContextReferenceAction for the Beehive ResourceContext by passing its base
 * field name, field type and Context annotation to the superclass constructor.
 */
package com.bea.workshop.controls.insertmenu.popup.actions;

public class InsertResourceContextReferenceAction extends InsertContextReferenceAction {
    private static final String BASE_FIELD_NAME = "resourceContext";
    private static final String RESOURCE_CONTEXT_TYPE = "org.apache.beehive.controls.api.context.ResourceContext";
    private static final String CONTEXT_ANNOTATION = "org.apache.beehive.controls.api.context.Context";


    public InsertResourceContextReferenceAction() {
        super(BASE_FIELD_NAME, RESOURCE_CONTEXT_TYPE, CONTEXT_ANNOTATION);
    }
}
