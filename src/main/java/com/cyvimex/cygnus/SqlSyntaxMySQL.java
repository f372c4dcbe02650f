/*
 * Keyword, punctuation and date constants for one SQL dialect. Beyond the common keywords, it
 * names the date formatting and subtraction functions and the interval units. It also gives format
 * patterns that cut a timestamp down to year, month, day, hour, minute or second. Under the shared
 * name SYNTAX_TOP it holds LIMIT rather than TOP.
 */
package com.cyvimex.cygnus;

/**
 *  Defines SQL Syntax Definitions for MySQL.
 *  
 *  The TOP clause is rendered as LIMIT for MySQL.
 */
public interface SqlSyntaxMySQL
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
   * DATE_FORMAT takes a date and one of the SYNTAX_DATE_FORMAT_* patterns below as its second
   * argument.
   */
  public static final String SYNTAX_DATE_FORMAT      = "DATE_FORMAT";
  /**
   * Combined with INTERVAL and a unit name, this subtracts from a date, as in
   * DATE_SUB(CURRENT_TIMESTAMP, INTERVAL 1 DAY).
   */
  public static final String SYNTAX_DATE_SUBTRACT    = "DATE_SUB";
  public static final String SYNTAX_CURRENT          = "CURRENT_TIMESTAMP";
  public static final String SYNTAX_DATE_INTERVAL    = "INTERVAL";
  public static final String SYNTAX_DATE_SECOND      = "SECOND";
  public static final String SYNTAX_DATE_MINUTE      = "MINUTE";
  public static final String SYNTAX_DATE_HOUR      = "HOUR";
  public static final String SYNTAX_DATE_DAY         = "DAY";
  public static final String SYNTAX_DATE_MONTH       = "MONTH"; 
  public static final String SYNTAX_DATE_YEAR        = "YEAR";
  /**
   * Each pattern already includes its single quotes, so it can be inserted directly as a literal.
   * %i stands for minutes and %T for the full time, so a time of 14:35:20 keeps 14:35 under the
   * minute pattern and 14:35:20 under the second pattern.
   */
  public static final String SYNTAX_DATE_FORMAT_YEAR  = "'%Y'";
  public static final String SYNTAX_DATE_FORMAT_MONTH = "'%Y-%m'";
  public static final String SYNTAX_DATE_FORMAT_DAY  = "'%Y-%m-%d'";
  public static final String SYNTAX_DATE_FORMAT_HOUR = "'%Y-%m-%d %H'";
  public static final String SYNTAX_DATE_FORMAT_MINUTE  = "'%Y-%m-%d %H:%i'";
  public static final String SYNTAX_DATE_FORMAT_SECOND= "'%Y-%m-%d %T'";
  public static final String SYNTAX_ON               = "ON";
  public static final String SYNTAX_AS               = "AS";
  public static final String SYNTAX_AND              = "AND";
  public static final String SYNTAX_NOT              = "NOT";
  public static final String SYNTAX_INNER_JOIN       = "INNER JOIN";
  public static final String SYNTAX_LEFT_JOIN        = "LEFT OUTER JOIN";
  public static final String SYNTAX_RIGHT_JOIN       = "RIGHT OUTER JOIN";
  public static final String SYNTAX_FULL_JOIN        = "FULL OUTER JOIN"; 
  /**
   * Same constant name as TOP in the other dialects, but LIMIT is written at the end of the query
   * rather than after SELECT.
   */
  public static final String SYNTAX_TOP              = "LIMIT";
  public static final String SYNTAX_DISTINCT         = "DISTINCT";
  public static final String SYNTAX_TIES             = "WITH TIES";
  
  /**
   * This interface defines no single-letter literal prefix; the tick below delimits string
   * literals.
   */
  public static final String SYNTAX_SPACE            = " ";
  public static final String SYNTAX_LEFT_PARENTHESES = "(";
  public static final String SYNTAX_RIGHT_PARENTHESES= ")";
  public static final String SYNTAX_COMMA            = ",";
  public static final String SYNTAX_TICK             = "'";

  
}
