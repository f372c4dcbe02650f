/*
 * Collects the elements of a SELECT list in insertion order, together with an optional TOP
 * argument and the DISTINCT and WITH TIES flags. Every add overload appends SqlSelectElement
 * objects to the same Vector. The setters only record state for whatever later reads this clause.
 */
package com.cyvimex.cygnus;

import java.util.Vector;

/**
 *  Semantic representation of a "SELECT" SQL clause. Holds a list of all
 *  the fields involved in a select statement.
 */
public class SqlSelectClause
    implements SqlConstants
{
  //"TOP [count]"
  protected static final String SYNTAX_PERCENT           = " PERCENT";

  /**
   * Duplicates are kept; each element carries an expression, an expression type and an optional
   * alias.
   */
  protected Vector selectElements  = new Vector();// expression,alias
  /**
   * TOP argument as text, null until a setter runs; each setter replaces any earlier value.
   */
  protected String strTop  = null;
  protected boolean bDistinct = false;
  protected boolean bWithTies = false;

  public SqlSelectClause()
  {
    // nothing yet
  }
  
  
  public void add( String fieldExpression )
  {
    selectElements.addElement(new SqlSelectElement(fieldExpression));
  }

  
  public void add( String fieldExpression, String fieldAlias )
  {
    // Uses expression type 0, the same default that the one-argument form gets through
    // SqlSelectElement.
    add(fieldExpression, 0, fieldAlias);
  }

  
  public void add( String fieldExpression, int expressionType
                 , String fieldAlias )
  {
    SqlSelectElement sqlSelectElement
        = new SqlSelectElement(fieldExpression, expressionType, fieldAlias);
    selectElements.addElement(sqlSelectElement);
  }
  
  
  public void add( SqlSelectElement sqlSelectElement )
  {
    selectElements.addElement(sqlSelectElement);
  }
  
  public void add( Vector sqlSelectElements )
  {
    // A null vector adds nothing. Every item must be a SqlSelectElement, or the cast throws
    // ClassCastException.
    for (int i=0; sqlSelectElements!=null && i<sqlSelectElements.size(); i++)
    {
      this.add((SqlSelectElement)sqlSelectElements.elementAt(i));
    }
  }

    
  public void setTopArgument( int numberOfRows )
  {
    strTop = numberOfRows + "";
  }
  
  public void setTopArgument( String numberOfRows )
  {
    strTop = numberOfRows;
  }
  
  public void setTopPercentArgument( int numberOfRows )
  {
    // For 10, this stores 10 PERCENT.
    strTop = numberOfRows + SYNTAX_PERCENT;
  }
  
  public void setTopPercentArgument( String numberOfRows )
  {
    // The text is not checked, so "5" becomes 5 PERCENT and null becomes null PERCENT.
    strTop = numberOfRows + SYNTAX_PERCENT;
  }
  
  public void setDistinctArgument()
  {
    bDistinct = true;
  }
  
  public boolean isDistinctSet()
  {
    return bDistinct;
  }

  
  public void setWithTiesArgument()
  {
    bWithTies = true;
  }

  
  public String toString()
  {
    return "SqlSelectClause: " + selectElements;
  }
  
}
