package com.cyvimex.gemini.form;

import com.cyvimex.gemini.Context;

/**
 * A form drop down menu populated with the English names
 * of many of the world's countries.  The menu is populated with the
 * list found with key "gfddmc".
 * <p>
 * Here is a code example creating a drop-down menu using this field:
 * <pre>
 * FormDropDownMenuCountry userCountry = new FormDropDownMenuCountry("country", context, true, "(False)");
 * </pre>
 * Which in this example generates this snippet:
 * <pre>
 * &lt;label &gt;test-country:&lt;/label&gt;
 * &lt;select name="country" &gt;
 * &lt;option value="(False)"selected&gt;(False) &lt;/option&gt;
 * &lt;option &gt;canada&lt;/option&gt;
 * &lt;option &gt;united kingdom&lt;/option&gt;
 * ...
 * &lt;/select&gt;
 * </pre>
 * The short names, above, are the values associated with the menu.
 * @see FormDropDownMenuConstant
 */
public class FormDropDownMenuCountry
  extends FormDropDownMenuConstant
{
  /**
   * Constructor for the country drop down menu.
   */
  public FormDropDownMenuCountry(
      String name, 
      Context inContext, 
      boolean necessary, 
      String instructionText)
  {
    super(name, inContext, necessary, instructionText);
  }

  /**
   * Constructor for the country drop down menu without initial text.
   */
  public FormDropDownMenuCountry(
      String name, 
      Context inContext, 
      boolean necessary)
  {
    super(name, inContext, necessary);
  }
  
  /**
   * Returns the code used to identify the menu population in the
   * language file.
   */
  public String getElementCode()
  {
    // The language text must hold "gfddmc-display" and "gfddmc-value", and validation messages use
    // keys such as "gfddmc-empty-e" and "gfddmc-invalid-e". The superclass constructor calls this,
    // so it must not depend on instance state.
    return "gfddmc";
  }
}
