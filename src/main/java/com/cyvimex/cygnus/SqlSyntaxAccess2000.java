/*
 * Keyword and punctuation constants for one SQL dialect. Each is a fixed string that code
 * implementing or reading this interface can use by name. The constant names match those in the
 * other syntax interfaces, so the same names can stand for dialect-specific text.
 */
package com.cyvimex.cygnus;

/**
 *  Defines SQL Syntax Definitions for Microsoft Access.
 */
public interface SqlSyntaxAccess2000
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
   * The current date-time is a function call with parentheses here, not the bare keyword used in
   * the other syntax interfaces.
   */
  public static final String SYNTAX_CURRENT          = "Now()";
  public static final String SYNTAX_ON               = "ON";
  public static final String SYNTAX_AS               = "AS";
  public static final String SYNTAX_AND              = "AND";
  public static final String SYNTAX_NOT              = "NOT";
  public static final String SYNTAX_INNER_JOIN       = "INNER JOIN";
  /**
   * Outer joins are spelled out in full. This interface defines no full outer join and no WITH
   * TIES text.
   */
  public static final String SYNTAX_LEFT_JOIN        = "LEFT OUTER JOIN";
  public static final String SYNTAX_RIGHT_JOIN       = "RIGHT OUTER JOIN";
  /**
   * TOP is placed after SELECT to limit the rows returned.
   */
  public static final String SYNTAX_TOP              = "TOP";
  public static final String SYNTAX_DISTINCT         = "DISTINCT";
  public static final String SYNTAX_SPACE            = " ";
  public static final String SYNTAX_LEFT_PARENTHESES = "(";
  public static final String SYNTAX_RIGHT_PARENTHESES= ")";
  public static final String SYNTAX_COMMA            = ",";
  /**
   * Single quote used to delimit string literals.
   */
  public static final String SYNTAX_TICK             = "'";
  
  
}
