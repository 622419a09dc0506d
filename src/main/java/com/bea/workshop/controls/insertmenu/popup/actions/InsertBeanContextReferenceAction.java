package com.bea.workshop.controls.insertmenu.popup.actions;

/**
 * Action for inserting a ControlBeanContext field annotated with Context in a control
 * implementation.
 */
public class InsertBeanContextReferenceAction extends InsertContextReferenceAction {

    private static final String CONTEXT_ANNOTATION = "org.apache.beehive.controls.api.context.Context";
    private static final String BEAN_CONTEXT_TYPE = "org.apache.beehive.controls.api.context.ControlBeanContext";
    
    /**
     * The inserted field's name is derived from this base by ElementNamingHelper.
     */
    private static final String BASE_FIELD_NAME = "context";

    /**
     * Field type and annotation are passed fully qualified; the superclass adds the imports.
     */
    public InsertBeanContextReferenceAction() {
    	super(BASE_FIELD_NAME, BEAN_CONTEXT_TYPE, CONTEXT_ANNOTATION);
    }
}
