package com.cyvimex.gemini.email;

/**
 * An EmailPackage is one plain-text message to send: its subject, body,
 * sender address and recipient address.
 */
public class EmailPackage
{

  protected String subject;
  protected String body;
  protected String from;
  protected String to;

  public EmailPackage(String subject, String body, String from, String to)
  {
    this.subject = subject;
    this.body = body;
    this.from = from;
    this.to = to;
  }

  public String getSubject()
  {
    return this.subject;
  }

  public String getBody()
  {
    return this.body;
  }

  public String getFrom()
  {
    return this.from;
  }

  public String getTo()
  {
    return this.to;
  }

}   // End EmailPackage.
