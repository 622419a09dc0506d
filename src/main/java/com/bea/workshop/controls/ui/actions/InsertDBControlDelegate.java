package com.bea.workshop.controls.ui.actions;

import com.bea.workshop.controls.core.model.IControlInsertionDelegateContext;
import com.bea.workshop.controls.ui.wizards.NewDbControlFileWizard;
import com.bea.workshop.controls.ui.wizards.NewGenericControlFileWizard;

/**
 * Delegate class used by the control content assist framework to insert a DB control declaration.
 * This functionality is implemented by bringing up a wizard to allow the selection of a DB control data source
 * or control file, then calling super class implementation to actually insert the declaration
 * 
 * 
 */
public class InsertDBControlDelegate extends InsertGenericControlDelegate {

	/**
	 * Supplies the DB control wizard in place of the generic one; the context argument is not
	 * used.
	 */
	@Override
	protected NewGenericControlFileWizard getNewControlFileWizard(
			IControlInsertionDelegateContext context) {
		return new NewDbControlFileWizard();
	}
	
}
