/*
 * Named string value with dataType String. The name is lowercased and the value is stored exactly
 * as given.
 */
package com.cyvimex.cygnus;

public class SqlQueryValueString
    implements SqlQueryValue
{
  
  
  public static final String NUMBER = "Numeric";
  public static final String STRING = "String";
  public static final String DATE = "DateTime";
  
  
  public String  dataType;
  public String  name;
  public String  value;
  
  
  public SqlQueryValueString( String paramName, String paramValue )
  {
    name = paramName.toLowerCase();
    value = paramValue;
    dataType = STRING;    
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
    // For the name Title and the value x, this prints String title = x.
    return (dataType + " " + name + " = " + value);
  }


}
