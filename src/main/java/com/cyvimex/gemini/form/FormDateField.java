package com.cyvimex.gemini.form;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A text input field holding a date.  A date given as a Date or Calendar
 * is shown in the default pattern (month/day/year).
 */
public class FormDateField
{

  /**
   * The pattern in which dates are shown.
   */
  public static final String DEFAULT_PATTERN = "MM/dd/yyyy";

  protected String  name;
  protected String  value;
  protected boolean required;
  protected int     length;
  protected String  className = "";

  /**
   * Creates a date field holding the given text.
   */
  public FormDateField(String inName, String inValue, boolean inRequired,
      int inLength)
  {
    this.name = inName;
    this.value = inValue;
    this.required = inRequired;
    this.length = inLength;
  }

  /**
   * Creates a date field holding the given date.
   */
  public FormDateField(String inName, Date inValue, boolean inRequired,
      int inLength)
  {
    this(inName, new SimpleDateFormat(DEFAULT_PATTERN).format(inValue), inRequired, inLength);
  }

  /**
   * Creates a date field holding the given date.
   */
  public FormDateField(String inName, Calendar inValue, boolean inRequired,
      int inLength)
  {
    this(inName, inValue.getTime(), inRequired, inLength);
  }

  /**
   * Creates an empty date field.
   */
  public FormDateField(String inName, boolean inRequired, int inLength)
  {
    this(inName, "", inRequired, inLength);
  }

  /**
   * Creates an empty date field that is not required.
   */
  public FormDateField(String inName, int inLength)
  {
    this(inName, false, inLength);
  }

  /**
   * Creates an empty date field that is not required, as wide as the
   * default pattern.
   */
  public FormDateField(String inName)
  {
    this(inName, DEFAULT_PATTERN.length());
  }

  public String getName()
  {
    return this.name;
  }

  /**
   * Sets the style sheet class of the field.
   */
  public void setClassName(String inClassName)
  {
    this.className = inClassName;
  }

  /**
   * Returns the class attribute for the field's tags, or an empty string if
   * no class is set.
   */
  public String getClassName()
  {
    return (this.className.length() == 0) ? "" : "class=\"" + this.className + "\"";
  }

  /**
   * Renders the text input.
   */
  public String render(String inFormName)
  {
    return "<input type=\"text\" name=\"" + this.name + "\" value=\"" + this.value
      + "\" size=\"" + this.length + "\" maxlength=\"" + this.length + "\" "
      + getClassName() + ">";
  }

}   // End FormDateField.
