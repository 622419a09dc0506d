/*
 * Collects the settings for a new EJB control. The home is located either by JNDI name or by
 * ejb-link, chosen with a pair of radio buttons. The page also takes home and business interface
 * names, with Java type suggestions, and a session or entity type. Two browse buttons open a
 * server resource dialog and fill every field from the chosen EJB through setFields. Four "was
 * typed" flags are set by handleEvent and by the radio listeners. validatePage reports an error on
 * a field only after it has been touched, and it returns true only once both interface fields have
 * been touched and are valid. makeTemplateBean turns the current widget state into an
 * EjbControlTemplateBean.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.common.ui.text.SuggestionTextField;
import com.bea.workshop.common.ui.text.completion.impl.JavaTypeContentProcessor;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.controls.core.template.EjbControlTemplateBean;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.wls.ui.resources.common.IBasicServerResource;
import com.bea.workshop.wls.ui.resources.common.IEJBServerResource;
import com.bea.workshop.wls.ui.resources.wizards.browse.BrowseServerResourcesWizard;
import com.bea.workshop.wls.ui.resources.wizards.browse.BrowseServerResourcesWizardDialog;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.corext.refactoring.TypeContextChecker;
import org.eclipse.jdt.internal.corext.util.JavaModelUtil;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class defines the wizard page used to get EJB control parameters from the user.
 */
public class NewEjbControlParamWizardPage extends NewGenericControlParamWizardPage {
    /**
     * Key under which each widget stores its identifier string with setData.
     */
    private static final String _WIDGET_NAME = "name";
    /**
     * Prefix made of the class's fully qualified name and a dot, so each public ID ends in
     * ".jndiNameButton", ".homeName" and so on.
     */
    private static final String  _WIDGET = NewEjbControlParamWizardPage.class.getName() + ".";
    public static final String WIDGET_JNDI_NAME_BUTTON = _WIDGET + "jndiNameButton";
    public static final String WIDGET_EJB_LINK_BUTTON = _WIDGET + "ejbLinkButton";
    public static final String WIDGET_JNDI_NAME_FIELD = _WIDGET + "jndiNameField";
    public static final String WIDGET_EJB_LINK_FIELD = _WIDGET + "ejbLinkField";
    public static final String WIDGET_IS_SESSION = _WIDGET + "isSession";
    public static final String WIDGET_IS_ENTITY = _WIDGET + "isEntity";
    public static final String WIDGET_HOME_NAME = _WIDGET + "homeName";
    public static final String WIDGET_BEAN_NAME = _WIDGET + "beanName";
  /**
   * Enabled only while the JNDI name radio is selected; the radio listeners and setFields toggle
   * it.
   */
  private Text jndiNameField;

    /**
     * <code>true</code> if the jndiNameField was modified
     */
    private boolean jndiNameFieldWasTyped = false;

    /**
     * Holds the ejb-link text; disabled at start because the JNDI name mode is selected first.
     */
    private Text ejbLinkField;

    /**
     * <code>true</code> if the ejbLinkField was modified
     */
    private boolean ejbLinkFieldWasTyped = false;

    /**
     * Its text is checked by validatePage as a parseable type that exists in the project; a type
     * that cannot be found only gives a warning.
     */
    private SuggestionTextField homeInterfaceField;

    /**
     * <code>true</code> if the homeInterfaceField was modified
     */
    private boolean homeInterfaceFieldWasTyped = false;

    /**
     * Checked the same way as the home interface field, but only after the home interface field
     * has passed.
     */
    private SuggestionTextField businessInterfaceField;

    /**
     * <code>true</code> if the businessInterfaceField was modified
     */
    private boolean businessInterfaceFieldWasTyped = false;

    /**
     * getControlInterfaceName returns this when the entity radio is selected, which is the initial
     * state.
     */
    private static final String entityBeanInterfaceName = "EntityEJBControl";

    /**
     * getControlInterfaceName returns this when the session radio is selected.
     */
    private static final String sessionBeanInterfaceName = "SessionEJBControl";

    /**
     * Session EJB type button
     */
    private Button sessionEjbTypeButton;

    /**
     * Entity EJB type button
     */
    private Button entityEjbTypeButton;

    /**
     * JNDI name button
     */
    private Button jndiNameButton;

    /**
     * Ejb link button
     */
    private Button ejbLinkButton;

    /**
     * Composite that holds the interfaces label and the two suggestion fields.
     */
    private Composite interfaceGroup;

    /**
     * Shared by both suggestion fields. It starts with a workspace-wide type scope, and setVisible
     * narrows it to the page's Java project.
     */
    private JavaTypeContentProcessor processor;

