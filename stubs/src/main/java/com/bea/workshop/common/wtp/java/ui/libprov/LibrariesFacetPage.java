/*
 * Stand-in for the maker's shared WTP library, which no registry serves: the common part of its
 * facet wizard pages.
 */
package com.bea.workshop.common.wtp.java.ui.libprov;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A facet wizard page that shows its description; subclasses set title and description in their
 * constructors.
 */
abstract class LibrariesFacetPage
   extends WizardPage
{
   LibrariesFacetPage()
   {
      super("LibrariesFacetPage");
   }

   public void createControl(Composite parent)
   {
      Label label = new Label(parent, SWT.WRAP);
      label.setText(getDescription());
      label.setFont(parent.getFont());
      setControl(label);
   }
}
