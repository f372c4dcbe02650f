/*
 * Named numeric value stored as text, with dataType always Numeric. Each constructor lowercases
 * the name and turns its number into a string.
 */
package com.cyvimex.cygnus;

public class SqlQueryValueNumeric
    implements SqlQueryValue
{
  
  
  public static final String NUMBER = "Numeric";
  public static final String STRING = "String";
  public static final String DATE = "DateTime";
  
  
  public String dataType;
  public String name;
  public String value;
  
  
  /**
   * The string is stored as given, without checking that it is numeric.
   */
  public SqlQueryValueNumeric( String paramName, String paramValue )
  {
    name = paramName.toLowerCase();
    value = paramValue;
    dataType = NUMBER;    
  }
  
  
  public SqlQueryValueNumeric( String paramName,  int paramValue )
  {
    name = paramName.toLowerCase();
    // For 42, the stored text is 42.
    value = new String(new Integer(paramValue).toString());
    dataType = NUMBER;
  }
  
  
  public SqlQueryValueNumeric( String paramName,  float paramValue )
  {
    name = paramName.toLowerCase();
    // Float's string form is used, so 2.5f is stored as 2.5, while large values such as 1e10f
    // appear in exponent form, 1.0E10.
    value = new String(new Float(paramValue).toString());
    dataType = NUMBER;
  }
  
  
  public SqlQueryValueNumeric( String paramName,  Integer paramValue )
  {
    name = paramName.toLowerCase();
    // A null Integer throws NullPointerException here.
    value = paramValue.toString();
    dataType = NUMBER;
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
  
  
  public String toString()
  {
    return (dataType + " " + name + " = " + value);
  }


}
