package com.cyvimex.gemini.email.outbound;

import com.cyvimex.ComponentLog;
import com.cyvimex.EnhancedProperties;
import com.cyvimex.gemini.Configurable;
import com.cyvimex.gemini.GeminiApplication;
import com.cyvimex.gemini.email.EmailPackage;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The EmailServicer sends EmailPackages over SMTP to the mail server named in
 * the application's properties:
 * 
 * MailServer=127.0.0.1
 * MailServerPort=25
 */
public class EmailServicer
  implements Configurable
{

  //*************************************************************************
  // Constants
  //*************************************************************************

  /**
   * Component code for ComponentLog.
   */
  public static final String COMPONENT_CODE = "emSv";

  public static final String DEFAULT_MAIL_SERVER = "localhost";
  public static final int DEFAULT_MAIL_SERVER_PORT = 25;

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  protected ComponentLog log;
  protected String mailServer = DEFAULT_MAIL_SERVER;
  protected int mailServerPort = DEFAULT_MAIL_SERVER_PORT;

  //*************************************************************************
  // Constructor
  //*************************************************************************

  /**
   * Constructs an EmailServicer, configured with the application's other
   * Configurables.
   */
  public EmailServicer(GeminiApplication application)
  {
    this.log = application.getLog(COMPONENT_CODE);
    application.getConfigurator().addConfigurable(this);
  }

  //*************************************************************************
  // Methods
  //*************************************************************************

  /**
   * Reads the mail server's host and port.
   */
  public void configure(EnhancedProperties props)
  {
    this.mailServer = props.getProperty("MailServer", DEFAULT_MAIL_SERVER);
    this.mailServerPort = props.getIntegerProperty("MailServerPort",
      DEFAULT_MAIL_SERVER_PORT);
  }

  /**
   * Sends the EmailPackage; returns false (and logs why) if the mail server
   * did not take it.
   */
  public boolean sendMail(EmailPackage email)
  {
    Properties props = new Properties();
    props.put("mail.smtp.host", this.mailServer);
    props.put("mail.smtp.port", String.valueOf(this.mailServerPort));
    try
    {
      MimeMessage message = new MimeMessage(Session.getInstance(props));
      message.setFrom(new InternetAddress(email.getFrom()));
      message.setRecipients(Message.RecipientType.TO,
        InternetAddress.parse(email.getTo()));
      message.setSubject(email.getSubject());
      message.setText(email.getBody());
      Transport.send(message);
      this.log.debug("Sent \"" + email.getSubject() + "\" to " + email.getTo());
      return true;
    }
    catch (MessagingException e)
    {
      this.log.log("Could not send \"" + email.getSubject() + "\" to "
        + email.getTo() + ": " + e);
      return false;
    }
  }

}   // End EmailServicer.
