/*
 * Keyword and punctuation constants for one SQL dialect, under the same names as the other syntax
 * interfaces. Its outer joins use a marker written next to a column instead of join keywords, and
 * it adds a prefix for national-character literals.
 */
package com.cyvimex.cygnus;

/**
 *  Defines SQL Syntax Definitions for Oracle.
 */
public interface SqlSyntaxOracle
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
  /**
   * Bare keyword for the current date and time, with no parentheses.
   */
  public static final String SYNTAX_CURRENT          = "sysdate";
  public static final String SYNTAX_ON               = "ON";
  public static final String SYNTAX_AS               = "AS";
  public static final String SYNTAX_AND              = "AND";
  public static final String SYNTAX_NOT              = "NOT";
  /**
   * The only join constant here: the (+) outer-join marker written beside a column in a WHERE
   * condition. No INNER or OUTER JOIN keywords are defined.
   */
  public static final String SYNTAX_JOIN             = "(+)";
  public static final String SYNTAX_TOP              = "TOP";
  public static final String SYNTAX_DISTINCT         = "DISTINCT";
  public static final String SYNTAX_TIES             = "WITH TIES";
  
  public static final String SYNTAX_SPACE            = " ";
  public static final String SYNTAX_COMMA            = ",";

  public static final String SYNTAX_LEFT_PARENTHESES  = "(";
  public static final String SYNTAX_RIGHT_PARENTHESES = ")";
  /**
   * Prefix for national-character string literals, as in N'text'. No tick constant is defined in
   * this interface.
   */
  public static final String SYNTAX_NATIONAL = "N";
  
}
