/*
 * Builds the JMS section of a control-creation wizard page and turns the user's choices into a
 * JmsControlTemplateBean. addControlContent lays out a message-type combo, a destination-type
 * combo with a JNDI name field and browse button, and a connection factory field with its own
 * browse button, all in one three-column grid. Each combo's display text is translated through
 * lookup maps into internal type strings. Two flags, set by Modify events in handleEvent, let
 * validatePage stay silent until the user has touched the fields. The map-backed getters read the
 * widgets directly, so they work only after addControlContent has run.
 */
package com.bea.workshop.controls.ui.wizards;

import com.bea.workshop.controls.core.template.GenericControlTemplateBean;
import com.bea.workshop.controls.core.template.JmsControlTemplateBean;
import com.bea.workshop.controls.ui.ControlsUiMessages;
import com.bea.workshop.wls.ui.resources.common.IBasicServerResource;
import com.bea.workshop.wls.ui.resources.wizards.browse.BrowseServerResourcesWizard;
import com.bea.workshop.wls.ui.resources.wizards.browse.BrowseServerResourcesWizardDialog;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page collecting the JMS specific parameters of a new JMS control.
 */
public class NewJmsControlParamWizardPage extends NewGenericControlParamWizardPage {

  /**
   * Only forwards the page name; the widgets are built later, when addControlContent is called.
   */
  protected NewJmsControlParamWizardPage( String a_pageName ) {
    super( a_pageName );
  }

