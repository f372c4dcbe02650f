package com.cyvimex.gemini.form;

import com.cyvimex.gemini.Context;

/**
 * A form drop down menu populated with 2 letter abbreviations
 * and short names of all the states in the United States and it's territories.
 * The menu is populated with the list found with key "gfddms".
 * <p>
 * Here is a code example creating a drop-down menu using this field:
 * <pre>
 * FormDropDownMenuState userState = new FormDropDownMenuState("state", context, true, "(False)");
 * </pre>
 * Which in this example generates this snippet:
 * <pre>
 * &lt;label &gt;test-state:&lt;/label&gt;
 * &lt;select name="state" &gt;
 * &lt;option value="(False)"selected&gt;(False) &lt;/option&gt;
 * &lt;option value="al"&gt;alabama &lt;/option&gt;
 * &lt;option value="ak"&gt;alaska&lt;/option&gt;
 * ...
 * &lt;/select&gt;
 * </pre>
 * The short names, above, are the values associated with the menu.
 * @see FormDropDownMenuConstant
 */
public class FormDropDownMenuState
  extends FormDropDownMenuConstant
{
  /**
   * Constructor for the state drop down menu.
   */
  public FormDropDownMenuState(
      String name, 
      Context inContext, 
      boolean necessary, 
      String instructionText)
  {
    super(name, inContext, necessary, instructionText);
  }

  /**
   * Constructor for the state drop down menu without initial text.
   */
  public FormDropDownMenuState(
      String name, 
      Context inContext, 
      boolean necessary)
  {
    super(
        name, 
        inContext, 
        necessary);
  }
  
  /**
   * Returns the code used to identify the menu population in the
   * language file.
   */
  public String getElementCode()
  {
    // The language text must hold "gfddms-display" and "gfddms-value", and validation messages use
    // keys such as "gfddms-empty-e" and "gfddms-invalid-e". The superclass constructor calls this,
    // so it must not depend on instance state.
    return "gfddms";
  }
}
