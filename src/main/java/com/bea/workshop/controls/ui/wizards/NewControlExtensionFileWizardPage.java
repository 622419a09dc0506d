/*
 * Supplies a file page whose template bean is an extension bean carrying the control interface
 * given at construction.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.controls.core.template.GenericControlExtensionTemplateBean;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;

import org.eclipse.jface.viewers.IStructuredSelection;

public class NewControlExtensionFileWizardPage
    extends NewGenericControlFileWizardPage {

    private String _controlInterface;

    public NewControlExtensionFileWizardPage( String pageName, IStructuredSelection selection,
                                              String controlInterface ) {
        // The third argument is null here; the DB wizard passes a help context id in that place.
        super( pageName, selection, null );

        // The assert only runs with assertions enabled; otherwise a null interface is stored as
        // is.
        assert( controlInterface != null );
        _controlInterface = controlInterface;
    }

    @Override
    protected GenericControlTemplateBean getTemplateBean() {
        GenericControlExtensionTemplateBean bean = new GenericControlExtensionTemplateBean();
        bean.setControlInterface( _controlInterface );

        return bean;
    }
}