  @Override
  protected void addControlContent( Composite a_containerWidget ) {

    Font font = a_containerWidget.getFont();
    // Every row in msgGroup adds up to these three columns: a label plus a two-column combo, a
    // three-column prompt label, or a label, field and button of one column each.
    int numCol = 3;

    // Some of the widgets here get a "name" in their SWT custom data,
    // set up with setData after the widget constructors.

    Composite msgGroup= new Composite(a_containerWidget,SWT.NONE);
    msgGroup.setLayout( new GridLayout(numCol,false) );
    msgGroup.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, numCol, 1));
    final Label msgTypeLabel = new Label(msgGroup,SWT.LEFT);
    msgTypeLabel.setText(ControlsUiMessages.getString("NewJmsControlParamWizardPage.messageTypeLabel")); //$NON-NLS-1$
    msgTypeLabel.setFont(font);

    // The display strings added here are later used as keys in messageTypeMap and
    // parameterTypeMap, so this list and those maps must use the same message keys.
    messageTypeList = new Combo(msgGroup, SWT.READ_ONLY|SWT.DROP_DOWN);
    final String autoMessageType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.messageType.auto");
    messageTypeList.add(autoMessageType);
    final String textMessageType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.messageType.text");
    messageTypeList.add(textMessageType);
    final String objectMessageType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.messageType.object");
    messageTypeList.add(objectMessageType);
    final String bytesMessageType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.messageType.bytes");
    messageTypeList.add(bytesMessageType);
    final String mapMessageType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.messageType.map");
    messageTypeList.add(mapMessageType);
    final String messageMessageType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.messageType.message");
    messageTypeList.add(messageMessageType);
    // Index 0 is the auto type, so a fresh page maps to "JMSControl.MessageType.Auto" and
    // parameter type "Object".
    messageTypeList.select(0);
    messageTypeList.setFont(font);
    messageTypeList.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 2, 1));

    //map the displayed type to the internal message type string
    messageTypeMap= new HashMap<String, String>();
    // The keys are the localized display strings, not combo indexes, so the combo order (object
    // before bytes) can differ from the array order (bytes at 2, object at 3) without breaking
    // anything. For example, choosing the bytes entry gives "JMSControl.MessageType.Bytes" and
    // "byte[]".
    messageTypeMap.put(autoMessageType, InternalMessageTypes[0]);
    messageTypeMap.put(textMessageType, InternalMessageTypes[1]);
    messageTypeMap.put(bytesMessageType, InternalMessageTypes[2]);
    messageTypeMap.put(objectMessageType, InternalMessageTypes[3]);
    messageTypeMap.put(mapMessageType, InternalMessageTypes[4]);
    messageTypeMap.put(messageMessageType, InternalMessageTypes[5]);
    //map the type to the java type that should be used as the parameter type
    parameterTypeMap= new HashMap<String, String>();
    parameterTypeMap.put(autoMessageType, InternalParameterTypes[0]);
    parameterTypeMap.put(textMessageType, InternalParameterTypes[1]);
    parameterTypeMap.put(bytesMessageType, InternalParameterTypes[2]);
    parameterTypeMap.put(objectMessageType, InternalParameterTypes[3]);
    parameterTypeMap.put(mapMessageType, InternalParameterTypes[4]);
    parameterTypeMap.put(messageMessageType, InternalParameterTypes[5]);


    // This empty label is added to the outer container, not msgGroup, and spans numCol columns
    // there.
    Label lab = new Label(a_containerWidget, SWT.NONE);
    lab.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, numCol, 1));

    // Only the widgets are created here; configureMessages sets their fonts, texts and listeners.
    Label sendLabelWidget = new Label(msgGroup, SWT.LEFT);

    // Returns the combo and also fills destinationTypeMap the first time it runs.
    sendTypeList= makeDestTypeList(msgGroup);
    Label sendPromptWidget = new Label(msgGroup, SWT.LEFT);
    Label sendJndiNameFieldLabel= new Label(msgGroup, SWT.LEFT);

    sendJndiNameField= new Text(msgGroup, SWT.BORDER);
    // Stores the public WIDGET_SEND_NAME under the "name" data key, so code outside the class can
    // find this field by its data value.
    sendJndiNameField.setData(_WIDGET_NAME, WIDGET_SEND_NAME);

    // This button is created with no listener. configureMessages first attaches the
    // queue-and-topic browser, and the destination combo's listener then swaps in the matching
    // browser.
    sendBrowseButton= new Button(msgGroup, SWT.NONE);
    sendBrowseButton.setData(_WIDGET_NAME, BUTTON_SEND_NAME);
    // These three listeners must exist before configureMessages runs, because it attaches and
    // removes them by reference.
    queueSelectionListener = new QueueSelectionListener();
    topicSelectionListener = new TopicSelectionListener();
    queueAndTopicSelectionListener= new QueueAndTopicSelectionListener();

    // The direction text is passed already localized, while the last argument is a message key
    // that configureMessages formats itself.
    configureMessages(
           font,
           sendLabelWidget,
           sendTypeList,
           sendPromptWidget,
           sendJndiNameFieldLabel,
           sendJndiNameField,
           sendBrowseButton,
           ControlsUiMessages.getString("NewJmsControlParamWizardPage.send"),
           "NewJmsControlParamWizardPage.sendJndiLabel"
          );

    Label separator= new Label(a_containerWidget,SWT.NONE);
    separator.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, numCol, 1));

    // insert a little space between the two parts of the wizard page

    separator= new Label(a_containerWidget,SWT.NONE);
    separator.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, numCol, 1));

    // connection factory: label, type field, browse button
    Label connectionFactoryMsgLabel= new Label(msgGroup, SWT.LEFT);
    connectionFactoryMsgLabel.setFont( font );
    String consFactoryLabelMain= "NewJmsControlParamWizardPage.connectionFactoryLabel";
    // Each label holds the lowercase destination word in the same order as the combo (auto, queue,
    // topic), so the combo's selection index can be used directly as the array index.
    String cfA= formatString(consFactoryLabelMain,ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.auto.lc"));
    String cfQ= formatString(consFactoryLabelMain,ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.queue.lc"));
    String cfT= formatString(consFactoryLabelMain,ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.topic.lc"));
    final String[] cfLabels= { cfA, cfQ, cfT };
    connectionFactoryMsgLabel.setText(cfLabels[0]);
    connectionFactoryMsgLabel.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, numCol, 1));

    // This listener is added after the one from configureMessages, so a selection first updates
    // the prompt and browse mode, then the connection factory label, and then validation runs
    // again.
    sendTypeList.addSelectionListener( new SelectionListener()
    {
      public void widgetSelected( SelectionEvent a_event )
      {
        int selIdx= sendTypeList.getSelectionIndex();
        connectionFactoryMsgLabel.setText(cfLabels[selIdx]);
        validatePage();
      }

      public void widgetDefaultSelected( SelectionEvent a_event )
      {
        widgetSelected( a_event );
      }

    });

    Label connectionFactoryFieldLabel= new Label(msgGroup, SWT.LEFT);
    connectionFactoryFieldLabel.setFont( font );
    connectionFactoryFieldLabel.setText("    "+ControlsUiMessages.getString("NewJmsControlParamWizardPage.connectionFactory")); //$NON-NLS-1$

    connectionFactoryField= new Text(msgGroup, SWT.BORDER);
    connectionFactoryField.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
    // Modify events go to this page's handleEvent, which sets connectionFactoryFieldWasTyped
    // before passing the event on.
    connectionFactoryField.addListener( SWT.Modify, this );
    connectionFactoryField.setData(_WIDGET_NAME, WIDGET_CONNECTION_NAME);

    Button connectionFactoryBrowseButton= new Button(msgGroup, SWT.NONE);
    connectionFactoryBrowseButton.setFont( font );
    connectionFactoryBrowseButton.setText(ControlsUiMessages.getString("BrowseButton.label")); //$NON-NLS-1$
    connectionFactoryBrowseButton.setData(_WIDGET_NAME, BUTTON_CONNECTION_NAME);
    connectionFactoryBrowseButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected( SelectionEvent a_event ) {
        // This opens the server-resource browser in connection factory mode and copies the chosen
        // resource's name into the field. If the dialog returns null, the field is left unchanged.
        BrowseServerResourcesWizardDialog wiz = new BrowseServerResourcesWizardDialog(BrowseServerResourcesWizard.Mode.JMSConnectionFactory, getJavaProject());
        IBasicServerResource res = wiz.doWizard();
        if (res != null) {
          connectionFactoryField.setText(res.getName());
        }
      }
    });
  }

  /**
   * The local combo shadows the sendTypeList field; the caller assigns the returned combo to the
   * field.
   */
  private Combo makeDestTypeList( Composite msgGroup )
  {
    Combo sendTypeList= new Combo(msgGroup, SWT.READ_ONLY|SWT.DROP_DOWN);
    final String autoDestType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.auto");
    sendTypeList.add(autoDestType);
    final String queueDestType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.queue");
    sendTypeList.add(queueDestType);
    final String topicDestType= ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.topic");
    sendTypeList.add(topicDestType);
    sendTypeList.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 2, 1));

    // The map is built only once, so calling this again keeps the first set of keys; those keys
    // come from the same message lookups.
    if ( destinationTypeMap == null )
    {
      destinationTypeMap= new HashMap<String, String>();
      destinationTypeMap.put(autoDestType, InternalDestinationTypes[0]);
      destinationTypeMap.put(queueDestType, InternalDestinationTypes[1]);
      destinationTypeMap.put(topicDestType, InternalDestinationTypes[2]);
    }
    return sendTypeList;
  }

  /**
   * Configure the messages for one of the destination sections.
   */
  private void configureMessages(
         Font font,
         Label destTypeSelectionListLabel,
         final Combo destTypeSelectionList,
         final Label destTypePromptLabelWidget,
         final Label destTypeLabelWidget,
         Text destTypeFieldText,
         Button destTypeBrowseButton,
         String destDirection,
         String labelMainString
         )
  {

    destTypeSelectionListLabel.setFont( font );
    destTypeSelectionList.setFont( font );
    destTypePromptLabelWidget.setFont( font );
    destTypeLabelWidget.setFont( font );
    destTypeFieldText.setFont( font );
    destTypeBrowseButton.setFont( font );

    // formatLabel fills the destTypeLabel message with the direction text, for example the
    // localized "send" word.
    destTypeSelectionListLabel.setText( formatLabel(destDirection) );

    // formatPrompt combines each lowercase destination word with the direction through the
    // connectLabel message; the three results follow combo order.
    String destTypeA= formatPrompt( "NewJmsControlParamWizardPage.destType.auto.lc", destDirection );
    String destTypeQ= formatPrompt( "NewJmsControlParamWizardPage.destType.queue.lc", destDirection );
    String destTypeT= formatPrompt( "NewJmsControlParamWizardPage.destType.topic.lc", destDirection );
    final String[] destTypeLabels= { destTypeA, destTypeQ, destTypeT };

    destTypePromptLabelWidget.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    destTypePromptLabelWidget.setText(destTypeLabels[0]);

    String indent= "    ";
    // labelMainString is a message key formatted with the lowercase destination word, and the
    // four-space indent matches the connection factory field label.
    String destTypeLabelA= indent+formatString(labelMainString, ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.auto.lc"));
    String destTypeLabelQ= indent+formatString(labelMainString, ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.queue.lc"));
    String destTypeLabelT= indent+formatString(labelMainString, ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.topic.lc"));
    final String[] destTypeLabelTexts= { destTypeLabelA, destTypeLabelQ, destTypeLabelT };
    destTypeLabelWidget.setText(destTypeLabelTexts[0] );

    // Registers the page as the Modify listener, so typing here sets sendJndiNameFieldWasTyped
    // through handleEvent.
    destTypeFieldText.addListener( SWT.Modify, this );
    destTypeFieldText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

    destTypeBrowseButton.setText(ControlsUiMessages.getString("BrowseButton.label")); //$NON-NLS-1$
    // The starting browse mode is queue and topic, which matches the combo's initial index 0 that
    // is selected at the end of this method.
    destTypeBrowseButton.addSelectionListener( queueAndTopicSelectionListener );

    destTypeSelectionList.addSelectionListener( new SelectionListener()
    {
      public void widgetSelected( SelectionEvent a_event )
      {
        // The index is used to pick from destTypeLabels, destTypeLabelTexts and the switch below,
        // which all follow the auto, queue, topic order of makeDestTypeList.
        int selIdx= destTypeSelectionList.getSelectionIndex();
        destTypePromptLabelWidget.setText(destTypeLabels[selIdx]);
        destTypeLabelWidget.setText(destTypeLabelTexts[selIdx]);
        // modify the browse button to choose either queues or topics
        sendBrowseButton.removeSelectionListener( queueSelectionListener );
        sendBrowseButton.removeSelectionListener( topicSelectionListener );
        sendBrowseButton.removeSelectionListener( queueAndTopicSelectionListener );
        switch ( selIdx )
        {
        case 0:
          {
            sendBrowseButton.addSelectionListener( queueAndTopicSelectionListener );
            break;
          }
        case 1:
          {
            sendBrowseButton.addSelectionListener( queueSelectionListener );
            break;
          }
        case 2:
          {
            sendBrowseButton.addSelectionListener( topicSelectionListener );
            break;
          }
        default:
          assert false: "unknown jms type selection";
        }
      }

      public void widgetDefaultSelected( SelectionEvent a_event )
      {
        widgetSelected( a_event );
      }

    });
    // Calling select on the combo does not fire its selection listeners, so the labels and browse
    // listener keep the index 0 values set above.
    destTypeSelectionList.select(0);
  }

  /**
   * Listens for browse button pushes, puts up a queue browser dialog,
   * and fills in the JNDI name field based on the user's selection.
   * This is for queues only.
   */
  private class QueueSelectionListener extends SelectionAdapter {
      public void widgetSelected( SelectionEvent a_event )
      {
        // This and the two sibling listeners differ only in the browser mode; each writes the
        // chosen name into sendJndiNameField, which raises a Modify event.
        BrowseServerResourcesWizardDialog wiz = new BrowseServerResourcesWizardDialog(BrowseServerResourcesWizard.Mode.JMSQueue, getJavaProject());
        IBasicServerResource res = wiz.doWizard();
        if (res != null) {
          sendJndiNameField.setText(res.getName());
        }
      }
  }

  /**
   * Listens for browse button pushes, puts up a topic browser dialog,
   * and fills in the JNDI name field based on the user's selection.
   * This is for topics only.
   */
  private class TopicSelectionListener extends SelectionAdapter {
      public void widgetSelected( SelectionEvent a_event )
      {
        BrowseServerResourcesWizardDialog wiz = new BrowseServerResourcesWizardDialog(BrowseServerResourcesWizard.Mode.JMSTopic, getJavaProject());
        IBasicServerResource res = wiz.doWizard();
        if (res != null) {
          sendJndiNameField.setText(res.getName());
        }
      }
  }

  /**
   * Listens for browse button pushes, puts up a queue or topic browser dialog,
   * and fills in the JNDI name field based on the user's selection.
   * This is for queues and topics.
   */
  private class QueueAndTopicSelectionListener extends SelectionAdapter {
      public void widgetSelected( SelectionEvent a_event )
      {
        BrowseServerResourcesWizardDialog wiz = new BrowseServerResourcesWizardDialog(BrowseServerResourcesWizard.Mode.JMSQueueAndTopic, getJavaProject());
        IBasicServerResource res = wiz.doWizard();
        if (res != null) {
          sendJndiNameField.setText(res.getName());
        }
      }
  }

  /**
   * Passes a single argument to the message format, which fills the message's first placeholder.
   */
  private String formatString( String stringId, String paramString )
  {
    return ControlsUiMessages.getFormattedString(stringId, new String[] {paramString});
  }

  private String formatLabel( String typeId )
  {
    return formatString("NewJmsControlParamWizardPage.destTypeLabel", typeId);
  }

  /**
   * Unlike formatString, this looks up destId as a message key and formats connectLabel with two
   * arguments: the destination word, then the direction.
   */
  private String formatPrompt( String destId, String typeId )
  {
    String dest= ControlsUiMessages.getString(destId);
    return ControlsUiMessages.getFormattedString("NewJmsControlParamWizardPage.connectLabel", new String[]{dest,typeId}); //$NON-NLS-1$
  }

  private Combo messageTypeList;
  private Combo sendTypeList;
  private Text sendJndiNameField;
  /**
   * Starts false and becomes true on the first Modify event. SWT also raises Modify when setText
   * is called, so a browse result sets the flag too.
   */
  private boolean sendJndiNameFieldWasTyped;
  private Text connectionFactoryField;
  private boolean connectionFactoryFieldWasTyped;

  /**
   * Maps distinct strings identifying the message type from
   * the messageTypeList widget to
   * a string that is understood by the rest of the JMS control internal logic.
   * The left column of strings should match the strings displayed
   * by the messageTypeList widget, which come from the method that populates
   * the list.
   */
  private Map<String, String> messageTypeMap;
  /**
   * Keyed the same way as messageTypeMap, but maps each display string to the Java type name of
   * the generated parameter, taken from InternalParameterTypes.
   */
  private Map<String, String> parameterTypeMap;

  /**
   * Maps distinct strings identifying the destination type from
   * the sendTypeList
   * widget to a string that is understood by the rest of the JMS control
   * internal logic.  The left column of strings should match the
   * strings displayed by the sendTypeList widget,
   * which come from the method that populates the list.
   */
  private Map<String, String> destinationTypeMap;

  /**
   * These are kept as fields so the same instances can be removed from sendBrowseButton when the
   * destination type changes.
   */
  private QueueSelectionListener queueSelectionListener;
  private TopicSelectionListener topicSelectionListener;
  private QueueAndTopicSelectionListener queueAndTopicSelectionListener;
  /**
   * The key used with setData on the named widgets; the values stored under it are the public
   * constants below.
   */
  private static final String _WIDGET_NAME = "name";
  /**
   * Prefixes the field names with the fully qualified class name plus a dot. The button names
   * below have no prefix.
   */
  private static final String _WIDGET = NewJmsControlParamWizardPage.class.getName() + '.';
  public static final String WIDGET_SEND_NAME = _WIDGET + "sendName";
  public static final String WIDGET_CONNECTION_NAME = _WIDGET + "connectionName";
  public static final String BUTTON_SEND_NAME = "sendBrowseButton";
  public static final String BUTTON_CONNECTION_NAME = "connectionFactoryButton";

  /**
   * Indexes 0 to 5 are paired with the display strings in addControlContent, and each entry lines
   * up with the same index in InternalParameterTypes.
   */
  private static final String[] InternalMessageTypes= new String[] {
"JMSControl.MessageType.Auto",
"JMSControl.MessageType.Text",
"JMSControl.MessageType.Bytes",
"JMSControl.MessageType.Object",
"JMSControl.MessageType.Map",
"JMSControl.MessageType.JMSMessage"
  };

  /** This is the Java parameter types that the selections in InternalMessageTypes map to */
  private static final String[] InternalParameterTypes= new String[] {
"Object",
"String",
"byte[]",
"Serializable",
"Map",
"javax.jms.Message"
  };

  /**
   * Indexes 0 to 2 follow the auto, queue, topic order used in makeDestTypeList.
   */
  private static final String[] InternalDestinationTypes= new String[] {
"JMSControl.DestinationType.Auto",
"JMSControl.DestinationType.Queue",
"JMSControl.DestinationType.Topic"
  };

  private Button sendBrowseButton;


  // getter methods.  essential information for caller

  public String getMessageTypeSelection()
  {
    // Looks up the combo's current display text, so it returns null if that text is not a key in
    // the map.
    return messageTypeMap.get(messageTypeList.getText());
  }

  public String getParameterType()
  {
    return parameterTypeMap.get(messageTypeList.getText());
  }

  public String getSendDestinationType()
  {
    return destinationTypeMap.get(sendTypeList.getText());
  }

  public String getSendDestinationDescription()
  {
    // Returns the localized display text rather than the internal type string that
    // getSendDestinationType gives.
    return sendTypeList.getText();
  }

  public String getSendJndiName()
  {
    return sendJndiNameField.getText();
  }

  public String getConnectionFactory()
  {
    return connectionFactoryField.getText();
  }


  @Override
  public GenericControlTemplateBean makeTemplateBean() {
    // Reads every value from the live widgets at the moment of the call, so it must run before the
    // page's controls are disposed.
    JmsControlTemplateBean templateBean= new JmsControlTemplateBean();
    templateBean.setMessageType(getMessageTypeSelection());
    templateBean.setSendDestinationType(getSendDestinationType());
    templateBean.setSendJndiName(getSendJndiName());
    templateBean.setConnectionFactory(getConnectionFactory());
    templateBean.setParameterType(getParameterType());
    templateBean.setSendDestinationDescription(getSendDestinationDescription());
    return templateBean;
  }

  /**
   * Validate the JNDI name of the send destination and the connection factory.
   */
  @Override
  protected boolean validatePage()
  {
    // Until the user has typed in the JNDI field, this clears the message and returns false. The
    // page therefore shows no error, but it is not valid either.
    if ( sendJndiNameFieldWasTyped )
    {
      if ( getSendJndiName().length() == 0 )
      {
        // The index picks the name for the error message. With the queue type selected (index 1)
        // and an empty field, the message is the queue string, a space, and the isRequired text.
        int id= sendTypeList.getSelectionIndex();
        String msg= ""; //$NON-NLS-1$
        switch ( id )
        {
        case 0:
          msg= ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.auto.uc");
          break;
        case 1:
          msg= ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.queue");
          break;
        case 2:
          msg= ControlsUiMessages.getString("NewJmsControlParamWizardPage.destType.topic");
          break;
        default:
          assert false: "unknown jms type selection";
        }
        
        setMessage(msg+" "+ControlsUiMessages.getString("NewJmsControlParamWizardPage.isRequired"), IMessageProvider.ERROR); //$NON-NLS-1$
        return false;
      }
      else // non empty send name
      {
        // The page is valid only when both fields have been touched and both are non-empty; this
        // branch is the only one that returns true.
        if ( connectionFactoryFieldWasTyped )
        {
          if ( getConnectionFactory().length() == 0 )
          {
            setMessage(ControlsUiMessages.getString("NewJmsControlParamWizardPage.connectionFactoryIsRequired"),IMessageProvider.ERROR); //$NON-NLS-1$
            return false;
          }
          else
          {
            setMessage(null);
            return true;
          }
        }
        else // connection factory not touched
        {
          // With a JNDI name but an untouched connection factory, the message is cleared but the
          // result stays false.
          setMessage(null);
          return false;
        }
      }
    }
    else // send type not touched
    {
      setMessage(null);
      return false;
    }
  }

  /**
   * Set the focus to the send JNDI name field when this page becomes visible.
   */
  @Override
  public void setVisible( boolean isVisible )
  {
    // The superclass call comes first so the page is shown before focus is requested.
    super.setVisible(isVisible);
    if ( isVisible )
    {
      sendJndiNameField.setFocus();
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  @Override
  public void handleEvent(Event event) {
    // SWT Modify events from the two registered text fields arrive here; each sets its own flag
    // before the event is passed to the superclass handler.
    if ( event.widget == sendJndiNameField )
    {
      sendJndiNameFieldWasTyped= true;
    }
    else if ( event.widget == connectionFactoryField )
    {
      connectionFactoryFieldWasTyped= true;
    }
    super.handleEvent(event);
  }

}
