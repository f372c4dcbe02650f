/*
 * Defines what an SQL dialect supplies: full statement text for each query type, plus helpers for
 * typed values, date comparisons, LIKE patterns and dates. SqlGenerator calls the four statement
 * methods, choosing one by query type.
 */
package com.cyvimex.cygnus;

import com.cyvimex.SimpleDate;

public interface SqlLanguage
{
  public String generateType(SqlType type);

  public String generateDateCompare(SqlEvaluation evaluation);

  public String formatLikeExpression(String likeExpression);

  public String generateSelect(SqlSelectClause select, SqlFromClause from, SqlWhereClause where, SqlPredicateClause predicate);

  public String generateInsert(SqlInsertClause insert, SqlValuesClause values);

  public String generateUpdate(SqlUpdateClause update, SqlFromClause from, SqlWhereClause where);

  public String generateDelete(SqlDeleteClause delete, SqlFromClause from, SqlWhereClause where);

  public String getStringFromSimpleDate(SimpleDate date);

  public String toString();
}
