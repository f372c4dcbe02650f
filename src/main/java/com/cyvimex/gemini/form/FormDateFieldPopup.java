package com.cyvimex.gemini.form;

import java.util.Calendar;
import java.util.Date;

/**
 * A text input field that automatically pops up a date selection calendar.
 * This is an extension of a basic unformatted FormDateField.  It
 * appends a "Select Date" link to the output that pops up a date
 * select window.  To pass a different link string to the renderer,
 * use setPopupLink().
 */
public class FormDateFieldPopup
    extends FormDateField
    implements ScriptFormElement
{
//IMPLEMENTATION NOTE:  Only the quote sign (") need be escaped
//when embedding Javascript in HTML.

  /**
   * The content body of the link (anchor element) used to activate the
   * popup calendar.  This text will be placed between the start and 
   * close tags of the anchor element.
   */
  protected String popupLink = "Select Date";


  /**
   * Creates a form date field with a default parse pattern and 
   * default mask.
   */
  public FormDateFieldPopup(String inName, String inValue, boolean inRequired, 
      int inLength) 
  {
    super(inName, inValue, inRequired, inLength);
  }

  /**
   * Creates a form date field with a default parse pattern and 
   * default mask.
   */
  public FormDateFieldPopup(String inName, Date inValue, boolean inRequired, 
      int inLength) 
  {
    super(inName, inValue, inRequired, inLength);
  }

  /**
   * Creates a form date field with a default parse pattern and 
   * default mask.
   */
  public FormDateFieldPopup(String inName, Calendar inValue, boolean inRequired, 
      int inLength) 
  {
    super(inName, inValue, inRequired, inLength);
  }

  /**
   * Creates a form date field with a default parse pattern and 
   * default mask.
   */
  public FormDateFieldPopup(String inName, boolean inRequired, 
      int inLength) 
  {
    super(inName, inRequired, inLength);
  }

  /**
   * Creates a form date field with a default parse pattern and 
   * default mask.
   */
  public FormDateFieldPopup(String inName, int inLength) 
  {
    super(inName, inLength);
  }

  /**
   * Creates a form date field with a default parse pattern and 
   * default mask.
   */
  public FormDateFieldPopup(String inName) 
  {
    super(inName);
  }


  /**
   * Sets the content body of the link (anchor element) used to activate
   * the popup calendar.
   */
  public void setPopupLink(String inPopupLink)
  {
    // A null value renders as the text "null", since the link is built by string concatenation.
    this.popupLink = inPopupLink;
  }


  ///// ScriptFormElement methods /////


  /**
   * Returns script tags that may be appended to the head portion of an HTML
   * document.
   */
  public String renderHeadScript(String inFormName, String inContextPath)
  {
    StringBuffer out = new StringBuffer();
    // The context path is joined directly to the file name, so it must end with a slash: "/app/"
    // gives "/app/calendar.js".
    out.append("<script language=\"JavaScript\" src=\"" + inContextPath + "calendar.js\"></script>\n");
    out.append("<script language=\"JavaScript\">\n");
    // This attribution block is written into the head of every page that uses the field, and its
    // own text says it must stay intact.
    out.append("/*\n");
    out.append("Sample Popup calendar script-  Sam Sample (http://www.sample-scripts.example/)\n");
    out.append("Script featured on/available at http://www.dynamicdrive.com/\n");
    out.append("This notice must stay intact for use\n");
    out.append("*/\n");
    out.append("</script> \n");
    return out.toString();
  }


  /**
   * Returns a string which should be inserted into the body's onLoad
   * statement in the HTML document.
   */
  public String renderOnLoadScript(String inFormName)
  {
    // The calendar id is "Calendar" plus the field name, so a field named "dob" gives
    // "Calendardob". It must match the id that render() passes to showCal. The 'Select Date' title
    // here is fixed and does not follow popupLink.
    return "addCalendar('Calendar" + getName() + "', 'Select Date', '" + 
        getName() + "', '" + inFormName + "');";
  }


  ///// FormElement methods /////


  /**
   * Renders the form element.  Displays a simple text input box followed
   * by the link that opens the popup calendar.
   */  
  public String render(String inFormName)
  {
    // The link comes after the parent's input markup, separated by a non-breaking space. popupLink
    // is inserted as is, so it may hold markup such as an image tag.
    return super.render(inFormName) + 
    "&nbsp;<a " + getClassName() + " href=\"javascript:showCal('Calendar" + getName() + 
    "')\">" + popupLink + "</a>";
  }


}   // End FormDateFieldPopup class.