  /**
   * Creates a new NewEjbControlParamWizardPage object
   *
   * @param pageName the page name
   */
  protected NewEjbControlParamWizardPage(String pageName)
  {
    super(pageName);
  }

    /**
     * Builds four stacked groups in order: home lookup choice, interface names, EJB type, and the
     * browse buttons. The page starts in JNDI mode, with the ejb-link field disabled and the
     * entity type selected.
     */
    @Override
    protected void addControlContent(Composite parent) {

    Font font = parent.getFont();
    int numCol = 2;

    Composite jndiGroup = new Composite(parent, 32);
    jndiGroup.setLayout(new GridLayout(numCol, false));
    jndiGroup.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, numCol, 1));

    Label prompt = new Label(jndiGroup, SWT.LEFT);
    prompt.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.jndiLabel"));
    prompt.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
    prompt.setFont(font);

    // In the two-column grid, each radio button sits in the same row as its text field.
    jndiNameButton = new Button(jndiGroup, SWT.RADIO);
    jndiNameButton.setData(_WIDGET_NAME, WIDGET_JNDI_NAME_BUTTON);
    jndiNameButton.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.jndiNameLabel"));

    jndiNameField = new Text(jndiGroup, SWT.BORDER);
    // Every edit reaches handleEvent, which sets jndiNameFieldWasTyped before passing the event
    // on.
    jndiNameField.addListener(SWT.Modify, this);

    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    jndiNameField.setLayoutData(data);
    jndiNameField.setFont(font);
      jndiNameField.setData(_WIDGET_NAME, WIDGET_JNDI_NAME_FIELD);

    ejbLinkButton = new Button(jndiGroup, SWT.RADIO);
    ejbLinkButton.setData(_WIDGET_NAME, WIDGET_EJB_LINK_BUTTON);
    ejbLinkButton.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.ejbLinkLabel"));

    ejbLinkField = new Text(jndiGroup, SWT.BORDER);
    ejbLinkField.addListener(SWT.Modify, this);

    GridData data1 = new GridData(GridData.FILL_HORIZONTAL);
    data1.widthHint = SIZING_TEXT_FIELD_WIDTH;

    ejbLinkField.setLayoutData(data1);
    ejbLinkField.setFont(font);
      ejbLinkField.setData(_WIDGET_NAME, WIDGET_EJB_LINK_FIELD);

    //listener assignments
    jndiNameButton.addSelectionListener(new SelectionListener()
      {
        public void widgetDefaultSelected(SelectionEvent e)
        {
          widgetSelected(e);
        }

        public void widgetSelected(SelectionEvent e)
        {
          jndiNameField.setEnabled(true);
          jndiNameField.forceFocus();

          ejbLinkField.setEnabled(false);

          // Choosing the mode counts as touching the field, so an empty JNDI name is reported at
          // once.
          jndiNameFieldWasTyped = true;
          setPageComplete(validatePage());
        }
      }
    );
    // Mirror of the JNDI listener: enables and focuses the link field, disables the JNDI field and
    // marks the link field as touched.
    ejbLinkButton.addSelectionListener(new SelectionListener()
      {
        public void widgetDefaultSelected(SelectionEvent e)
        {
          widgetSelected(e);
        }

        public void widgetSelected(SelectionEvent e)
        {
          jndiNameField.setEnabled(false);

          ejbLinkField.setEnabled(true);
          ejbLinkField.forceFocus();

          ejbLinkFieldWasTyped = true;
          setPageComplete(validatePage());
        }
      }
    );
    // In SWT, a setSelection call fires no selection event. The link field is therefore disabled
    // by hand here, and both typed flags stay false.
    jndiNameButton.setSelection(true);
    ejbLinkField.setEnabled(false);

    // Empty label spanning both columns, used as a vertical gap before the next group.
    Label space = new Label(jndiGroup, SWT.NONE);
    space.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, numCol, 1));

    //second layout
    numCol = 2;

    interfaceGroup = new Composite(parent, 32);
    interfaceGroup.setLayout(new GridLayout(numCol, false));
    interfaceGroup.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, numCol, 1));

    prompt = new Label(interfaceGroup, SWT.LEFT);
    prompt.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.interfacesLabel"));
    prompt.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));
    prompt.setFont(font);

    Label homeInterfaceLabel = new Label(interfaceGroup, SWT.LEFT);
    homeInterfaceLabel.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.homeInterfaceLabel"));
    homeInterfaceLabel.setFont(font);

    processor = new JavaTypeContentProcessor(SearchEngine.createWorkspaceScope(),
                                                IJavaSearchConstants.TYPE,
                                                PlatformUI.getWorkbench().getProgressService());

    homeInterfaceField = new SuggestionTextField(interfaceGroup, SWT.NONE, processor);
    // handleEvent tells the two suggestion fields apart with isEventSource.
    homeInterfaceField.addModifyListener(this);

    data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    homeInterfaceField.setLayoutData(data);
    homeInterfaceField.setFont(font);
      homeInterfaceField.setData(_WIDGET_NAME, WIDGET_HOME_NAME);

    Label businessInterfaceLabel = new Label(interfaceGroup, SWT.LEFT);
    businessInterfaceLabel.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.businessInterfaceLabel"));
    businessInterfaceLabel.setFont(font);

    businessInterfaceField = new SuggestionTextField(interfaceGroup, SWT.NONE, processor);
    businessInterfaceField.addModifyListener(this);

    data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    businessInterfaceField.setLayoutData(data);
    businessInterfaceField.setFont(font);
    businessInterfaceField.setData(_WIDGET_NAME, WIDGET_BEAN_NAME);

    Label space1 = new Label(interfaceGroup, SWT.NONE);
    space1.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, numCol, 1));

    //third layout
    numCol = 3;

    // Three columns: the type label followed by the session and entity radios.
    Composite ejbTypeGroup = new Composite(parent, SWT.NONE);
    ejbTypeGroup.setLayout(new GridLayout(numCol, false));
    ejbTypeGroup.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, numCol, 1));

    Label ejbTypeLabel = new Label(ejbTypeGroup, SWT.LEFT);
    ejbTypeLabel.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.ejbTypeLabel"));
    ejbTypeLabel.setFont(font);

    sessionEjbTypeButton = new Button(ejbTypeGroup, SWT.RADIO);
    sessionEjbTypeButton.setFont(font);
      sessionEjbTypeButton.setData(_WIDGET_NAME, WIDGET_IS_SESSION);
    sessionEjbTypeButton.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.sessionEjbTypeLabel"));
    // Entity is the default type, so session starts unselected.
    sessionEjbTypeButton.setSelection(false);

    entityEjbTypeButton = new Button(ejbTypeGroup, SWT.RADIO);
    entityEjbTypeButton.setFont(font);
      entityEjbTypeButton.setData(_WIDGET_NAME, WIDGET_IS_ENTITY);
    entityEjbTypeButton.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.entityEjbTypeLabel"));
    entityEjbTypeButton.setSelection(true);

    Label space2 = new Label(ejbTypeGroup, SWT.NONE);
    space2.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, numCol, 1));

    //forth layout
    numCol = 5;

    // Five columns: spacer, application EJB button, spacer, server EJB button, spacer. Each spacer
    // fills horizontally, which spaces the two buttons across the row.
    Composite buttonGroup = new Composite(parent, SWT.NONE);
    buttonGroup.setLayout(new GridLayout(numCol, false));
    buttonGroup.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, numCol, 1));

    Label spacer = new Label(buttonGroup, SWT.NONE);
    data = new GridData(GridData.FILL_HORIZONTAL);
    spacer.setLayoutData(data);
    spacer.setText(" ");

    Button browseAppEjbButton = new Button(buttonGroup, SWT.NONE);
    browseAppEjbButton.setFont(font);
    browseAppEjbButton.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.browseAppEjbs"));
    // Opens the resource browser in application EJB mode for the current Java project. A null
    // result leaves every field unchanged.
    browseAppEjbButton.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          BrowseServerResourcesWizardDialog wiz = new BrowseServerResourcesWizardDialog(BrowseServerResourcesWizard.Mode.ApplicationEJB,
                                                                                        getJavaProject());
          IBasicServerResource res = wiz.doWizard();
          if (res != null)
            setFields(res);
        }
      }
    );

    spacer = new Label(buttonGroup, SWT.NONE);
    data = new GridData(GridData.FILL_HORIZONTAL);
    spacer.setLayoutData(data);
    spacer.setText(" ");

    Button browseSrvEjbButton = new Button(buttonGroup, SWT.NONE);
    browseSrvEjbButton.setFont(font);
    browseSrvEjbButton.setText(ControlsUiMessages.getString("NewEjbControlParamWizardPage.browserServerEjbs"));
    // Same as the application EJB button, but browses EJBs on the server.
    browseSrvEjbButton.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          BrowseServerResourcesWizardDialog wiz = new BrowseServerResourcesWizardDialog(BrowseServerResourcesWizard.Mode.ServerEJB,
                                                                                        getJavaProject());
          IBasicServerResource res = wiz.doWizard();
          if (res != null)
            setFields(res);
        }
      }
    );

    spacer = new Label(buttonGroup, SWT.NONE);
    data = new GridData(GridData.FILL_HORIZONTAL);
    spacer.setLayoutData(data);
    spacer.setText(" ");
  }

  /**
   * Each time the page is shown, it focuses the JNDI field and limits type suggestions to the
   * project that getJavaProject returns at that moment.
   */
  @Override
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);

    if (visible)
    {
      jndiNameField.setFocus();
      processor.setSearchScope(SearchEngine.createJavaSearchScope(new IJavaElement[] { getJavaProject() }));
    }
  }

  public String getJndiName()
  {
    return jndiNameField.getText();
  }

  public String getEjbLink()
  {
    return ejbLinkField.getText();
  }

  public String getHomeInterfaceName()
  {
    return homeInterfaceField.getText();
  }

  public String getBusinessInterfaceName()
  {
    return businessInterfaceField.getText();
  }

  /**
   * The entity radio decides the result; any other state yields the session interface name.
   */
  public String getControlInterfaceName()
  {
    return entityEjbTypeButton.getSelection() ? entityBeanInterfaceName : sessionBeanInterfaceName;
  }

  /**
   * The ejbHome property gets either the JNDI name or the ejb-link, depending on the radio.
   * ejbHomeUsingLink records which one was used. For example, in link mode with "app.jar#Account",
   * setEjbHome receives "app.jar#Account" and the link flag is true.
   */
  @Override
  public GenericControlTemplateBean makeTemplateBean()

  {
    EjbControlTemplateBean bean = new EjbControlTemplateBean();

    if (jndiNameButton.getSelection())
      bean.setEjbHome(getJndiName());
    else
      bean.setEjbHome(getEjbLink());

    bean.setHomeInterface(getHomeInterfaceName());
    bean.setBusinessInterface(getBusinessInterfaceName());
    bean.setControlInterface(getControlInterfaceName());
    bean.setEjbHomeUsingLink(ejbLinkButton.getSelection());
    return bean;
  }

  /**
   * This method validates the user input on the page.
   *
   * @return <code>true</code> if the page is valid&#46; <code>false</code> otherwise&#46;
   */
  @Override
  protected boolean validatePage()
  {
    // Checks run in this order: the selected home lookup field, then the home interface, then the
    // business interface. Errors return false at once. A "not found" result is only a warning, and
    // messageOverridden keeps that warning from being cleared by a later setMessage(null).
    boolean messageOverridden = false;

    if (jndiNameButton.getSelection())
    {
      // An untouched empty field is not flagged here. The page still fails further down while the
      // home interface is untouched.
      if (jndiNameFieldWasTyped && (getJndiName().length() == 0))
      {
        setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.enterJndiName"),
                   IMessageProvider.ERROR);
        return false;
      }
    }
    else
    {
      if (ejbLinkFieldWasTyped && (getEjbLink().length() == 0))
      {
        setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.enterEjbLink"),
                   IMessageProvider.ERROR);
        return false;
      }
    }

    if (homeInterfaceFieldWasTyped)
    {
      // Being touched and then emptied is an error; an untouched field is handled by the else
      // branch below.
      if (homeInterfaceFieldWasTyped && (getHomeInterfaceName().length() == 0))
      {
        setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.enterHomeInterface"), IMessageProvider.ERROR);
        return false;
      }

      // A null result means the text does not parse as a type, for example "a b".
      Type type = TypeContextChecker.parseSuperClass(getHomeInterfaceName());
      if (type == null)
      {
        setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.invalidHomeInterface"),
                   IMessageProvider.ERROR);
        return false;
      }
      else if (type instanceof ParameterizedType && !JavaModelUtil.is50OrHigher(getJavaProject()))
      {
        setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.homeInterfaceNotParameterized"),
                   IMessageProvider.ERROR);
        return false;
      }

      // Array brackets are stripped before the project lookup, so "com.x.FooHome[]" is looked up
      // as "com.x.FooHome". A missing type warns but does not fail.
      if (ClassUtil.getType(ClassUtil.stripArrayDimensions(getHomeInterfaceName()), getJavaProject().getProject()) == null)
      {
        setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.homeInterfaceNotFound"),
                   IMessageProvider.WARNING);
        messageOverridden = true;
      }

      // The home interface is valid, but the page stays incomplete until the business interface
      // has been touched.
      if (!businessInterfaceFieldWasTyped)
      {
        if (!messageOverridden)
          setMessage(null);
        return false;
      }
    }
    else
    {
      // messageOverridden is still false on this path, so any earlier message is cleared. The page
      // stays incomplete until the home interface is touched.
      if (!messageOverridden)
        setMessage(null);
      return false;
    }

    if (getBusinessInterfaceName().length() == 0)
    {
      setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.enterBusinessInterface"),
                 IMessageProvider.ERROR);
      return false;
    }

    // Same parse, language level and lookup checks as for the home interface.
    Type type = TypeContextChecker.parseSuperClass(getBusinessInterfaceName());
    if (type == null)
    {
      setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.invalidBusinessInterface"),
                 IMessageProvider.ERROR);
      return false;
    }
    else if (type instanceof ParameterizedType && !JavaModelUtil.is50OrHigher(getJavaProject()))
    {
      setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.businessInterfaceNotParameterized"),
                 IMessageProvider.ERROR);
      return false;
    }

    if (ClassUtil.getType(ClassUtil.stripArrayDimensions(getBusinessInterfaceName()), getJavaProject().getProject()) == null)
    {
      setMessage(ControlsUiMessages.getString("NewEjbControlParamWizardPage.businessInterfaceNotFound"),
                 IMessageProvider.WARNING);
      messageOverridden = true;
    }

    // If only the home interface gave a warning, that warning stays shown while the page is still
    // reported valid.
    if (!messageOverridden)
      setMessage(null);
    return true;
  }

  /**
   * Copies a browsed EJB into the page. The caller passes only non-null results, and the resource
   * is cast to an EJB resource. A setSelection call does not fire the radio listeners or clear the
   * sibling radio, so both radios and both enabled states are set here explicitly.
   */
  private void setFields(IBasicServerResource resource)
  {
    assert (resource instanceof IEJBServerResource);
    IEJBServerResource ejbRes = (IEJBServerResource)resource;
    // In link mode, the link is the jar file and the EJB name joined by "#", for example
    // "ejbs.jar" and "Account" give "ejbs.jar#Account". The JNDI field is cleared.
    if (ejbRes.getLookupType() == IEJBServerResource.LookupType.EJB_LINK_TYPE)
    {
      ejbLinkButton.setSelection(true);
      jndiNameButton.setSelection(false);
      jndiNameField.setEnabled(false);
      ejbLinkField.setEnabled(true);
      //"jar file" + # + ejb name
      ejbLinkField.setText(ejbRes.getJarFile() + "#" + ejbRes.getName());
      jndiNameField.setText("");
      // Remote EJBs fill the remote class and remote home; otherwise the local ones are used.
      if (ejbRes.isRemote())
      {
        businessInterfaceField.setText(ejbRes.getRemoteClassName());
        homeInterfaceField.setText(ejbRes.getRemoteHome());
      }
      else
      {
        businessInterfaceField.setText(ejbRes.getLocalClassName());
        homeInterfaceField.setText(ejbRes.getLocalHome());
      }
    }
    else
    {
      // In JNDI mode, the JNDI name is the remote or the local one to match the interfaces that
      // are filled in.
      jndiNameButton.setSelection(true);
      ejbLinkButton.setSelection(false);
      ejbLinkField.setEnabled(false);
      jndiNameField.setEnabled(true);
      ejbLinkField.setText("");
      if (ejbRes.isRemote())
      {
        jndiNameField.setText(ejbRes.getJndiNameRemote());
        businessInterfaceField.setText(ejbRes.getRemoteClassName());
        homeInterfaceField.setText(ejbRes.getRemoteHome());
      }
      else
      {
        jndiNameField.setText(ejbRes.getJndiNameLocal());
        businessInterfaceField.setText(ejbRes.getLocalClassName());
        homeInterfaceField.setText(ejbRes.getLocalHome());
      }
    }

    // A session bean selects the session radio; every other bean selects entity, so the page
    // always has exactly one type selected.
    if (ejbRes.isSessionBean())
    {
      sessionEjbTypeButton.setSelection(true);
      entityEjbTypeButton.setSelection(false);
    }
    else
    {
      sessionEjbTypeButton.setSelection(false);
      entityEjbTypeButton.setSelection(true);
    }

    // Revalidates explicitly, because the radio changes above fire no listener.
    setPageComplete(validatePage());
  }

  /**
   * Records which field the event came from in its "was typed" flag, then passes the event to the
   * base page's handling.
   */
  @Override
  public void handleEvent(Event event)
  {
    if (event.widget == jndiNameField)
      jndiNameFieldWasTyped = true;
    else if (event.widget == ejbLinkField)
      ejbLinkFieldWasTyped = true;
    else if (homeInterfaceField.isEventSource(event))
      homeInterfaceFieldWasTyped = true;
    else if (businessInterfaceField.isEventSource(event))
      businessInterfaceFieldWasTyped = true;

    super.handleEvent(event);
  }
}
