package com.cyvimex.gemini.form;

import com.cyvimex.gemini.Context;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A drop-down menu (an HTML select element) of options, each shown by its
 * menu text and submitted as its value.  An instruction text, when given,
 * is offered first as an option of its own, its value the text itself.
 * Subclasses decide how a submitted value is validated.
 */
public abstract class FormDropDownMenu
{

  protected String   name;
  protected String   value;
  protected String   instructionText = "";
  protected boolean  required;
  protected String[] menuTextList = new String[0];
  protected String[] valueList = new String[0];

  /**
   * Creates a menu with the given value selected.
   */
  public FormDropDownMenu(String name, String value, boolean required)
  {
    this.name = name;
    this.value = value;
    this.required = required;
  }

  /**
   * Creates a menu with an instruction text and the given value selected.
   */
  public FormDropDownMenu(String name, String instructionText, String value,
      boolean required)
  {
    this(name, value, required);
    this.instructionText = instructionText;
  }

  /**
   * Sets the text offered first, as an option of its own.
   */
  public void setInstructionText(String instructionText)
  {
    this.instructionText = instructionText;
  }

  /**
   * Sets the texts of the options.
   */
  public void setMenuTextList(String[] newList)
  {
    this.menuTextList = newList;
  }

  /**
   * Sets the values of the options, in the order of their texts.
   */
  public void setValueList(String[] newList)
  {
    this.valueList = newList;
  }

  /**
   * Sets the value selected when the menu is first shown.
   */
  public void setStartingValue(String value)
  {
    this.value = value;
  }

  public String getName()
  {
    return this.name;
  }

  /**
   * Gets the name under which the menu is shown to the user.
   */
  public String getDisplayName()
  {
    return this.name;
  }

  /**
   * Gets the menu's current value.
   */
  public String getStringValue()
  {
    return this.value;
  }

  /**
   * Gets the value of the instruction option.
   */
  public String getInstructionValue()
  {
    return this.instructionText;
  }

  public boolean isRequired()
  {
    return this.required;
  }

  /**
   * Iterates over the values of the options.
   */
  public Iterator getValues()
  {
    return Arrays.asList(this.valueList).iterator();
  }

  /**
   * Renders the label and the select element, the option of the current
   * value selected.
   */
  public String render(String inFormName)
  {
    StringBuffer out = new StringBuffer();
    out.append("<label>" + getDisplayName() + ":</label>\n");
    out.append("<select name=\"" + this.name + "\">\n");
    if (this.instructionText.length() > 0)
    {
      renderOption(out, this.instructionText, this.instructionText);
    }
    for (int i = 0; i < this.menuTextList.length; i++)
    {
      renderOption(out, this.valueList[i], this.menuTextList[i]);
    }
    out.append("</select>\n");
    return out.toString();
  }

  /**
   * Appends one option.
   */
  protected void renderOption(StringBuffer out, String optionValue, String text)
  {
    out.append("<option value=\"" + optionValue + "\""
      + (optionValue.equalsIgnoreCase(this.value) ? " selected" : "")
      + ">" + text + "</option>\n");
  }

  /**
   * Takes the value submitted for the menu in the context's request (empty
   * if none) and validates it.
   */
  public FormSingleValidation validate(Context context)
  {
    String submitted = context.getRequest().getParameter(this.name);
    this.value = (submitted == null) ? "" : submitted;
    FormSingleValidation val = new FormSingleValidation(context.getResources());
    requiredValidation(val);
    return val;
  }

  /**
   * Checks the current value, setting the error on the validation if it is
   * not acceptable.
   */
  protected abstract void requiredValidation(FormSingleValidation val);

}   // End FormDropDownMenu.
