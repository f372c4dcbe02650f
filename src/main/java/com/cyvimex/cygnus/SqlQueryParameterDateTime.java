/*
 * Date-time query parameter whose name is lowercased when it is built and encoded with the
 * DateTime label.
 */
package com.cyvimex.cygnus;

public class SqlQueryParameterDateTime
    implements SqlQueryParameter
{
  
  
  protected String parameterName;
  
  
  public SqlQueryParameterDateTime( String paramName )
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
    // For the name Start, the result is @start-DateTime.
    buffer.append(VARSTART).append(parameterName);
    buffer.append(VARSEPARATOR).append(SqlQueryValue.DATE);
    return buffer.toString();
  }

  public int getType()
  {
    return SqlQueryParameter.PARAMETER_TYPE_DATETIME;
  }
  
  
  public String toString()
  {
    return getEncodedName();
  }


}
