package com.cyvimex.gemini.form;

/**
 * A form element that needs scripts in the page around it: in the head of
 * the HTML document and in the body's onLoad statement.
 */
public interface ScriptFormElement
{

  /**
   * Returns script tags to be added to the head of the HTML document.
   */
  public String renderHeadScript(String inFormName, String inContextPath);

  /**
   * Returns a statement to be added to the body's onLoad attribute.
   */
  public String renderOnLoadScript(String inFormName);

}   // End ScriptFormElement.
