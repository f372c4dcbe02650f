/*
 * Named date-time value kept in one of two forms: a raw string in value, or a SimpleDate in
 * dateValue. The dateFormat flag records which form the constructor chose: false for the string
 * form, true for the date forms. Callers should check dateFormat() before choosing between
 * getValue and getDateValue.
 */
package com.cyvimex.cygnus;

import com.cyvimex.SimpleDate;

import java.util.Date;

public class SqlQueryValueDateTime
    implements SqlQueryValue
{
  
  
  public static final String NUMBER = "Numeric";
  public static final String STRING = "String";
  public static final String DATE = "DateTime";
  
  
  public String     dataType;
  public String     name;
  public String     value;
  public SimpleDate dateValue;
  public boolean    dateFormat = false;
  
  
  /**
   * String form: dateValue stays null and the text is stored exactly as given.
   */
  public SqlQueryValueDateTime( String paramName, String paramValue )
  {
    name = paramName.toLowerCase();
    dateValue = null;
    value = paramValue;
    dataType = DATE;    
    dateFormat = false;
  }
  
  
  public SqlQueryValueDateTime( String paramName, SimpleDate paramValue )
  {
    name = paramName.toLowerCase();
    dateValue = paramValue;
    value = "";
    dataType = DATE;
    dateFormat = true;
  }

  
  /**
   * A null Date gives a null dateValue, while dateFormat is still true.
   */
  public SqlQueryValueDateTime( String paramName, Date paramValue )
  {
    name = paramName.toLowerCase();
    if (paramValue == null)
    {
      dateValue = null;
    }
    else
    {
      dateValue = new SimpleDate(paramValue);
    }
    value = "";
    dataType = DATE;
    dateFormat = true;
  }
  
  /**
   * The int argument is ignored. The result is a date-form value with no date, the same state as
   * passing a null Date.
   */
  public SqlQueryValueDateTime( String paramName, int dummyInt )
  {
    name = paramName.toLowerCase();
    dateValue = null;
    value = "";
    dataType = DATE;
    dateFormat = true;
  }
  
  
  public boolean dateFormat()
  {
    return dateFormat;
  }
  

  public String getName()
  {
    return name;
  }

  
  public String getValue()
  {
    return value;
  }
  
  
  public String getDataType()
  {
    return dataType;
  }
  
  
  public SimpleDate getDateValue()
  {
    return dateValue;
  }
  
  
  public String toString()
  {
    // Prints only the string form, so a date-form value shows an empty value, as in DateTime start
    // = .
    return (dataType + " " + name + " = " + value);
  }


}
