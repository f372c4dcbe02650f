/*
 * String query parameter whose name is lowercased when it is built and encoded with the String
 * label.
 */
package com.cyvimex.cygnus;

public class SqlQueryParameterString
    implements SqlQueryParameter
{
  
  
  protected String parameterName;
  
  
  public SqlQueryParameterString( String paramName )
  {
    // A null name throws NullPointerException here.
    parameterName = paramName.toLowerCase();      
  }
  
  
  public String getName() 
  {
    return parameterName;
  }
  
  public String getEncodedName() 
  {
    StringBuffer buffer = new StringBuffer();
    // For the name Title, the result is @title-String.
    buffer.append(VARSTART).append(parameterName);
    buffer.append(VARSEPARATOR).append(SqlQueryValue.STRING);
    return buffer.toString();
  }

  public int getType()
  {
    return SqlQueryParameter.PARAMETER_TYPE_STRING;
  }
  
  
  public String toString()
  {
    return getEncodedName();
  }

}
