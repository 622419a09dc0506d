/*
 * Adds a data source row to the generic control parameter page: a text field plus a browse button
 * that fills it from server resources. The page listens to the field itself and marks it as typed
 * on the first edit. Until then validatePage keeps the page incomplete, and it reports an error
 * only when the field has been edited and is empty. makeTemplateBean passes the entered name on as
 * the JNDI name.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.controls.core.template.DbControlTemplateBean;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.wls.ui.resources.common.IBasicServerResource;
import com.bea.workshop.wls.ui.resources.wizards.browse.BrowseServerResourcesWizard;
import com.bea.workshop.wls.ui.resources.wizards.browse.BrowseServerResourcesWizardDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewDbControlParamWizardPage
    extends NewGenericControlParamWizardPage
{
    private static final String _WIDGET_NAME = "name";
    /**
     * Widget names are prefixed with the generic param page's class name, so
     * WIDGET_DATASOURCE_NAME is that name plus .dataSourceName.
     */
    private static final String _WIDGET = NewGenericControlParamWizardPage.class.getName() + "."; //$NON-NLS-1$
    public static final String WIDGET_DATASOURCE_NAME = _WIDGET + "dataSourceName";
    private Text dataSourceField;
    
    /**
     * Stays false until the field fires its first Modify event, which keeps validatePage from
     * showing an error before the user acts.
     */
    private boolean dataSourceFieldWasTyped;
    
    protected NewDbControlParamWizardPage( String pageName )
    {
        super(pageName);
    }
    
    @Override
    protected void addControlContent(Composite parent)
    {
        Font font = parent.getFont();
        int numCol = 3;
        
        Composite dataGroup = new Composite( parent, 32 );
        // Three columns: the prompt spans all of them, then the label, field and browse button
        // share one row.
        dataGroup.setLayout( new GridLayout( numCol, false ) );
        GridData gData = new GridData( GridData.FILL, GridData.CENTER, true, false, numCol, 1 );
        dataGroup.setLayoutData( gData );
        
        // Prompt label
        Label prompt = new Label( dataGroup, SWT.LEFT );
        gData = new GridData( GridData.FILL, GridData.CENTER, true, false, numCol, 1 );
        prompt.setLayoutData( gData );
        prompt.setText( ControlsUiMessages.getString( "NewDbControlParamWizardPage.description" ) ); //$NON-NLS-1$
        prompt.setFont( font );
        
        Label datalabel = new Label( dataGroup, SWT.LEFT );
        datalabel.setText( ControlsUiMessages.getString( "NewDbControlParamWizardPage.dataLabel" ) ); //$NON-NLS-1$
        datalabel.setFont( font );
        // Data source field
        dataSourceField = new Text( dataGroup, SWT.BORDER );
        // The page itself is the listener, so edits reach handleEvent below.
        dataSourceField.addListener( SWT.Modify, this );
        gData = new GridData( GridData.FILL_HORIZONTAL );
        gData.widthHint = SIZING_TEXT_FIELD_WIDTH;
        dataSourceField.setLayoutData( gData );
        dataSourceField.setFont(font);
        dataSourceField.setData(_WIDGET_NAME, WIDGET_DATASOURCE_NAME);
        // Data source browse buton
        Button browse = new Button(dataGroup, SWT.NONE);
        browse.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Opens the server resource browser in DB mode for the page's Java project; a null
                // result leaves the field unchanged.
                BrowseServerResourcesWizardDialog wiz = new BrowseServerResourcesWizardDialog(BrowseServerResourcesWizard.Mode.DB, getJavaProject());
                IBasicServerResource res = wiz.doWizard();
                if(res!=null) {
                    // setText fires a Modify event, so a browsed name also counts as typed and
                    // goes through handleEvent.
                    dataSourceField.setText(res.getName());
                }
            }
        });
        browse.setFont(font);
        browse.setText(ControlsUiMessages.getString("BrowseButton.label")); //$NON-NLS-1$
    }
    
    @Override
    public void setVisible( boolean visible )
    {
        super.setVisible(visible);
        
        // give the field focus when the page comes in
        if ( visible )
            dataSourceField.setFocus();
    }
    
    public String getDataSourceName()
    {
        return dataSourceField.getText();
    }

    @Override
    public GenericControlTemplateBean makeTemplateBean()
    {
        DbControlTemplateBean bean = new DbControlTemplateBean();
        bean.setJndiName(getDataSourceName() );

        return bean;
    }
    
    
    @Override
    protected boolean validatePage()
    {
        // First determine if user has typed something or not.  To avoid
        // showing error message during "startup"
        if (dataSourceFieldWasTyped)
        {

            // After the first edit an emptied field, e.g. typing x then deleting it, shows the
            // error and keeps the page incomplete.
            if (getDataSourceName().length() == 0)
            {
                setMessage(ControlsUiMessages.getString("NewDbControlParamWizardPage.enterDataSource"), 
                ERROR);
                return false;
            } 
            else
            {
                setMessage(null);
                return true;
            }
        } else {
            // For the default message
            setMessage(null);
            // Before any edit the page is incomplete but shows no message.
            return false;
        }
    }    
    
    @Override
    public void handleEvent(Event event) {
        if (event.widget == dataSourceField) {
            // Only the data source field sets the flag; events from other widgets pass straight to
            // the superclass.
            dataSourceFieldWasTyped = true;
        }
        super.handleEvent(event);
    }


}
