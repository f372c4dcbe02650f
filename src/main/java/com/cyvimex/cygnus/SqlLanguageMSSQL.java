/*
 * Builds MS SQL Server statement text from query clause objects. generateSelect, generateInsert,
 * generateUpdate and generateDelete append keywords and delegate to private generate overloads,
 * one per clause, and to criteria helpers from SqlLanguageGeneral. After SELECT, each clause
 * generator returns either an empty string or text that starts with its own leading space, so the
 * pieces are joined directly in SQL order. The object passes itself to subquery and
 * boolean-expression generation, so nested queries follow the same MSSQL rules.
 */
package com.cyvimex.cygnus;

/**
 * MSSQL Sql language generator. 
 * 
 * MSSQL (MS SQL Server) uses slightly different syntax from other
 * databases.  While the syntax is similar, certain options are not
 * represented in MSSQL.  This concrete class defines how each
 * individual feature of Sql building is identified for MS SQL Server.
 * 
 */
public class SqlLanguageMSSQL
  extends SqlLanguageGeneral
  implements SqlSyntaxMSSQL
{

  /**
   * Generates the Select clause list of variables.
   */
  private String generate(SqlSelectClause select)
  {
    StringBuffer result = new StringBuffer();
    // The order is fixed by MSSQL grammar: DISTINCT, then TOP n, then WITH TIES, then the column
    // list; for example, bDistinct true and strTop "10" yield "SELECT DISTINCT TOP 10 " before the
    // criteria.
    result.append("SELECT").append(" ");
    if(select.bDistinct)
    {
      result.append("DISTINCT").append(" ");
    }
    // strTop is inserted verbatim, so it may hold any row-count text MSSQL accepts after TOP.
    if(select.strTop != null)
    {
      result.append("TOP").append(" ");
      result.append(select.strTop).append(" ");      
    }
    if (select.bWithTies)
    {
      result.append("WITH TIES").append(" ");      
    } 
    result.append(generateSelectCriteria(select));
    return result.toString();
  }
  
  /**
   * Generates the FROM clause list of variables.
   */
  private String generate(SqlFromClause from)
  {
    // Join text is gathered separately and appended after the primary table; a null clause returns
    // "", so callers can pass null.
    StringBuffer result = new StringBuffer();
    StringBuffer joins = new StringBuffer();

    if (from != null)
    {
      result.append(" ").append("FROM");
      
      result.append(" ").append(from.primaryTable.getFullTableName());
      // The null check on sqlJoins sits in the loop condition, so a clause with no join vector
      // emits only the primary table.
      for (int x = 0; ((from.sqlJoins != null) && (x < from.sqlJoins.size())); x++)
      {
        SqlJoinClause join = (SqlJoinClause)from.sqlJoins.elementAt(x);
        // 1 = inner, 2 = left outer, 3 = right outer, 4 = full outer
        switch (join.joinType)
        {
          case INNER_JOIN :
            joins.append(" ").append("INNER JOIN"); break;
          case LEFT_JOIN : 
            joins.append(" ").append("LEFT OUTER JOIN"); break;
          case RIGHT_JOIN :
            joins.append(" ").append("RIGHT OUTER JOIN");  break;
          case FULL_JOIN : 
            joins.append(" ").append("FULL OUTER JOIN");  break;
        }
        
        if (join.joinTable != null)
        {
          joins.append(" ").append(join.joinTable.getFullTableName());
        }
        else
        {
          // A join without a table is a derived table: the nested query is generated with this
          // same dialect, wrapped in parentheses and given AS alias only when the alias is
          // non-empty.
          joins.append(" ").append("(");
          joins.append(join.joinQueryTable.generate(this));
          joins.append(")");
          if (join.joinQueryTable.alias!=null && (join.joinQueryTable.alias.length()>0))
          {
            joins.append(" ").append("AS").append(" ").append(join.joinQueryTable.alias);
          }
        }
        if (join.joinCondition != null)
        {
          joins.append(" ").append("ON");  
          joins.append(" ").append(generateBooleanExpression(join.joinCondition, this));
        }
        // An additional condition is joined to the ON condition with AND, giving "ON cond1 AND
        // cond2".
        if (join.joinAdditionalCondition != null)
        {
          joins.append(" ").append("AND").append(" ");  
          joins.append(" ").append(generateBooleanExpression(join.joinAdditionalCondition, this));
        }
      }
      result.append(joins);
    }
    return result.toString();
  }

  /**
   * Generates the WHERE clause list of variables.
   */
  private String generate(SqlWhereClause where)
  {
    StringBuffer result = new StringBuffer();
    StringBuffer whereClause = new StringBuffer();
    
    if (where != null )
    {
      whereClause.append(generateBooleanExpression(where, this));
    }
    
    // WHERE is written only when the boolean expression produced text, so an empty expression
    // leaves no dangling keyword.
    if (whereClause.length()>0)
    {
      result.append(" ").append("WHERE");
      result.append(" ").append(whereClause);
    }
    if(result.length() > 0)
    {
      return result.toString();
    }
    else
    {
      return "";
    }
  }
  
  /**
   * Generates the PREDICATE clause list of variables.
   */
  private String generate(SqlPredicateClause predicate)
  {
    StringBuffer result = new StringBuffer();
    StringBuffer predicateClause = new StringBuffer();
    
    predicateClause.append(generateGroupByCriteria(predicate));
    if (predicateClause.length() > 0)
    {
      result.append(" ").append("GROUP BY");
      result.append(" ").append(predicateClause);
      
      predicateClause = new StringBuffer();
      predicateClause.append(generateHavingCriteria(predicate, this));
      // HAVING is checked only inside the GROUP BY branch, so having criteria without grouping
      // criteria are dropped.
      if (predicateClause.length() > 0)
      {
        result.append(" ").append("HAVING");
        result.append(" ").append(predicateClause);
      }
    }  
    
    // ORDER BY is built independently of GROUP BY, so it can appear alone.
    predicateClause = new StringBuffer();
    predicateClause.append(generateOrderByCriteria(predicate));
    if (predicateClause.length() > 0)
    {
      result.append(" ").append("ORDER BY");
      result.append(" ").append(predicateClause); 
    }
    
    if(result.length() > 0)
    {
      return result.toString();
    }
    else
    {
      return "";
    }
  }

  /**
   * Format the Sql LIKE expression value.  Escapes the string delimiter
   * and converts escaped wildcard characters into MSSQL's bracketed form.
   */ 
  public String formatLikeExpression(String like)
  {
    // The escaped percent becomes MSSQL's literal bracket form; for example, the pattern "10\%"
    // becomes "10[%]". Quotes are doubled so the pattern can sit inside a single-quoted literal.
    like = stringReplace(like, "\\%", "[%]");         // Character(s) to match
    like = stringReplace(like, "'", "''");            // MSSQL string delimiter escape.        
    like = stringReplace(like, "\\_", "[_]");         // Character(s) to match

    return like;
  }

  /**
   * General Sql quoted object string generator.  Tests the type of an Sql
   * object that will be compared to another Sql object or Sql column 
   * value.  Any type other than 1 is written as its own string.
   */
  public String generateType(SqlType type)
  {
    // Only datetime values get special treatment; every other type returns getString unchanged.
    if (type.getType() == SqlType.SQL_TYPE_DATETIME)
    {
      // Parameter 2 set to "true" means the current server time, written as current_timestamp
      // rather than a quoted literal.
      if ("true".equals(type.getParameter(2)))
      {
        return "current_timestamp";
      }
      if (type.getType() == SqlType.SQL_TYPE_DATETIME)
      {
        return ("'" + type.getDisplayableString() + "'");  // MSSQL uses single quote as the string delimiter 
      }
      return type.getString();
    }
    return type.getString();
  }

  /**
   * Generates the Sql comparison of dates operand.
   */
  public String generateDateCompare(SqlEvaluation evaluation)
  {
    StringBuffer result = new StringBuffer();
    SqlType temp; 
    
    result.append("DATEDIFF");
    result.append("(");
    // The date grain comes from the right type object when present, else the left; with neither,
    // the method returns "" and the partial DATEDIFF text is discarded.
    if (evaluation.rightTypeObject != null)
    {
      temp = evaluation.rightTypeObject;
    }
    else if (evaluation.leftTypeObject != null)
    {
      temp = evaluation.leftTypeObject;
    }
    else
    {
      return ""; // problem
    }
    
    // Parameter 1 holds the date part to compare.
    if (temp.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_YEAR)))
    {
      result.append("yy");
    }
    else if (temp.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_DAY)))
    {
      result.append("dd");
    }
    else if (temp.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_MONTH)))
    {
      result.append("mm");
    }
    else if (temp.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_HOUR)))
    {
      result.append("hh");
    }
    else if (temp.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_MINUTE)))
    {
      result.append("mi");
    }
    else if (temp.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_SECOND)))
    {
      result.append("ss");
    }
    result.append(",").append(" ");

    // Each operand is taken from plain text first, then a parenthesized subquery, then a formatted
    // type object; if none is set, the slot is left empty between commas.
    if (evaluation.leftOperand != null)
    {
      result.append(evaluation.leftOperand);
    }
    else if (evaluation.leftSubQuery != null)
    {
      result.append("(").append(evaluation.leftSubQuery.generate(this)).append(")");
    }
    else if (evaluation.leftTypeObject != null)
    {
      result.append(generateType(evaluation.leftTypeObject));
    }
    result.append(",").append(" ");

    if (evaluation.rightOperand != null)
    {
      result.append(evaluation.rightOperand);
    }
    else if (evaluation.rightSubQuery != null)
    {
      result.append("(").append(evaluation.rightSubQuery.generate(this)).append(")");
    }
    else if (evaluation.rightTypeObject != null)
    {
      result.append(generateType(evaluation.rightTypeObject));
    }
    result.append(")");

    // With an extra compare value, the comparison (or, failing that, the operator) and the value
    // follow the DATEDIFF call, and the whole expression is wrapped in parentheses. For example,
    // grain day, operands a.start and b.finish, comparison text ">" and value 30 give
    // "(DATEDIFF(dd, a.start, b.finish)>30)".
    if (evaluation.extraCompareValue != null)
    {
      if(evaluation.comparision != NONE)
      {
        result.append(evaluation.getComparision());
      }
      else if(evaluation.operator != NONE)
      {
        result.append(evaluation.getOperator());
      }
      result.append(evaluation.extraCompareValue);
      result.insert(0, "(");
      result.append(")");
    }
    return (result.toString());
  }
  
  /**
   * Generate a select query.
   */
  public String generateSelect(SqlSelectClause select, SqlFromClause from, SqlWhereClause where, SqlPredicateClause predicate)
  {
    StringBuffer sql = new StringBuffer();
    // Concatenated without separators because every clause after SELECT supplies its own leading
    // space or is empty.
    sql.append(generate(select));
    sql.append(generate(from));
    sql.append(generate(where));
    sql.append(generate(predicate));
    return sql.toString();
  }
    
  /**
   * Generate an insert query.
   */
  public String generateInsert(SqlInsertClause insert, SqlValuesClause values)
  {
    StringBuffer sql = new StringBuffer();
    
    sql.append("INSERT").append(" ");
    sql.append("INTO").append(" ");
    sql.append(insert.insertTable.getFullTableName());
    sql.append(" ");
    sql.append("(");
    sql.append(generateInsertFieldList(insert));
    sql.append(")");
    sql.append(" ");

    // A select query supplies the rows in place of a VALUES list, giving INSERT INTO t (cols)
    // SELECT ...; values itself must be non-null.
    if (values.selectQuery != null)
    {
      sql.append(values.selectQuery.generate(this));
    }
    else
    {
      sql.append("VALUES");
      sql.append(" ");
      sql.append("(");
      sql.append(generateValuesFieldList(values, this));
      sql.append(")");
    }
    return sql.toString();
  }

  /**
   * Generate an update query.
   */
  public String generateUpdate(SqlUpdateClause update, SqlFromClause from, SqlWhereClause where)
  {
    StringBuffer sql = new StringBuffer();
    
    sql.append("UPDATE").append(" ");
    sql.append(update.updateTable.getFullTableName());
    sql.append(" ");
    sql.append("SET").append(" ");
    sql.append(generateSetList(update, this));

    // A FROM clause after SET gives MSSQL's UPDATE ... SET ... FROM form, which lets the update
    // draw on joined tables.
    if (from != null)
    {
      sql.append(" ").append(generate(from));
    }
    if (where != null)
    {
      sql.append(" ").append(generate(where));
    }
    return sql.toString();
  }

  /**
   * Generate a delete query.
   */
  public String generateDelete(SqlDeleteClause delete, SqlFromClause from, SqlWhereClause where)
  {
    StringBuffer sql = new StringBuffer();
    
    sql.append("DELETE").append(" ");
    sql.append(delete.deleteTable.getFullTableName());
    
    // A FROM clause after the target table gives MSSQL's DELETE t FROM ... form for deleting
    // through joins.
    if (from != null)
    {
      sql.append(generate(from));
    }
    if (where != null)
    {
      sql.append(generate(where));
    }
    return sql.toString();
  }
    
  /**
   * Returns a String representation of this object.
   */
  public String toString()
  {
    // Returns a fixed dialect name rather than any query state.
    return "SqlLanguageMSSQL";
  }
  
}
