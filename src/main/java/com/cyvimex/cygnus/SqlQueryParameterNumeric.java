/*
 * Numeric query parameter whose name is lowercased when it is built and encoded with the Numeric
 * label.
 */
package com.cyvimex.cygnus;

public class SqlQueryParameterNumeric
    implements SqlQueryParameter
{
  
  
  protected String parameterName;
  
  
  public SqlQueryParameterNumeric( String paramName )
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
    // For the name Qty, the result is @qty-Numeric.
    buffer.append(VARSTART).append(parameterName);
    buffer.append(VARSEPARATOR).append(SqlQueryValue.NUMBER);
    return buffer.toString();
  }

  public int getType()
  {
    return SqlQueryParameter.PARAMETER_TYPE_NUMERIC;
  }
  
  
  public String toString()
  {
    return getEncodedName();
  }


}
