/*
 * Keyword and punctuation constants for one SQL dialect, under the same names as the other syntax
 * interfaces. It also defines a full outer join and the WITH TIES option.
 */
package com.cyvimex.cygnus;

/**
 *  Defines SQL Syntax Definitions for Microsoft SQL Server.
 */
public interface SqlSyntaxMSSQL
{
  
  
  public static final String SYNTAX_SELECT           = "SELECT";
  public static final String SYNTAX_FROM             = "FROM";
  public static final String SYNTAX_WHERE            = "WHERE";
  public static final String SYNTAX_ORDER_BY         = "ORDER BY";
  public static final String SYNTAX_GROUP_BY         = "GROUP BY";
  public static final String SYNTAX_HAVING           = "HAVING";
  public static final String SYNTAX_INSERT           = "INSERT";
  public static final String SYNTAX_INTO             = "INTO";
  public static final String SYNTAX_VALUES           = "VALUES";
  public static final String SYNTAX_UPDATE           = "UPDATE";
  public static final String SYNTAX_SET              = "SET";
  public static final String SYNTAX_DELETE           = "DELETE";
  public static final String SYNTAX_DATEDIFF         = "DATEDIFF";
  /**
   * Bare keyword with no parentheses, unlike Now() in the Access2000 interface.
   */
  public static final String SYNTAX_CURRENT          = "current_timestamp";
  public static final String SYNTAX_ON               = "ON";
  public static final String SYNTAX_AS               = "AS";
  public static final String SYNTAX_AND              = "AND";
  public static final String SYNTAX_NOT              = "NOT";
  public static final String SYNTAX_INNER_JOIN       = "INNER JOIN";
  public static final String SYNTAX_LEFT_JOIN        = "LEFT OUTER JOIN";
  public static final String SYNTAX_RIGHT_JOIN       = "RIGHT OUTER JOIN";
  /**
   * Full outer join, which the Access2000 interface lacks.
   */
  public static final String SYNTAX_FULL_JOIN        = "FULL OUTER JOIN"; 
  public static final String SYNTAX_TOP              = "TOP";
  public static final String SYNTAX_DISTINCT         = "DISTINCT";
  /**
   * Text for the WITH TIES option; SqlSelectClause records a request for it in bWithTies.
   */
  public static final String SYNTAX_TIES             = "WITH TIES";
  
  public static final String SYNTAX_SPACE            = " ";
  public static final String SYNTAX_LEFT_PARENTHESES = "(";
  public static final String SYNTAX_RIGHT_PARENTHESES= ")";
  public static final String SYNTAX_COMMA            = ",";
  /**
   * Single quote used to delimit string literals.
   */
  public static final String SYNTAX_TICK             = "'";

  
}
