/*
 * Contract for a named value carried by a query, whose data type is one of the three labels below.
 */
package com.cyvimex.cygnus;

public interface SqlQueryValue
{
  
  
  public static final String NUMBER = "Numeric";
  public static final String STRING = "String";
  public static final String DATE = "DateTime";
  

  public String getName();
  public String getValue();
  public String getDataType();
  
  public String toString();
  
}
