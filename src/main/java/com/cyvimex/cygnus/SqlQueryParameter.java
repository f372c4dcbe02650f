/*
 * Contract for a named query parameter of one of three types, each encoded as VARSTART, then the
 * name, VARSEPARATOR and a type label.
 */
package com.cyvimex.cygnus;

public interface SqlQueryParameter
{
  
  public static final int PARAMETER_TYPE_NUMERIC  = 1; 
  public static final int PARAMETER_TYPE_STRING   = 2; 
  public static final int PARAMETER_TYPE_DATETIME = 3;
  
  public static final String VARSTART = "@";
  public static final String VARSEPARATOR = "-"; 

  public String getName();
  public String getEncodedName();
  public int    getType();
  
  public String toString();
  
}
