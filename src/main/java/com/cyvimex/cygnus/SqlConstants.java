/*
 * Holds the shared numeric codes and SQL keyword text used to build queries; classes such as
 * SqlEvaluation and the clause classes implement this interface so they can use the names without
 * qualification. Numeric codes restart at 1 in each group, so one number means different things
 * depending on the field that holds it. For example, 1 is DISTINCT, AVG, ASC, AND, EQUAL or
 * INNER_JOIN. Codes from different groups must therefore never be mixed in one field.
 */
package com.cyvimex.cygnus;

public interface SqlConstants
{
	public static final String CYGNUS_VERSION = "1.00";
  /*
   *	SELECT DISTINCT, TOP Arguments
   */
	public static final int NONE 						= 0;
  /**
   * NONE (0), just above, is what each SqlEvaluation constructor stores in whichever of its
   * operator or comparision fields it leaves unused.
   */
  public static final int DISTINCT					= 1;
  public static final int DISTINCT_ROW 				= 2;
  public static final int TOP 						= 3;
	

  /*
   *	Select Aggregate Field Functions
   */
  public static final int AVG 						= 1;
  public static final int COUNT 					= 2;
  public static final int MIN 						= 3;
  public static final int MAX 						= 4;
  public static final int STDEV 					= 5;
  public static final int STDEVP 					= 6;
  public static final int SUM 						= 7;
  public static final int VAR 						= 8;
  public static final int VARP 						= 9;
	
  /*
   *	Sorting options
   */
  public static final int ASC 						= 1;
  public static final int DESC 						= 2;
  
  /*
   *	Where Clause Extra Compare Options
   */
  public static final int AND 						= 1;
  /**
   * SqlEvaluation.getComparision turns AND and OR into " AND " and " OR " between two nested
   * evaluations; any other value gives an empty string.
   */
  public static final int OR 						= 2;
  
  /*
   *	Where Clause Comparision Types
   */
  public static final int EQUAL 					= 1;
  /**
   * SqlEvaluation.getOperator turns EQUAL through IS into operator text padded with spaces,
   * writing NOT_EQUAL as "<>"; a code it does not match gives an empty string.
   */
  public static final int GREATER_THAN 				= 2;
  public static final int LESS_THAN 				= 3;
  public static final int GREATER_THAN_OR_EQUAL 	= 4;
  public static final int LESS_THAN_OR_EQUAL 		= 5;
  public static final int NOT_EQUAL 				= 6;
  public static final int IN						= 7;
  public static final int LIKE						= 8;
  public static final int IS						= 9;
  public static final int NULL						= 10;
  
  /*
   *	Join Types
   */
  public static final int INNER_JOIN 				= 1;
  public static final int LEFT_JOIN 				= 2;
  public static final int RIGHT_JOIN 				= 3;
  public static final int FULL_JOIN 				= 4;

  /*
   *	SQL keywords and aggregate function names written by the dialects
   */
  public static final String LANGUAGE_SELECT = "SELECT";
  /**
   * These keyword strings carry no surrounding spaces, so whoever joins them into a statement must
   * add the separators.
   */
  public static final String LANGUAGE_DISTINCT = "DISTINCT";
  public static final String LANGUAGE_TOP = "TOP";
  public static final String LANGUAGE_FROM = "FROM";
  public static final String LANGUAGE_INNER_JOIN = "INNER JOIN";
  public static final String LANGUAGE_LEFT_OUTER_JOIN = "LEFT OUTER JOIN";
  public static final String LANGUAGE_RIGHT_OUTER_JOIN = "RIGHT OUTER JOIN";
  public static final String LANGUAGE_ON = "ON";
  public static final String LANGUAGE_AND = "AND";
  public static final String LANGUAGE_WHERE = "WHERE";
  public static final String LANGUAGE_ORDER_BY = "ORDER BY";
  public static final String LANGUAGE_GROUP_BY = "GROUP BY";
  public static final String LANGUAGE_HAVING = "HAVING";
  public static final String LANGUAGE_INSERT = "INSERT";
  public static final String LANGUAGE_INTO = "INTO";
  public static final String LANGUAGE_VALUES = "VALUES";
  public static final String LANGUAGE_UPDATE = "UPDATE";
  public static final String LANGUAGE_SET = "SET";
  public static final String LANGUAGE_DELETE = "DELETE";
  public static final String LANGUAGE_AVG = "AVG";
  public static final String LANGUAGE_COUNT = "COUNT";
  public static final String LANGUAGE_MIN = "MIN";
  public static final String LANGUAGE_MAX = "MAX";
  public static final String LANGUAGE_STDEV = "STDEV";
  public static final String LANGUAGE_STDEVP = "STDEVP";
  public static final String LANGUAGE_SUM = "SUM";
  public static final String LANGUAGE_VAR = "VAR";
  public static final String LANGUAGE_VARP = "VARP";
  public static final String LANGUAGE_NULL = "NULL";
}
