/*
 * Turns a query model's clause objects into MySQL SQL text for SELECT, INSERT, UPDATE and DELETE
 * statements. A select is built in a fixed order: the select list, then the FROM part, then WHERE,
 * then GROUP BY, HAVING and ORDER BY, then LIMIT. The FROM builder returns a FromInformation that
 * carries the FROM text plus the inner-join conditions and the extra inner-join conditions, and
 * the WHERE builder puts those ahead of the caller's own condition. Conditions are rendered
 * recursively by traverseEvaluationList, which passes any node holding a typed value to
 * generateDateCompare. UPDATE and DELETE reuse the same FROM and WHERE builders.
 */
package com.cyvimex.cygnus;

import com.cyvimex.SimpleDate;

/**
 * Defines the 'language' for SQL when used with the MySQL database. This
 * implementation knows how to write MySQL-specific syntax to an SQL string
 * and should be used when accessing an MySQL DBMS.
 *
 * <p>
 * Does not include specific functions (eg. ISNULL, GETDATE, LEN) or keywords
 * (eg. TOP).
 */
public class SqlLanguageMySQL
    extends SqlLanguageGeneral
    implements SqlSyntaxMySQL
{

  /**
   * Holds the FROM statement along with the join conditions that belong in
   * the WHERE clause.
   */
  private class FromInformation {

    /**
     * The FROM keyword with a leading space, the primary table, the comma-listed inner-join tables
     * and then the outer JOIN ... ON text.
     */
    protected StringBuffer fromStatement;
    /**
     * Extra conditions of inner joins, each in parentheses and separated by AND; empty when there
     * are none.
     */
    protected StringBuffer subJoin;
    /**
     * Inner-join conditions, each in parentheses and separated by AND, with one more pair of
     * parentheses around the whole when it is non-empty.
     */
    protected StringBuffer joinClause;

    /**
     * Keeps references to the given buffers rather than copies, so appends made through either
     * reference are seen by both.
     */
    public FromInformation( StringBuffer fromStatement, StringBuffer subJoin,
        StringBuffer joinClause ) {

      this.fromStatement = fromStatement;
      this.subJoin = subJoin;
      this.joinClause = joinClause;

    }

  }

  /**
   * Generates the select part of the query.
   */
  private String generate( SqlSelectClause selectClause ) {

    // Each keyword is followed by a space, so the criteria text can be appended directly after it.
    StringBuffer query = new StringBuffer();

    query.append( "SELECT" ).append( " " );

    if( selectClause.bDistinct )
      query.append( "DISTINCT" ).append( " " );

    // TOP is rendered as LIMIT in generateSelect.
    if( selectClause.strTop != null ) {
    } //if

    // WITH TIES depends only on its own flag, not on whether a top value is set.
    if( selectClause.bWithTies ) {
      query.append( "WITH TIES" ).append( " " );
    } //if

    // The column list comes from generateSelectCriteria; this method adds only the SELECT keyword
    // and its modifiers.
    query.append( generateSelectCriteria( selectClause ) );
    return query.toString();

  }

  /**
   * Generates the from clause of the query.
   */
  private FromInformation generate( SqlFromClause fromClause ) {

    // from gets the keyword and primary table, joinPortion the later tables and joins,
    // joinClausePortion the inner ON conditions, and subJoinPortion the extra inner conditions;
    // they are kept apart because inner conditions end up in WHERE, not FROM.
    StringBuffer from = new StringBuffer();
    StringBuffer joinPortion = new StringBuffer();
    StringBuffer joinClausePortion = new StringBuffer();
    StringBuffer subJoinPortion = new StringBuffer();

    // A null fromClause leaves every buffer empty, so the caller still receives a FromInformation
    // whose parts it can test by length.
    if( fromClause != null ) {

      from.append( " " ).append( "FROM" );
      // The leading space lets this text follow the SELECT criteria directly.
      from.append( " " ).append( fromClause.primaryTable.getFullTableName() );

      if( fromClause.sqlJoins != null ) {

        // Evaluate all the Inner Joins first, using the join syntax of:
        //
        //    "FROM TABLE1, TABLE2 WHERE TABLE1.ID = TABLE2.ID "
        //
        // Rather than using
        //
        //    "FROM TABLE1 INNER JOIN TABLE2 ON TABLE1.ID = TABLE2.ID "

        for( int z = 0; fromClause.sqlJoins != null && z < fromClause.sqlJoins.size(); z++ ) {

          // The joins are read by index from a Vector-style list and cast; a list item of any
          // other class would throw ClassCastException.
          SqlJoinClause thisJoin = ( SqlJoinClause ) fromClause.sqlJoins.elementAt( z );

          // Two passes over the list place every inner-join table before any outer join, whatever
          // their order in the list.
          if( thisJoin.joinType == INNER_JOIN ) {

            // Inside the loop this test always holds, so each inner-join table gets a comma. For
            // example, primary table A with inner joins B and C yields " FROM A, B, C".
            if( fromClause.sqlJoins != null && z < fromClause.sqlJoins.size() )
              joinPortion.append( "," );

            if( thisJoin.joinTable != null ) {
              joinPortion.append( " " );
              joinPortion.append( thisJoin.joinTable.getFullTableName() );
            }
            else {
              // A derived table is generated with this same language object, so nested queries
              // also get MySQL syntax; AS and the alias are written only for a non-empty alias.
              joinPortion.append( " " ).append( "(" );
              joinPortion.append( thisJoin.joinQueryTable.generate( this ) );
              joinPortion.append( ")" );
              if( thisJoin.joinQueryTable.alias != null &&
                  thisJoin.joinQueryTable.alias.length() > 0 ) {
                joinPortion.append( " " ).append( "AS" ).append( " " );
                joinPortion.append( thisJoin.joinQueryTable.alias );
              }
            }

            // Builds "(cond)" pieces separated by " AND ". With two joins the result is "(c1) AND
            // (c2)".
            if( joinClausePortion.length() > 0 )
              joinClausePortion.append( " " ).append( "AND" ).append( " " ).append( "(" );
            else
              joinClausePortion.append( "(" );
            // Only the raw leftOperand, operator and rightOperand of the join condition are used
            // here. They are concatenated with no spaces added, so any spacing has to come from
            // those strings or from getOperator.
            if( thisJoin.joinCondition.leftOperand != null )
              joinClausePortion.append( thisJoin.joinCondition.leftOperand );

            if( thisJoin.joinCondition.operator != NONE )
              joinClausePortion.append( thisJoin.joinCondition.getOperator() );
            if( thisJoin.joinCondition.rightOperand != null )
              joinClausePortion.append( thisJoin.joinCondition.rightOperand );

            joinClausePortion.append( ")" );

            // Extra conditions on inner joins are kept apart from the join conditions so the WHERE
            // builder can place them after the join conditions. Each is joined to the one before
            // it with AND.
            if( thisJoin.joinAdditionalCondition != null ) {

              if( subJoinPortion.length() > 0 )
                subJoinPortion.append( " " ).append( "AND" ).append( " " );
              // The extra condition goes through the full expression renderer, so it may be a
              // nested tree, unlike the join condition above.
              subJoinPortion.append( "(" ).append( generateBooleanExpression( thisJoin.joinAdditionalCondition, this ) ).append( ")" );

            } //if

          } //if

        } //for

        // Now evaluate all the NON Inner Joins...

        for( int z = 0; fromClause.sqlJoins != null && z < fromClause.sqlJoins.size(); z++ ) {

          SqlJoinClause thisJoin = ( SqlJoinClause ) fromClause.sqlJoins.elementAt( z );

          // Second pass: only non-inner joins, written as explicit JOIN syntax after the comma
          // list.
          if( thisJoin.joinType != INNER_JOIN ) {

            // Only these three types add a keyword. A non-inner type that matches none of them
            // appends its table with no join keyword.
            switch( thisJoin.joinType ) {
              case LEFT_JOIN:
                joinPortion.append( " " ).append( "LEFT OUTER JOIN" );
                break;

              case RIGHT_JOIN:
                joinPortion.append( " " ).append( "RIGHT OUTER JOIN" );
                break;

              case FULL_JOIN:
                joinPortion.append( " " ).append( "FULL OUTER JOIN" );
                break;
            } //switch

            if( thisJoin.joinTable != null ) {
              joinPortion.append( " " );
              joinPortion.append( thisJoin.joinTable.getFullTableName() );
            }
            else {
              joinPortion.append( " " ).append( "(" );
              joinPortion.append( thisJoin.joinQueryTable.generate( this ) );
              joinPortion.append( ")" );
              if( thisJoin.joinQueryTable.alias != null &&
                  thisJoin.joinQueryTable.alias.length() > 0 ) {
                joinPortion.append( " " ).append( "AS" ).append( " " );
                joinPortion.append( thisJoin.joinQueryTable.alias );
              }
            }

            // Outer-join conditions stay in ON because moving them to WHERE would drop the
            // unmatched rows that an outer join keeps.
            if( thisJoin.joinCondition != null ) {
              joinPortion.append( " " ).append( "ON" );
              joinPortion.append( " " ).append( generateBooleanExpression( thisJoin.joinCondition, this ) );
            }

            // The extra condition is ANDed onto the same ON clause, so it also filters during the
            // join rather than afterwards.
            if( thisJoin.joinAdditionalCondition != null ) {
              joinPortion.append( " " ).append( "AND" ).append( " " );
              joinPortion.append( " " ).append( generateBooleanExpression( thisJoin.joinAdditionalCondition, this ) );
            }

          } //if

        } //for

        // Wrap our JoinClause portion in parens if we had one...

        if( joinClausePortion.length() > 0 ) {
          // Outer parentheses keep the joined conditions together when later parts are ANDed on.
          // For example, "(c1) AND (c2)" becomes "((c1) AND (c2))".
          joinClausePortion.insert( 0, "(" );
          joinClausePortion.append( ")" );
        } //if

        // The join text is appended only when a join list exists; otherwise the FROM names just
        // the primary table.
        from.append( joinPortion );

      } //if

    } //if

    return new FromInformation( from, subJoinPortion, joinClausePortion );

  }

  /**
   * Generates the where clause of the query.
   */
  private String generate( SqlWhereClause whereClause, StringBuffer subJoin, StringBuffer joinClause ) {

    StringBuffer whereScrap = new StringBuffer();
    StringBuffer conditionScrap = new StringBuffer();

    // generateBooleanExpression returns an empty string for a null clause or a null evalList, so a
    // null whereClause is accepted here.
    conditionScrap.append( generateBooleanExpression( whereClause, this ) );

    // WHERE is written if any of the three parts is non-empty. The parts go in a fixed order: join
    // conditions, extra join conditions, then the caller's condition, each ANDed to those before
    // it. Example: "((c1))", "(x)" and "(y)" give " WHERE ((c1)) AND (x) AND (y)".
    if( ( conditionScrap != null && conditionScrap.length() > 0 ) ||
        ( joinClause != null && joinClause.length() > 0 ) ||
        ( subJoin != null && subJoin.length() > 0 ) ) {
      whereScrap.append( " " ).append( "WHERE" );
      if( joinClause != null && joinClause.length() > 0 ) {
        whereScrap.append( " " ).append( joinClause );
      }

      if( subJoin != null && subJoin.length() > 0 ) {
        if( joinClause != null && joinClause.length() > 0 )
          whereScrap.append( " " ).append( "AND" );
        whereScrap.append( " " ).append( subJoin );
      }
      if( conditionScrap != null && conditionScrap.length() > 0 ) {
        if( ( joinClause != null && joinClause.length() > 0 ) ||
            ( subJoin != null && subJoin.length() > 0 ) )
          whereScrap.append( " " ).append( "AND" );
        whereScrap.append( " " ).append( conditionScrap );
      } //if
    } //if

    // When all three parts are empty, this returns an empty string, so callers can append the
    // result unconditionally.
    if( whereScrap.length() > 0 )
      return( whereScrap.toString() );
    else
      return( "" );

  }

  /**
   * Generates the sorting criteria.
   */
  private String generate( SqlPredicateClause predicateClause ) {

    StringBuffer buffer = new StringBuffer();
    StringBuffer groupByScrap = new StringBuffer();

    // HAVING is considered only inside this branch, so a HAVING condition is dropped when there is
    // no GROUP BY text.
    groupByScrap.append( generateGroupByCriteria( predicateClause ) );
    if( groupByScrap.length() > 0 ) {
      buffer.append( " " ).append( "GROUP BY" );
      buffer.append( " " ).append( groupByScrap );

      StringBuffer havingScrap = new StringBuffer();
      havingScrap.append( generateHavingCriteria( predicateClause, this ) );

      if( havingScrap.length() > 0 ) {
        buffer.append( " " ).append( "HAVING" );
        buffer.append( " " ).append( havingScrap );
      } //if
    } //if

    StringBuffer orderByScrap = new StringBuffer();
    // ORDER BY does not depend on grouping and always comes after GROUP BY and HAVING when both
    // are present.
    orderByScrap.append( generateOrderByCriteria( predicateClause ) );
    if( orderByScrap.length() > 0 ) {
      buffer.append( " " ).append( "ORDER BY" );
      buffer.append( " " ).append( orderByScrap );
    } //if

    if( buffer.length() > 0 )
      return( buffer.toString() );
    else
      return( "" );

  }


  /**
   * Entry point for a whole WHERE or HAVING clause: renders the tree rooted at evalList, or an
   * empty string when the clause or its list is null.
   */
  protected String generateBooleanExpression( SqlWhereClause clause, SqlLanguage language ) {
    if( clause != null && clause.evalList != null )
      return( traverseEvaluationList( clause.evalList, language ) );
    else
      return( "" );

  } //generateBooleanExpression( clause, language )

  /**
   * Same as the overload above, but for a single evaluation node; a null node gives an empty
   * string.
   */
  protected String generateBooleanExpression( SqlEvaluation clause, SqlLanguage language ) {
    if( clause == null )
      return( "" );
    else
      return( traverseEvaluationList( clause, language ) );

  } //generateBooleanExpression( clause, language )

  /**
   * Renders one evaluation node recursively as "(left op right)". Each side is taken from its
   * first non-null source: a plain operand string, then a nested expression, then a subquery. A
   * node with a typed object on either side skips this path and is rendered by generateDateCompare
   * instead.
   */
  protected String traverseEvaluationList( SqlEvaluation evaluation, SqlLanguage lang ) {

    // Base case is going to be when both the right and left type object
    // parameters are null, otherwise we need to generate a date compare.
    if( ( evaluation.leftTypeObject == null && evaluation.rightTypeObject == null ) ) {

      StringBuffer buffer = new StringBuffer();

      // An inverted node gets an extra outer pair, giving "(NOT (left op right))"; the matching
      // close is added after the body.
      if( evaluation.isInverse() ) {
        buffer.append( "(" );
        buffer.append( "NOT" );
        buffer.append( " " );
      }

      buffer.append( "(" );
      if( evaluation.leftOperand != null ) {
        buffer.append( evaluation.leftOperand );
      }
      else if( evaluation.leftExpression != null ) {
        String leftString = traverseEvaluationList( evaluation.leftExpression, lang );
        buffer.append( leftString );
      }
      else if( evaluation.leftSubQuery != null ) {
        buffer.append( "(" ).append( evaluation.leftSubQuery.generate( lang ) ).append( ")" );
      }

      // When both are set, a comparison takes precedence over an operator; the chosen symbol is
      // inserted with no spaces added here.
      if( evaluation.comparision != NONE )
        buffer.append( evaluation.getComparision() );
      else if( evaluation.operator != NONE )
        buffer.append( evaluation.getOperator() );

      if( evaluation.rightOperand != null ) {
        // Only a plain string right operand under LIKE is escaped. Nested expressions and
        // subqueries are written as they are generated.
        if( evaluation.operator == LIKE ) {
          buffer.append( formatLikeExpression( evaluation.rightOperand ) );
        }
        else {
          buffer.append( evaluation.rightOperand );
        }
      }
      else if( evaluation.rightExpression != null ) {
        String rightString = traverseEvaluationList( evaluation.rightExpression, lang );
        buffer.append( rightString );
      }
      else if( evaluation.rightSubQuery != null ) {
        buffer.append( "(" ).append( evaluation.rightSubQuery.generate( lang ) ).append( ")" );
      }

      // Every node is wrapped in its own parentheses, so nested nodes keep their grouping without
      // any precedence handling.
      buffer.append( ")" );

      if( evaluation.isInverse() ) {
        buffer.append( ")" );
      }

      return( buffer.toString() );
    }
    else {
      return generateDateCompare ( evaluation );
    }

  }

  protected String generateValuesFieldList( SqlValuesClause valuesClause, SqlLanguage lang ) {

    // Renders the VALUES list. Each element is its literal valueString if set, otherwise the
    // caller-given language's rendering of its typed value.
    StringBuffer buffer = new StringBuffer();

    if( valuesClause != null ) {

      for( int z = 0; valuesClause.valuesList != null && z < valuesClause.valuesList.size(); z++ ) {

        if( ( ( SqlValuesClause.SqlValueElement ) valuesClause.valuesList.elementAt( z ) ).valueString != null ) {
          buffer.append( ( ( SqlValuesClause.SqlValueElement ) valuesClause.valuesList.elementAt( z ) ).valueString );
        } //if
        else {
          buffer.append( lang.generateType( ( ( SqlValuesClause.SqlValueElement ) valuesClause.valuesList.elementAt( z ) ).valueSqlType ) );
        }

        // Separators go between elements only; for example, three elements give "a, b, c", and an
        // empty or null list gives an empty string.
        if( valuesClause.valuesList != null && z < valuesClause.valuesList.size() - 1 ) {
          buffer.append( "," ).append( " " );
        } //if

      } //for
    } //if

    return buffer.toString();

  }

  protected String generateSetList( SqlUpdateClause updateClause, SqlLanguage lang ) {

    StringBuffer buffer = new StringBuffer();

    if( updateClause != null ) {

      // Renders "field = value" pairs separated by ", ". The value is the first one set of a plain
      // string, a parenthesised subquery (with AS and its alias when the alias is non-null), or a
      // typed value.
      for( int z = 0; updateClause.updateList != null && z < updateClause.updateList.size(); z++ ) {

        SqlUpdateClause.SqlUpdateElement element = ( ( SqlUpdateClause.SqlUpdateElement ) updateClause.updateList.elementAt( z ) );

        buffer.append( element.fieldName ).append( " " );
        buffer.append( "=" ).append( " " );

        if( element.valueString != null ) {
          buffer.append( element.valueString );
        } //if
        else if( element.valueQuery != null ) {
          buffer.append( "(").append( element.valueQuery.generate( lang ) ).append( ")" );
          if( element.valueQuery.alias != null ) {
            buffer.append( " " ).append( "AS" );
            buffer.append( " " ).append( element.valueQuery.alias );
          }
        }
        else if( element.valueType != null ) {
          // Typed values here use this object's generateType, not the lang parameter, unlike
          // generateValuesFieldList.
          buffer.append( generateType( element.valueType ));
        }

        if( updateClause.updateList != null && z < updateClause.updateList.size() - 1 ) {
          buffer.append( "," ).append( " " );
        } //if

      } //for
    } //if

    return buffer.toString();

  }

  /**
   * Escapes single quotes, backslashes and double quotes in a LIKE value.
   */
  public String formatLikeExpression( String likeValue ) {

    // Single quotes are doubled first, then backslashes are doubled, then double quotes get a
    // backslash. Because backslashes are handled before the double-quote step, the backslash added
    // for a double quote is not doubled again. For example, a"b becomes a\"b and a\b becomes a\\b.
    likeValue = stringReplace( likeValue, "'", "''" );
    likeValue = stringReplace( likeValue, "\\", "\\\\" );
    likeValue = stringReplace( likeValue, "\"", "\\\"" );

    return( likeValue );

  } // formatLikeExpression( String )

  /**
   * Transforms a SqlType object into an SQL string formatted for the specific
   * language implementation.
   */
  public String generateType( SqlType sqlType ) {

    // Type 1 is written as a quoted literal or the current timestamp. Every other type renders as
    // its own string.
    if( sqlType.getType() == SqlType.SQL_TYPE_DATETIME ) {
      // Parameter 2 equal to the string "true" selects the database's current time instead of a
      // literal.
      if( "true".equals( sqlType.getParameter(2) ) ) {
        return( "CURRENT_TIMESTAMP" );
      }
      else if( sqlType.getType() == SqlType.SQL_TYPE_DATETIME ) {
        // Backslashes are doubled before quotes are doubled, and the result is wrapped in single
        // quotes; for example, O'Neil becomes 'O''Neil'. A null string is appended by StringBuffer
        // as the text null inside the quotes.
        String literal = sqlType.getString();
        if( literal != null ) {
          literal = stringReplace( literal, "\\", "\\\\" );
          literal = stringReplace( literal, "'", "''" );
        }
        return new StringBuffer().append( "'" ).append( literal ).append( "'" ).toString();
      }
      else {
        return sqlType.getString();
      }
    }

    // Types other than the datetime type are rendered by their own getString.
    return( sqlType.getString() );

  } //generateType(SqlType)

  public String generateDateCompare( SqlEvaluation evaluation ) {

    // Builds "(DATE_SUB(DATE_FORMAT(right, fmt), INTERVAL n UNIT) op DATE_FORMAT(left, fmt))".
    // Both sides are cut to the same grain, and the right side is shifted back by n units and
    // written first.
    StringBuffer leftOperand = new StringBuffer();
    StringBuffer rightOperand = new StringBuffer();
    StringBuffer query = new StringBuffer();
    StringBuffer intervalUnit = new StringBuffer();

    // Each side's source is its operand string, then its subquery, then its typed value. The
    // DATE_FORMAT call is left open so the format string and closing parenthesis can be added once
    // the grain is known.
    leftOperand.append( "DATE_FORMAT" );

    leftOperand.append( "(" );
    if( evaluation.leftOperand != null ) {
      leftOperand.append( evaluation.leftOperand );
    }
    else if( evaluation.leftSubQuery != null ) {
      leftOperand.append( "(" ).append( evaluation.leftSubQuery.generate( this ) ).append( ")" );
    }
    else if( evaluation.leftTypeObject != null ) {
      leftOperand.append( generateType( evaluation.leftTypeObject ) );
    }
    leftOperand.append( "," ).append( " " );

    rightOperand.append( "DATE_FORMAT" );
    rightOperand.append( "(" );
    if( evaluation.rightOperand != null ) {
      rightOperand.append( evaluation.rightOperand );
    }
    else if( evaluation.rightSubQuery != null ) {
      rightOperand.append( "(" ).append( evaluation.rightSubQuery.generate( this ) ).append( ")" );
    }
    else if( evaluation.rightTypeObject != null ) {
      rightOperand.append( generateType( evaluation.rightTypeObject ) );
    }
    rightOperand.append( "," ).append( " " );

    // The grain comes from the right typed object when it has one, otherwise from the left.
    SqlType type = null;
    if( evaluation.rightTypeObject != null ) {
      type = evaluation.rightTypeObject;
    }
    else if( evaluation.leftTypeObject != null ) {
      type = evaluation.leftTypeObject;
    }
    else {
      // With no typed object on either side there is no grain to read, so this returns an empty
      // string.
      return ( "" );
    }

    // Parameter 1 holds the date operation: 1 year, 2 month, 3 day,
    // 4 hour, 5 minute, 6 second.
    if ( ( type.getParameter( 1 ) ).
        equals( String.valueOf( SqlTypeDateTime.SQL_GRAIN_YEAR ) ) )
    {
      // Both sides use the same format string, so parts finer than the grain are ignored when they
      // are compared.
      leftOperand.append( "'%Y'" );
      leftOperand.append( ")" );
      rightOperand.append( "'%Y'" );
      rightOperand.append( ")" );
      intervalUnit.append( "YEAR" );
    }
    else if( type.getParameter( 1 ).
             equals( String.valueOf( SqlTypeDateTime.SQL_GRAIN_DAY ) ) )
    {
      leftOperand.append( "'%Y-%m-%d'" );
      leftOperand.append( ")" );
      rightOperand.append( "'%Y-%m-%d'" );
      rightOperand.append( ")" );
      intervalUnit.append( "DAY" );
    }
    else if( type.getParameter( 1 ).
             equals( String.valueOf( SqlTypeDateTime.SQL_GRAIN_MONTH ) ) )
    {
      leftOperand.append( "'%Y-%m'" );
      leftOperand.append( ")" );
      rightOperand.append( "'%Y-%m'" );
      rightOperand.append( ")" );
      intervalUnit.append( "MONTH" );
    }
    else if( type.getParameter( 1 ).
             equals( String.valueOf( SqlTypeDateTime.SQL_GRAIN_HOUR ) ) )
    {

      leftOperand.append( "'%Y-%m-%d %H'" );
      leftOperand.append( ")" );
      rightOperand.append( "'%Y-%m-%d %H'" );
      rightOperand.append( ")" );
      intervalUnit.append( "HOUR" );
    }

    else if( type.getParameter( 1 ).
             equals( String.valueOf( SqlTypeDateTime.SQL_GRAIN_MINUTE ) ) )
    {

      leftOperand.append( "'%Y-%m-%d %H:%i'" );
      leftOperand.append( ")" );
      rightOperand.append( "'%Y-%m-%d %H:%i'" );
      rightOperand.append( ")" );
      intervalUnit.append( "MINUTE" );
    }

    else if( type.getParameter( 1 ).
             equals( String.valueOf( SqlTypeDateTime.SQL_GRAIN_SECOND ) ) )
    {
      // In MySQL, %T writes the time as hours, minutes and seconds, so this grain compares down to
      // the second.
      leftOperand.append( "'%Y-%m-%d %T'" );
      leftOperand.append( ")" );
      rightOperand.append( "'%Y-%m-%d %T'" );
      rightOperand.append( ")" );

      intervalUnit.append( "SECOND" );
    }

    query.append( "(" );
    query.append( "DATE_SUB" );
    query.append( "(" );
    query.append( rightOperand );
    query.append( "," ).append( " " );
    query.append( "INTERVAL" ).append( " " );
    // Without an extra compare value, the interval is 0 and the right side is compared unshifted.
    // For example, grain DAY, right CURRENT_TIMESTAMP, left T.D and extra value 7 give
    // "(DATE_SUB(DATE_FORMAT(CURRENT_TIMESTAMP, '%Y-%m-%d'), INTERVAL 7 DAY)" + op +
    // "DATE_FORMAT(T.D, '%Y-%m-%d'))".
    if( evaluation.extraCompareValue != null ) {
      query.append( evaluation.extraCompareValue );
    }
    else {
      query.append( "0" );
    } //if

    query.append( " " ).append( intervalUnit );
    query.append( ")" );

    // The comparison or operator sits between the shifted right side and the left side, so it
    // reads with the right operand first.
    if( evaluation.comparision != NONE )
      query.append( evaluation.getComparision() );
    else if( evaluation.operator != NONE )
      query.append( evaluation.getOperator() );

    query.append( leftOperand );

    query.append( ")" );

    return query.toString();
  } // generateDateCompare(SqlEvaluation)

  public String generateSelect( SqlSelectClause selectClause, SqlFromClause fromClause,
      SqlWhereClause whereClause, SqlPredicateClause predicateClause )
  {

    StringBuffer query = new StringBuffer();

    // The call order matters: the FROM step must run before WHERE, because WHERE consumes the join
    // conditions it collects.
    query.append( generate( selectClause ) );

    // A null fromClause gives empty parts, so no FROM text and no join conditions are added.
    FromInformation fi = generate( fromClause );

    query.append( fi.fromStatement );

    query.append( generate( whereClause, fi.subJoin, fi.joinClause ) );

    query.append( generate( predicateClause ) );

    // MySQL has no TOP keyword, so the top value is written as LIMIT at the very end, after ORDER
    // BY, inserted exactly as given.
    if( selectClause.strTop != null ) {
      query.append( " " );
      query.append( "LIMIT" ).append( " " );
      query.append( selectClause.strTop ).append( " " );

    }
    return query.toString();

  }


      /**
       * Create the header section of the INSERT query.
       *
       */
  public String generateInsert( SqlInsertClause insertClause, SqlValuesClause valuesClause ) {

    StringBuffer query = new StringBuffer();

    // Produces "INSERT INTO table (fields) " followed by either a SELECT or a VALUES list.
    query.append( "INSERT" ).append( " " );
    query.append( "INTO" ).append( " " );
    query.append( insertClause.insertTable.getFullTableName() );
    query.append( " " );
    query.append( "(" );
    query.append( generateInsertFieldList( insertClause ) );
    query.append( ")" );
    query.append( " " );


    // valuesClause is dereferenced without a null test, so callers must always pass one. A set
    // selectQuery replaces the VALUES list entirely.
    if( valuesClause.selectQuery != null ) {
      query.append( valuesClause.selectQuery.generate( this ) );
    }
    else {
      query.append( "VALUES" );
      query.append( " " );
      query.append( "(" );
      query.append( generateValuesFieldList( valuesClause, this ) );
      query.append( ")" );
    } //if

    return query.toString();

  }

      /**
       * Create the header section of the UPDATE query.
       *
       */
  public String generateUpdate( SqlUpdateClause updateClause, SqlFromClause fromClause, SqlWhereClause whereClause ) {

    StringBuffer query = new StringBuffer();
    FromInformation fi = null;

    query.append( "UPDATE" ).append( " " );
    query.append( updateClause.updateTable.getFullTableName() );
    query.append( " " );
    query.append( "SET" ).append( " " );
    // The SET list is written before any FROM part, since the FROM and WHERE text must follow it.
    query.append( generateSetList( updateClause, this ) );

    if( fromClause != null ) {

      // The FROM part is built the same way as for a select, including its comma-listed inner
      // joins.
      fi = generate( fromClause );

      query.append( " " ).append( fi.fromStatement );

    } //if

    // With a WHERE clause, the join conditions are merged by the shared WHERE builder; without a
    // FROM part, null join buffers are passed and only the caller's condition is used.
    if( whereClause != null ) {
      if( fi == null ) {
        query.append( " " ).append( generate( whereClause, null, null ) );
      }
      else {
        query.append( " " ).append( generate( whereClause, fi.subJoin, fi.joinClause ) );
      }
    }
    else if( fi != null && ( fi.joinClause.length() > 0 || fi.subJoin.length() > 0 ) ){
      // With no WHERE clause but collected join conditions, WHERE is written here in the same
      // order the WHERE builder uses: join conditions, then extra join conditions.
      query.append( " " ).append( "WHERE" );
      if( fi.joinClause.length() > 0 ) {
        query.append( " " ).append( fi.joinClause );
      }
      if( fi.subJoin.length() > 0 ) {
        if( fi.joinClause.length() > 0 )
          query.append( " " ).append( "AND" );
        query.append( " " ).append( fi.subJoin );
      } //if
    } //if

    return query.toString();
  }

      /**
       * Create the header section of the DELETE query.
       *
       */
  public String generateDelete( SqlDeleteClause deleteClause, SqlFromClause fromClause, SqlWhereClause whereClause ) {

    StringBuffer query = new StringBuffer();
    FromInformation fi = null;

    query.append( "DELETE" ).append( " " );

    // A FROM clause, when given, replaces the plain "FROM table" form, so the delete table itself
    // is not named in that case.
    if( fromClause != null ) {
      fi = generate( fromClause );
      query.append( " " ).append( fi.fromStatement );

    } //if
    else {
      query.append( "FROM" );
      query.append( " " );
      query.append( deleteClause.deleteTable.getFullTableName() );
      query.append( " " );
    }

    // The same WHERE merging as in generateUpdate applies, but the WHERE builder's own leading
    // space is relied on instead of adding one here.
    if( whereClause != null ) {
      if( fi == null )
        query.append( generate( whereClause, null, null ) );
      else
        query.append( generate( whereClause, fi.subJoin, fi.joinClause ) );
    } //if
    else if( fi != null && ( fi.joinClause.length() > 0 || fi.subJoin.length() > 0 ) ){
      query.append( " " ).append( "WHERE" );
      if( fi.joinClause.length() > 0 ) {
        query.append( " " ).append( fi.joinClause );
      }
      if( fi.subJoin.length() > 0 ) {
        if( fi.joinClause.length() > 0 )
          query.append( " " ).append( "AND" );
        query.append( fi.subJoin );
      } //if
    } //if

    return query.toString();

  }

       /**
        * Properly formats a SimpleDate object. Returns only the quoted time when
        * no year is set, only the quoted date when no hour is set, and otherwise
        * the quoted date and time.
        */
    public String getStringFromSimpleDate( SimpleDate date ) {

      StringBuffer date_buf = new StringBuffer();
      StringBuffer time_buf = new StringBuffer();
      StringBuffer datetime_buf = new StringBuffer();

      // A null date becomes the unquoted SQL NULL keyword.
      if( date == null ) {
        return "NULL";
      }

      // The date and time texts are always built; the checks below only choose which of them to
      // return.
      date_buf.append( date.getYear() );
      date_buf.append( "-" );
      date_buf.append( zeropad( date.getMonth(), 1 ) );
      date_buf.append( "-" );
      date_buf.append( zeropad( date.getDay(), 1 ) );
      time_buf.append( zeropad( date.get24Hour(), 1 ) );
      time_buf.append( ":" );
      time_buf.append( zeropad( date.getMinute(), 1 ) );
      time_buf.append( ":" );
      time_buf.append( zeropad( date.getSecond(), 1 ) );

      // For times only...
      if( "".equals( date.getYear() ) && !"".equals( date.getHour() ) ) {
        return "'" + time_buf.toString() + "'";
      } //if

      // For dates only..
      if( !"".equals( date.getYear() ) && "".equals( date.getHour() ) ) {
        return "'" + date_buf.toString() + "'";
      } //if

      // Reached when year and hour are both set or both empty; in both cases the quoted date and
      // time are returned, separated by a space.
      datetime_buf.append( date_buf ).append( " " ).append( time_buf );
      return new String( "'" + datetime_buf.toString() + "'" );

   }

   /**
    * Helper method for generating the if null clause.
    */
   public StringBuffer generateIfNull( String name, SqlSelectElement selectElement ) {

     StringBuffer buffer = new StringBuffer();

     // Produces "IFNULL(name, value)" with the fallback value inserted as given, without quoting.
     // For example, name A.QTY with value 0 gives "IFNULL(A.QTY, 0)".
     buffer.append( "IFNULL(" );
     buffer.append( name ).append( ", ").append( selectElement.getIfNullValue() ).append( ")" );

     return buffer;

   }

   public String toString() {
        // Returns a fixed label, not any query text.
        return "SqlLanguageMySQL";
   }

}
