/*
 * One SELECT list entry: a field expression, an optional alias, an int expression type where 0 is
 * the default, and an optional value for null results that setIfNullValue records.
 */
package com.cyvimex.cygnus;

public class SqlSelectElement
    implements SqlConstants
{
  protected String  fieldName;
  protected String  alias;
  protected int     expression;
  
  protected boolean ifNull = false;
  protected String  ifNullValue;
  
  
  public SqlSelectElement( String fieldName )
  {
    this(fieldName, 0, null);
  }
  
  public SqlSelectElement( String fieldName, String alias )
  {
    this(fieldName, 0, alias);
  }
  
  public SqlSelectElement( String fieldName, int expression, String alias )
  {
    this.fieldName = fieldName;
    this.alias = alias;
    this.expression = expression;
  }

  
  /**
   * Sets the flag even when the given value is null.
   */
  public void setIfNullValue( String ifNullValue )
  {
    this.ifNull = true;
    this.ifNullValue = ifNullValue;
  }
  
  
  /**
   * Delegates to the string form, so 5 is stored as the text 5.
   */
  public void setIfNullValue( int ifNullValue )
  {
    this.ifNull = true;
    this.setIfNullValue( Integer.toString(ifNullValue) );
  }
  
  
  public String getIfNullValue()
  {
    return this.ifNullValue;
  }
  
  
  /**
   * True once either setter has run, even if the stored value is null.
   */
  public boolean hasNullValue()
  {
    return this.ifNull;
  }
  
  
  public String toString()
  {
    // Type 0 is omitted; for example, field a with alias b and type 3 prints SqlSelectElement: a
    // (alias:b) (type:3).
    if (expression == 0)
    {
      return "SqlSelectElement: " + fieldName + " (alias:" + alias + ")";
    }
    else
    {
      return "SqlSelectElement: " + fieldName + " (alias:" + alias + ")" 
              + " (type:" + expression + ")";
    }
  }
  
}
