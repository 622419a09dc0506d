/*
 * Holds the values of a JMS control template: message type, destination type and its description,
 * the send destination's JNDI name, the connection factory, and the send method's parameter type.
 * All are plain strings that stay null until set. The one exception is getParameterType, which
 * rewrites two simple names into qualified ones before the template reads them.
 */
package com.bea.workshop.controls.core.template;

/**
 * The bean of a JMS control: an extension of the JMS control sending to one destination, with
 * one send method.
 */
public class JmsControlTemplateBean
   extends GenericControlTemplateBean
{
   private String _messageType;

   private String _sendDestinationType;

   private String _sendJndiName;

   private String _connectionFactory;

   private String _parameterType;

   private String _sendDestinationDescription;

   /**
    * @return A constant of <code>JMSControl.MessageType</code>, e.g.
    *         <code>JMSControl.MessageType.Text</code>.
    */
   public String getMessageType()
   {
      return _messageType;
   }

   public void setMessageType(String messageType)
   {
      _messageType = messageType;
   }

   /**
    * @return A constant of <code>JMSControl.DestinationType</code>, e.g.
    *         <code>JMSControl.DestinationType.Queue</code>.
    */
   public String getSendDestinationType()
   {
      return _sendDestinationType;
   }

   public void setSendDestinationType(String sendDestinationType)
   {
      _sendDestinationType = sendDestinationType;
   }

   public String getSendJndiName()
   {
      return _sendJndiName;
   }

   public void setSendJndiName(String sendJndiName)
   {
      _sendJndiName = sendJndiName;
   }

   public String getConnectionFactory()
   {
      return _connectionFactory;
   }

   public void setConnectionFactory(String connectionFactory)
   {
      _connectionFactory = connectionFactory;
   }

   /**
    * @return The type of the send method's parameter, qualified where the generated file does not
    *         import it: the wizard gives <code>Serializable</code> and <code>Map</code> by their
    *         simple names.
    */
   public String getParameterType()
   {
      // Matching is exact and case sensitive: "Map" becomes "java.util.Map", but "map" is returned
      // as given.
      if ("Serializable".equals(_parameterType))
      {
         return "java.io.Serializable";
      }
      if ("Map".equals(_parameterType))
      {
         return "java.util.Map";
      }
      // Every other value, such as "String" or a name that is already qualified, passes through
      // unchanged. A null stays null because the equals calls are made on the literals.
      return _parameterType;
   }

   public void setParameterType(String parameterType)
   {
      // Stores the raw value; qualification happens on each read, so this field keeps the wizard's
      // text.
      _parameterType = parameterType;
   }

   /**
    * @return The destination type as the wizard shows it, for the generated Javadoc.
    */
   public String getSendDestinationDescription()
   {
      return _sendDestinationDescription;
   }

   public void setSendDestinationDescription(String sendDestinationDescription)
   {
      _sendDestinationDescription = sendDestinationDescription;
   }

   @Override
   public String templateId()
   {
      return templateId("jmsControl");
   }
}
