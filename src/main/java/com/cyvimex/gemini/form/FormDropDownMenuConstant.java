package com.cyvimex.gemini.form;

import com.cyvimex.gemini.Context;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * An extension of FormDropDownMenu that automatically populates itself 
 * based on translated string values, delimited by a special character.
 * <p>
 * Here is a code example creating a drop-down menu using this constant:
 * <pre>
 * FormDropDownMenuConstant userCountry = new FormDropDownMenuCountry("country", context, true);
 * </pre>
 * <p>
 * In the above example, the menu is called "country".  The population for
 * the drop down menu is based on the language text stored with element code
 * "gfddmc".  The menu's displays are read from the language code
 * "gfddmc-display", separated by getDisplayItemSeparator() ("#" by default),
 * and its values from "gfddmc-value", separated by getValueItemSeparator()
 * ("," by default).
 * There might be a language file entry like so:
 * <pre>
 * gfddmc-display=USA#Canada
 * gfddmc-value=usa,can
 * </pre>
 * Which would cause the drop down's menuTextList to be "USA" and "Canada"
 * and its actual values to be "usa" and "can".
 * <p>
 * Extend this class to add new population classes.  Note that for the textual
 * population to work, the context passed to the constructor is used to look
 * up the language text.
 * @see FormDropDownMenu
 */
