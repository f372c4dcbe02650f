/*
 * Turns a query object's parts into Oracle SQL text for SELECT, INSERT, UPDATE and DELETE
 * statements. Each public generate method calls the private overloads in clause order. The FROM
 * step returns a FromInformation holding the table list and the join conditions. Joins are written
 * as comma-separated tables, with their conditions (outer ones marked with (+)) placed in the
 * WHERE text, so the WHERE step must get those buffers from the FROM step. Conditions come from a
 * recursive walk of the SqlEvaluation tree, and the select criteria, grouping, ordering and insert
 * field lists come from inherited methods.
 */
package com.cyvimex.cygnus;

/**
 * A class for generating the SQL language from an SQL Parameter Object made up
 * of component objects describing the SQL statement.  This uses a query object
 * <code>SqlQuery</code> which is built of <code>SqlComponent</code> objects.
 */
public class SqlLanguageOracle
extends SqlLanguageGeneral
implements SqlSyntaxOracle {

  /**
   * Holds meta information about the FROM portion of the query.
   */
  private class FromInformation {
    /**
     * fromStatement gets the " FROM primary, joined..." text, joinClause the parenthesized join
     * conditions ANDed together, and subJoin each join's extra condition ANDed; the WHERE
     * generator merges the last two into its output.
     */
    protected StringBuffer fromStatement  = null;
    protected StringBuffer subJoin        = null;
    protected StringBuffer joinClause     = null;

    /**
     * Constructor.
     */
    public FromInformation(StringBuffer fromStatement, StringBuffer subJoin, StringBuffer joinClause) {
      // The buffers are stored as given, so the caller and this holder share the same StringBuffer
      // objects.
      this.fromStatement = fromStatement;
      this.subJoin       = subJoin;
      this.joinClause    = joinClause;
    }
  }

  /**
   * Generates the SELECT portion of the query.
   */
  private String generate(SqlSelectClause sqlSelect) {
    // Builds "SELECT [DISTINCT] [TOP n] [WITH TIES] criteria", with a space after each keyword;
    // for example bDistinct true and strTop "10" give "SELECT DISTINCT TOP 10 " followed by the
    // select criteria.
    StringBuffer localString = new StringBuffer();

    // SELECT
    localString.append("SELECT").append(" ");

    // DISTINCT
    if ((sqlSelect.bDistinct) == true) {
      localString.append("DISTINCT").append(" ");
    }

    // TOP 
    if (sqlSelect.strTop != null) {
      localString.append("TOP").append(" ");
      localString.append(sqlSelect.strTop).append(" ");
    }

    // WITH TIES?
    if (sqlSelect.bWithTies == true) {
      localString.append("WITH TIES").append(" ");
    }

    // SELECT CRITERIA
    localString.append(generateSelectCriteria(sqlSelect));

    return localString.toString();
  }


  /**
   * Generates the FROM portion of the query.
   */
  private FromInformation generate(SqlFromClause sqlFrom) {
    // A null clause leaves all three returned buffers empty, so no FROM keyword appears.
    StringBuffer localString = new StringBuffer();
    // fromString collects the joined tables, joinClause their join conditions and subJoin their
    // extra conditions; only localString gets the FROM keyword and primary table.
    StringBuffer fromString = new StringBuffer();
    StringBuffer joinClause = new StringBuffer();
    StringBuffer subJoin = new StringBuffer();

    // FROM
    if (sqlFrom != null) {

      // FROM
      localString.append(" ").append("FROM");

      // main table name
      localString.append(" ").append(sqlFrom.primaryTable.getFullTableName());

      if (sqlFrom.sqlJoins != null) {
        // Each join adds its table to the FROM list, one condition group to joinClause and, if
        // present, one extra condition to subJoin.
        for (int i = 0; ((sqlFrom.sqlJoins != null) && (i < sqlFrom.sqlJoins.size())); i++) {
          SqlJoinClause joinClauseObject = (SqlJoinClause)(sqlFrom.sqlJoins.elementAt(i));

          if ((sqlFrom.sqlJoins != null) && (i < sqlFrom.sqlJoins.size())) {
            // The primary table is already written, so every joined table is preceded by a comma,
            // giving for example "FROM orders, customers, items".
            fromString.append(",");
          }
          if (joinClauseObject.joinTable != null) {
            fromString.append(" ").append(joinClauseObject.joinTable.getFullTableName());
          } else {
            // A derived table is generated with this same language, wrapped in parentheses and
            // given "AS alias" only when the alias is non-empty.
            fromString.append(" ").append("(").append(joinClauseObject.joinQueryTable.generate(this)).append(")");
            if ((joinClauseObject.joinQueryTable.alias != null) && (joinClauseObject.joinQueryTable.alias.length() > 0)) {
              fromString.append(" ").append("AS").append(" ").append(joinClauseObject.joinQueryTable.alias);
            }
          }

          // generate join parenthesis
          if (joinClause.length() > 0) {
            // Conditions of successive joins are joined with AND, each in its own parentheses,
            // e.g. "(A=B) AND (C=D)".
            joinClause.append(" ").append("AND").append(" ").append("(");
          } else {
            joinClause.append("(");
          }

          // Oracle outer joins are expressed with the (+) marker in the join condition
          switch (joinClauseObject.joinType) {
            case INNER_JOIN:
              if (joinClauseObject.joinCondition.leftOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.leftOperand);
              }
              if (joinClauseObject.joinCondition.operator != NONE) {
                joinClause.append(joinClauseObject.joinCondition.getOperator());
              }
              if (joinClauseObject.joinCondition.rightOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.rightOperand);
              }
              break;
            // For a left join the (+) marker follows the right operand, the side allowed to have
            // no matching row; without a right operand no marker is written.
            case LEFT_JOIN:
              if (joinClauseObject.joinCondition.leftOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.leftOperand);
              }
              if (joinClauseObject.joinCondition.operator != NONE) {
                joinClause.append(joinClauseObject.joinCondition.getOperator());
              }
              if (joinClauseObject.joinCondition.rightOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.rightOperand);
                joinClause.append(" ").append("(+)");
              }
              break;
            // For a right join the marker goes after the left operand instead.
            case RIGHT_JOIN:
              if (joinClauseObject.joinCondition.leftOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.leftOperand);
                joinClause.append(" ").append("(+)");
              }
              if (joinClauseObject.joinCondition.operator != NONE) {
                joinClause.append(joinClauseObject.joinCondition.getOperator());
              }
              if (joinClauseObject.joinCondition.rightOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.rightOperand);
              }
              break;
            case FULL_JOIN:
              if (joinClauseObject.joinCondition.leftOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.leftOperand);
              }
              if (joinClauseObject.joinCondition.operator != 0) {
                joinClause.append(joinClauseObject.joinCondition.getOperator());
                joinClause.append("(+)").append(" ");
              }
              if (joinClauseObject.joinCondition.rightOperand != null) {
                joinClause.append(joinClauseObject.joinCondition.rightOperand);
              }
              break;
          }
          joinClause.append(")");

          // An extra condition is rendered through the same evaluation walk and added to subJoin,
          // ANDed with those of earlier joins.
          if (joinClauseObject.joinAdditionalCondition != null) {
            if (subJoin.length() > 0) {
              subJoin.append(" ").append("AND").append(" ");
            }
            subJoin.append("(").append(generateBooleanExpression(joinClauseObject.joinAdditionalCondition, this)).append(")");
          }
        }
        if (joinClause.length() > 0) {
          // The whole join condition list gets one more pair of parentheses, e.g. "((A=B) AND
          // (C=D))", so it stays a single term when ANDed with the other WHERE parts.
          joinClause.insert(0, "(");
          joinClause.append(")");
        }
        localString.append(fromString);
      }
    }

    // With no FROM clause all three buffers are empty, and the callers then write neither FROM nor
    // join conditions.
    return new FromInformation(localString, subJoin, joinClause);
  }


  /**
   * Generates the WHERE portion of the query.
   */
  private String generate(SqlWhereClause sqlWhere, StringBuffer subJoin, StringBuffer joinClause) {
    StringBuffer localString = new StringBuffer();
    StringBuffer rightString = new StringBuffer();

    // A null WHERE clause yields an empty string here, so WHERE may still be written from join
    // conditions alone.
    rightString.append(generateBooleanExpression(sqlWhere, this));

    // The WHERE keyword appears if any of the three parts has text; the parts follow in the order
    // join conditions, extra join conditions, then the caller's condition, separated by AND.
    // Example: "((A=B))", "(X)" and "(Y)" give " WHERE ((A=B)) AND (X) AND (Y)".
    if (((rightString != null) && (rightString.length() > 0)) ||
        ((joinClause != null) && (joinClause.length() > 0)) ||
        ((subJoin != null) && (subJoin.length() > 0))) {
      // WHERE
      localString.append(" ").append("WHERE");
      
      if ((joinClause != null) && (joinClause.length() > 0)) {
        localString.append(" ").append(joinClause);
      }

      if ((subJoin != null) && (subJoin.length() > 0)) {
        if ((joinClause != null) && (joinClause.length() > 0)) {
          localString.append(" ").append("AND");
        }
        localString.append(" ").append(subJoin);
      }

      if ((rightString != null) && (rightString.length() > 0)) {
        if (((joinClause != null) && (joinClause.length() > 0)) ||
           ((subJoin != null) && (subJoin.length() > 0))) {
          localString.append(" ").append("AND");
        }
        localString.append(" ").append(rightString);
      }
    }

    if (localString.length() > 0) {
      return localString.toString();
    } else {
      return "";
    }
  }

  /**
   * Generates the GROUP BY, HAVING and ORDER BY portions of the query.
   */
  private String generate(SqlPredicateClause sqlPredicate) {
    StringBuffer localString = new StringBuffer();
    StringBuffer rightString = null;

    // GROUP BY
    rightString = new StringBuffer();
    rightString.append(generateGroupByCriteria(sqlPredicate));
    // HAVING is only looked at inside the GROUP BY branch, so a HAVING condition without any GROUP
    // BY field is never written.
    if (rightString.length() > 0) {
      localString.append(" ").append("GROUP BY");
      localString.append(" ").append(rightString);

      // HAVING
      rightString = new StringBuffer();
      rightString.append(generateHavingCriteria(sqlPredicate, this));
      if (rightString.length() > 0) {
        localString.append(" ").append("HAVING");
        localString.append(" ").append(rightString);
      }
    }

    // ORDER BY
    rightString = new StringBuffer();
    // ORDER BY is produced independently of GROUP BY and always comes last; with none of the three
    // lists the result is "".
    rightString.append(generateOrderByCriteria(sqlPredicate));
    if (rightString.length() > 0) {
      // ORDER BY...
      localString.append(" ").append("ORDER BY");
      localString.append(" ").append(rightString);
    }

    if (localString.length() > 0) {
      return localString.toString();
    } else {
      return "";
    }
  }

  /**
   * Applies escapes to String Literals to allow for special processing.
   */
  private String formatStringLiteral(String value) {
    String formattedString = null;

    formattedString = value;
    // A value starting with a single quote, or containing "-String", gets an N prefix, so 'abc'
    // becomes N'abc'; null passes through unchanged.
    if ((formattedString != null) && ((formattedString.charAt(0) == '\'') || (formattedString.indexOf("-String") >= 0))) {
      formattedString = new StringBuffer().append("N").append(formattedString).toString();
    }

    return formattedString;
  }

  /**
   * Generates a boolean expression and returns it.
   */
  protected String generateBooleanExpression(SqlWhereClause whereClause, SqlLanguage language) {
    StringBuffer functionSQL = new StringBuffer();

    // A null clause or an empty evaluation tree yields "" rather than an exception.
    if ((whereClause != null) && (whereClause.evalList != null)) {
      // walk the tree
      functionSQL.append(traverseEvaluationList(whereClause.evalList, language));
    }

    return functionSQL.toString();
  }

  /**
   * Generates special case evaluations.  This is used by the HAVING code to
   * generate just the evaluation clause.
   */
  protected String generateBooleanExpression(SqlEvaluation evaluation, SqlLanguage language) {
    StringBuffer functionSQL = new StringBuffer();

    // Used for HAVING, which holds a bare evaluation instead of a where clause; null gives "".
    if ( evaluation == null ) {
      return functionSQL.toString();
    }

    // walk the tree
    functionSQL.append(traverseEvaluationList(evaluation, language));

    return functionSQL.toString();
  }


  /**
   * Walks the evaluation hierarchy and generates the corresponding SQL language.
   */
  protected String traverseEvaluationList(SqlEvaluation sqlEvaluation, SqlLanguage language) {
    StringBuffer functionSQL = new StringBuffer();
    boolean plainEvaluation = true;

    // An evaluation with a left or right type object is not written as an operand pair; it is
    // handed to generateDateCompare instead.
    if (sqlEvaluation.leftTypeObject != null) {
      plainEvaluation = false;
    }
    if (sqlEvaluation.rightTypeObject != null) {
      plainEvaluation = false;
    }

    if (plainEvaluation == true) {
      boolean inverse = false;
      // An inverted evaluation is wrapped as "(NOT (...))", so the extra closing parenthesis added
      // at the end must match this opening one.
      if (sqlEvaluation.isInverse()) {
        functionSQL.append("(");
        functionSQL.append("NOT");
        functionSQL.append(" ");
        inverse = true;
      }
      // Each level of the tree adds its own parentheses, so nested expressions stay grouped, e.g.
      // "((A=B) AND (C=D))" once the operator text is added.
      functionSQL.append("(");

      // LEFT SIDE //
      if (sqlEvaluation.leftOperand != null) {
        // left operand is a string
        functionSQL.append(formatStringLiteral(sqlEvaluation.leftOperand));
      } else if (sqlEvaluation.leftExpression != null) {
        // left operand is a nested expression 
        functionSQL.append(traverseEvaluationList(sqlEvaluation.leftExpression, language));
      } else if (sqlEvaluation.leftSubQuery != null) {
        // left operand is subquery
        functionSQL.append("(").append(sqlEvaluation.leftSubQuery.generate(language)).append(")");
      }

      // OPERATORS //
      if (sqlEvaluation.comparision != NONE) {
        // comparison operator?
        functionSQL.append(sqlEvaluation.getComparision());
      } else if (sqlEvaluation.operator != NONE) {
        // generate standard operator if there's no comparison operator
        functionSQL.append(sqlEvaluation.getOperator());
      }

      // RIGHT SIDE //
      if (sqlEvaluation.rightOperand != null) {
        // right operand is a string

        if (sqlEvaluation.operator == LIKE) {
          // Only the operator field is tested for LIKE; the right operand then goes through
          // formatLikeExpression and then gets the same N-prefix rule as other literals.
          functionSQL.append(formatStringLiteral(formatLikeExpression(sqlEvaluation.rightOperand)));
        } else {
          functionSQL.append(formatStringLiteral(sqlEvaluation.rightOperand));
        }
      } else if (sqlEvaluation.rightExpression != null) {
        // right operand is a nested expression
        functionSQL.append(traverseEvaluationList(sqlEvaluation.rightExpression, language));
      } else if (sqlEvaluation.rightSubQuery != null) {
        // right operand is subquery
        functionSQL.append("(").append(sqlEvaluation.rightSubQuery.generate(language)).append(")");
      }

      functionSQL.append(")");
      if (inverse == true) {
        functionSQL.append(")");
      }
    } else {
      // Since generateDateCompare here returns "", such an evaluation adds nothing to the
      // condition.
      functionSQL.append(generateDateCompare(sqlEvaluation));
    }

    return functionSQL.toString();
  }


  /**
   * This generates the VALUES portion of an INSERT statement.
   */
  protected String generateValuesFieldList(SqlValuesClause sqlValues, SqlLanguage language) {
    StringBuffer localString = new StringBuffer();

    if (sqlValues != null) {
      // Values are separated by ", " with none after the last, so three values give "v1, v2, v3";
      // a value without a string is rendered by the passed language's generateType.
      for (int i = 0; ((sqlValues.valuesList != null) && (i < sqlValues.valuesList.size())); i++) {
        if (((SqlValuesClause.SqlValueElement)sqlValues.valuesList.elementAt(i)).valueString != null) {
          localString.append(formatStringLiteral(((SqlValuesClause.SqlValueElement)sqlValues.valuesList.elementAt(i)).valueString));
        } else {
          localString.append(language.generateType(((SqlValuesClause.SqlValueElement)sqlValues.valuesList.elementAt(i)).valueSqlType));
        }

        if ((sqlValues.valuesList != null) && (i < (sqlValues.valuesList.size() - 1))) {
          localString.append(",").append(" ");
        }
      }
    }

    return localString.toString();
  }

  /**
   * This generates the SET portion of an UPDATE statement.
   */
  protected String generateSetList(SqlUpdateClause sqlUpdate, SqlLanguage language) {
    StringBuffer localString = new StringBuffer();

    if (sqlUpdate != null) {
      for (int i = 0; ((sqlUpdate.updateList != null) && (i < sqlUpdate.updateList.size())); i++) {
        SqlUpdateClause.SqlUpdateElement sqlUpdateElement;

        sqlUpdateElement = (SqlUpdateClause.SqlUpdateElement)sqlUpdate.updateList.elementAt(i);

        // Each entry becomes "field = value". The value is a literal with the N-prefix rule, a
        // parenthesized subquery with an optional alias, or a typed value from this class's
        // generateType; if none is set, nothing follows "= ".
        localString.append(sqlUpdateElement.fieldName).append(" ");
        localString.append("=").append(" ");
        if (sqlUpdateElement.valueString != null) {
          localString.append(formatStringLiteral(sqlUpdateElement.valueString));
        } else if (sqlUpdateElement.valueQuery != null) {
          localString.append("(").append(sqlUpdateElement.valueQuery.generate(language)).append(")");
          if (sqlUpdateElement.valueQuery.alias != null) {
            localString.append(" ").append("AS");
            localString.append(" ").append(sqlUpdateElement.valueQuery.alias);
          }
        } else if (sqlUpdateElement.valueType != null) {
          localString.append(generateType(sqlUpdateElement.valueType));
        }

        if ((sqlUpdate.updateList != null) && (i < (sqlUpdate.updateList.size() - 1))) {
          localString.append(",").append(" ");
        }
      }
    }

    return localString.toString();
  }

  // Note These methods can be modified by SQL Language Driver //
  //-----------------------------------------------------------//

  /**
   * Format LIKE expression appropriately for this language.
   */
  public String formatLikeExpression(String leftOperand) {
    // Returns the operand unchanged, so LIKE patterns are written as given.
    return leftOperand;
  }

  /**
   * Generate a type for SQL.
   */
  public String generateType(SqlType parm) {
    // When a type 1 value's parameter 2 is "true", the date function sysdate is written instead of
    // the value. Every other value is written as its own string.
    if (parm.getType() == SqlType.SQL_TYPE_DATETIME) {
      // The parameter test is case-sensitive: only the exact string "true" selects sysdate.
      if ("true".equals(parm.getParameter(2))) {
        // return a system date string
        return "sysdate";
      } else {
        // default string return
        return parm.getString();
      }
    } else {
      return parm.getString();
    }
  }

  /**
   * Generate SQL for date comparisons.
   */
  public String generateDateCompare(SqlEvaluation sqlEvaluation) {
    // Always returns an empty string, so evaluations carrying type objects are dropped from the
    // generated condition.
    return "";
  }

  /**
   * Generates a SELECT query statement.
   */
  public String generateSelect(SqlSelectClause sqlSelect, SqlFromClause sqlFrom, SqlWhereClause sqlWhere, SqlPredicateClause sqlPredicate) {
    FromInformation fromInfo = null;
    StringBuffer sqlQuery = new StringBuffer();

    sqlQuery.append(generate(sqlSelect));
    // FROM must be generated before WHERE because the WHERE step places the join conditions
    // collected here ahead of its own condition.
    fromInfo = generate(sqlFrom);
    sqlQuery.append(fromInfo.fromStatement);
    sqlQuery.append(generate(sqlWhere, fromInfo.subJoin, fromInfo.joinClause));
    sqlQuery.append(generate(sqlPredicate));

    return sqlQuery.toString();
  }

  /**
   * Generates an INSERT query statement.
   */
  public String generateInsert(SqlInsertClause sqlInsert, SqlValuesClause sqlValues) {
    StringBuffer localString = new StringBuffer();

    localString.append("INSERT").append(" ");
    localString.append("INTO").append(" ");

    // field list
    localString.append(sqlInsert.insertTable.getFullTableName());
    localString.append(" ");
    localString.append("(");
    localString.append(generateInsertFieldList(sqlInsert));
    localString.append(")");
    localString.append(" ");

    // values list (fields)
    if ( sqlValues.selectQuery != null ) {
    	localString.append(sqlValues.selectQuery.generate(this));
    }
    else {
	    localString.append("VALUES").append(" ");
	    localString.append("(");
	    localString.append(generateValuesFieldList(sqlValues, this));
	    localString.append(")");
	}

    return localString.toString();
  }

  /**
   * Generates an UPDATE query statement.
   */
  public String generateUpdate(SqlUpdateClause sqlUpdate, SqlFromClause sqlFrom, SqlWhereClause sqlWhere) {
    StringBuffer localString = new StringBuffer();
    FromInformation fromInfo = null;

    // UPDATE
    localString.append("UPDATE").append(" ");

    // update table name
    localString.append(sqlUpdate.updateTable.getFullTableName());
    localString.append(" ");

    // SET list
    localString.append("SET").append(" ");
    localString.append(generateSetList(sqlUpdate, this));

    // The FROM text is optional here; when present its join conditions must reach the WHERE text
    // below, as in generateSelect.
    if (sqlFrom != null) {
      fromInfo = generate(sqlFrom);
      localString.append(" ").append(fromInfo.fromStatement);
    }

    if (sqlWhere != null) {
      if (fromInfo == null) {
        localString.append(" ").append(generate(sqlWhere, null, null));
      } else {
        localString.append(" ").append(generate(sqlWhere, fromInfo.subJoin, fromInfo.joinClause));
      }
    } else {
      // Without a WHERE clause, the join conditions from the FROM step form the WHERE text on
      // their own, and without join conditions no WHERE is written.
      if ((fromInfo != null) && ((fromInfo.joinClause.length() > 0) || (fromInfo.subJoin.length() > 0))) {
        localString.append(" ").append("WHERE");

        if (fromInfo.joinClause.length() > 0) {
          localString.append(" ").append(fromInfo.joinClause);
        }

        if (fromInfo.subJoin.length() > 0) {
          if (fromInfo.joinClause.length() > 0) {
            localString.append(" ").append("AND");
          }
          localString.append(" ").append(fromInfo.subJoin);
        }
      }
    }

    return localString.toString();
  }

  /**
   * Generates an DELETE query statement.
   */
  public String generateDelete(SqlDeleteClause sqlDelete, SqlFromClause sqlFrom, SqlWhereClause sqlWhere) {
    StringBuffer localString = new StringBuffer();
    FromInformation fromInfo = null;

    // DELETE
    localString.append("DELETE").append(" ");

    // from clause 
    localString.append(sqlDelete.deleteTable.getFullTableName());

    // Same flow as generateUpdate: the optional FROM part supplies join conditions that are merged
    // into the WHERE text or, without a WHERE clause, written as the WHERE text on their own.
    if (sqlFrom != null) {
      fromInfo = generate(sqlFrom);
      localString.append(" ").append(fromInfo.fromStatement);
    }

    // add the where clause
    if (sqlWhere != null) {
      if (fromInfo == null) {
        localString.append(generate(sqlWhere, null, null));
      } else {
        localString.append(generate(sqlWhere, fromInfo.subJoin, fromInfo.joinClause));
      }
    } else {
      if ((fromInfo != null) && ((fromInfo.joinClause.length() > 0) || (fromInfo.subJoin.length() > 0))) {
        localString.append(" ").append("WHERE");

        if (fromInfo.joinClause.length() > 0) {
          localString.append(" ").append(fromInfo.joinClause);
        }

        if (fromInfo.subJoin.length() > 0) {
          if (fromInfo.joinClause.length() > 0) {
            localString.append(" ").append("AND");
          }
          localString.append(fromInfo.subJoin);
        }
      }
    }

    return localString.toString();
  }

  /**
   * Returns the class name.
   */
  public String toString() {
    return "SqlLanguageOracle";
  }

}