public abstract class FormDropDownMenuConstant
  extends FormDropDownMenu
{
//NOTE: This class can either be extended to create more drop down constant
//menu extensions, OR, replaced with a switch statement at the
//FormDropDownMenu.setValueList and FormDropDownMenu.setMenuTextList
//methods.  Currently, we need to override those two methods.

  private Context context;        // the context to obtain the list from.
  private String elementCode;
  private String valueItemSeparator;
  private String displayItemSeparator;
  private boolean useDisplaysAsValues;


  /**
   * Constructor for the drop down menu population.
   */
  public FormDropDownMenuConstant(
      String name,
      Context inContext,
      boolean necessary,
      String instructionText)
  {
    super(name, instructionText, "", necessary);
    
    //Set context and data.
    context = inContext;
    // The element code and separators are read before the lists below are built, because
    // getDisplayItems() and getValueItems() depend on them. These overridable getters run before
    // any subclass constructor body, so overrides must not rely on subclass instance fields.
    elementCode = getElementCode();
    valueItemSeparator = getValueItemSeparator();
    displayItemSeparator = getDisplayItemSeparator();
    
    //Initialize drop down.
    setInstructionText(instructionText);
    setMenuTextList(getDisplayItems());
    setValueList(getValueItems());
    setStartingValue(instructionText);
  }


  /**
   * Constructor for the drop down menu population WITHOUT initial instructional
   * text.
   */
  public FormDropDownMenuConstant(
      String name,
      Context inContext, boolean necessary)
  {
    super(name, "", necessary);
    
    //Set context and data.
    context = inContext;
    elementCode = getElementCode();
    valueItemSeparator = getValueItemSeparator();
    displayItemSeparator = getDisplayItemSeparator();
    
    //Initialize drop down.
    setMenuTextList(getDisplayItems());
    setValueList(getValueItems());
    // There is no instructionText parameter here, so this reads the inherited field as the parent
    // constructor left it.
    setStartingValue(instructionText);
  }


  /**
   * Strings that are embedded in the language file prepended by this string
   * plus "-display" will be used as displays / options for this menu.  Also,
   * the string plus "-value" will be used to acquire the values for this menu.
   */
  public abstract String getElementCode();


  /**
   * Separater characters are used on the string values contained in the
   * 'LangConstants' text.  Override this to change the default 
   * display item separator.
   */
  public String getDisplayItemSeparator()
  {
    // The separator goes to StringTokenizer as a set of delimiter characters, so a multi-character
    // separator such as "#|" splits on either character.
    return "#";
  }


  /**
   * Separater characters are used on the string values contained in the
   * 'LangConstants' text.  Override this to change the default 
   * value item separator.
   */
  public String getValueItemSeparator()
  {
    return ",";
  }


  /**
   * Fetched the list of displays that populate this drop down menu.
   */
  public String[] getDisplayItems()
  {
    int i = 0;
    // Get the string.
    String constValues = context.getResources().get(
        elementCode + "-display");
    // Convert the string.
    StringTokenizer list = new StringTokenizer(
        constValues, displayItemSeparator);
    // The array is sized by countTokens(), so it is filled exactly. StringTokenizer drops empty
    // tokens and does not trim: "USA##Canada" gives two items, and "usa, can" gives "usa" and "
    // can".
    String [] displayList = new String [list.countTokens()];
    while(list.hasMoreTokens())
    {
      displayList[i] = list.nextToken();
      i++;
    }
    return (displayList);
  }


  /**
   * Fetched the list of our values that populate this drop down menu.
   */
  public String[] getValueItems()
  {
    int i = 0;
    // Get the string.
    String constValues = context.getResources().get(
        elementCode + "-value");
    // Convert the string.
    StringTokenizer list = new StringTokenizer(
        constValues, valueItemSeparator);
    String [] valueList = new String [list.countTokens()];
    while(list.hasMoreTokens())
    {
      valueList[i] = list.nextToken();
      i++;
    }
    return (valueList);
  }


  /**
   * Overrides the parent method to give a more generic required field message.
   */
  protected void requiredValidation(FormSingleValidation val)
  {
    // A required menu counts as empty when its value is blank or equals the instruction value,
    // ignoring case. Message keys are built from the element code, such as "gfddmc-empty-e".
    if (isRequired() && 
      (getStringValue().length() == 0 ||
      getStringValue().equalsIgnoreCase(getInstructionValue())))
    {
      String[] displayName = new String[] {getDisplayName()};
      val.setError(
          elementCode + "-empty-e", displayName,
          elementCode + "-empty-i", displayName,
          elementCode + "-empty-l", displayName);
    }
    // This check runs only when no error was set above. The value must match one of getValues()
    // ignoring case, so "USA" passes against "usa".
    if (getStringValue().length() != 0
        && !getStringValue().equalsIgnoreCase(getInstructionValue())
        && !val.isSet())
    {
      boolean gotIt = false;
      String testMe = getStringValue();
      Iterator checkList = getValues();
      while (checkList.hasNext())
      {
        gotIt = testMe.equalsIgnoreCase((String) checkList.next());
        if (gotIt)
          break;
      }
      if (!gotIt)
      {
        String[] displayName = new String[] {getDisplayName()};
        val.setError(
            elementCode + "-invalid-e", displayName,
            elementCode + "-invalid-i", displayName,
            elementCode + "-invalid-l", displayName);
      }
    }
  }

  /**
   * Sets the drop down list to treat the displays as values as well.
   * There is very little advantage to this.
   */
  public void setDisplaysAsValues(boolean b)
  {
    // Passing false leaves the current value list in place. It does not reload the "-value" list.
    useDisplaysAsValues = b;
    // The parent's String[] setter is called directly. This class turns the String and Integer[]
    // overloads and the option inserters into no-ops, so values cannot be added through them.
    if (useDisplaysAsValues)
      super.setValueList(getDisplayItems());
  }

  /**
   * This method should not be used.
   */
  public final void setValueList(String newList)
  {
    // Do not allow!
  }

  /**
   * This method should not be used.
   */
  public final void setValueList(Integer newList[])
  {
    // Do not allow!
  }

  /**
   * This method should not be used.
   */
  public final void appendOption(String newValue, String newText)
  {
    // Do not allow!
  }

  /**
   * This method should not be used.
   */
  public final void insertOption(int pos, String newValue, String newText)
  {
    // Do not allow!
  }

  /**
   * This method should not be used.
   */
  public final void setMenuTextList(String newList)
  {
    // Do not allow!
  }
}
