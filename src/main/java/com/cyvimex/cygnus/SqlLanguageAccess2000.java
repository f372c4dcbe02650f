/*
 * Turns parsed clause objects into SQL text for the Access 2000 dialect. Each statement builder
 * joins fragments from the private generate overloads. Every FROM, WHERE and predicate fragment
 * starts with its own space, or is empty when there is nothing to render, so they can be joined
 * with no separators. List building is left to the inherited SqlLanguageGeneral helpers. This
 * object passes itself as the language, so subqueries, LIKE patterns and date comparisons are
 * rendered by the overrides here, through the inherited traverseEvaluationList.
 */
package com.cyvimex.cygnus;

/**
 * SQL language implementation for Microsoft Access 2000, this class handles all major SQL constructs.
 */
public class SqlLanguageAccess2000
	extends SqlLanguageGeneral
	implements SqlSyntaxAccess2000
{

	/**
	 * Emits SELECT, then DISTINCT and TOP n when set, then the element list; strTop is copied
	 * verbatim, so bDistinct with strTop "10" and fields a, b gives "SELECT DISTINCT TOP 10 a, b".
	 */
	private String generate(SqlSelectClause select)
	{
		StringBuffer builder = new StringBuffer();

		builder.append(SqlConstants.LANGUAGE_SELECT).append(LANGUAGE_SPACE);

		if (select.bDistinct)
		{
			builder.append(SqlConstants.LANGUAGE_DISTINCT).append(LANGUAGE_SPACE);
		}

		if (select.strTop != null)
		{
			builder.append(SqlConstants.LANGUAGE_TOP).append(LANGUAGE_SPACE);
			builder.append(select.strTop).append(LANGUAGE_SPACE);
		}

		builder.append(generateSelectCriteria(select));
		return builder.toString();
	}


	/**
	 * A null clause yields an empty string; otherwise the primary table is followed by each join
	 * in list order, so joins render in the order they were added.
	 */
	private String generate(SqlFromClause from)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();

		if (from != null)
		{
			builder.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_FROM);
			builder.append(LANGUAGE_SPACE).append(from.primaryTable.getFullTableName());

			// The null test sits in the loop condition, so a null join list renders just the
			// primary table.
			for (int i = 0; (from.sqlJoins != null) && (i < from.sqlJoins.size()); i++)
			{
				SqlJoinClause join = (SqlJoinClause)from.sqlJoins.elementAt(i);
				switch (join.joinType)
				{
					case INNER_JOIN:
						temp.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_INNER_JOIN);
						break;

					case LEFT_JOIN:
						temp.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_LEFT_OUTER_JOIN);
						break;

					case RIGHT_JOIN:
						temp.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_RIGHT_OUTER_JOIN);
						break;

					// Join types other than the three handled add no keyword, leaving only the
					// table and condition.
					default:
						break;
				}

				if (join.joinTable != null)
				{
					temp.append(LANGUAGE_SPACE).append(join.joinTable.getFullTableName());
				}
				else
				{
					temp.append(LANGUAGE_SPACE).append(LANGUAGE_LEFT_PARENTHESES).
						append(join.joinQueryTable.generate(this)).
						append(LANGUAGE_RIGHT_PARENTHESES);
					// An alias is added only when it is non-empty, so a blank alias produces no
					// stray AS.
					if ((join.joinQueryTable.alias != null) && (join.joinQueryTable.alias.length() > 0))
					{
						temp.append(LANGUAGE_SPACE).append(LANGUAGE_AS).append(LANGUAGE_SPACE).append(join.joinQueryTable.alias);
					}
				}

				if (join.joinCondition != null)
				{
					temp.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_ON);
					temp.append(LANGUAGE_SPACE).append(generateBooleanExpression(join.joinCondition, this));
				}

				// The extra condition is ANDed after the ON condition, so it only reads correctly
				// when joinCondition is also set.
				if (join.joinAdditionalCondition != null)
				{
					temp.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_AND).append(LANGUAGE_SPACE);
					temp.append(LANGUAGE_SPACE).append(generateBooleanExpression(join.joinAdditionalCondition, this));
				}
			}

			builder.append(temp);
		}

		return builder.toString();
	}

	/**
	 * The WHERE keyword is written only when the expression renders to non-empty text; a null
	 * clause returns "".
	 */
	private String generate(SqlWhereClause where)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();

		if (where != null)
		{
			temp.append(generateBooleanExpression(where, this));
		}

		if (temp.length() > 0)
		{
			builder.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_WHERE);
			builder.append(LANGUAGE_SPACE).append(temp);
		}

		if (builder.length() > 0)
		{
			return builder.toString();
		}
		return "";
	}

	/**
	 * HAVING is rendered only inside the GROUP BY branch, so a having condition is emitted only
	 * when the group-by list yields text; ORDER BY is handled independently after it.
	 */
	private String generate(SqlPredicateClause predicate)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();

		temp.append(generateGroupByCriteria(predicate));
		if (temp.length() > 0)
		{
			builder.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_GROUP_BY);
			builder.append(LANGUAGE_SPACE).append(temp);

			StringBuffer temp2 = new StringBuffer();
			temp2.append(generateHavingCriteria(predicate, this));
			if (temp2.length() > 0)
			{
				builder.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_HAVING);
				builder.append(LANGUAGE_SPACE).append(temp2);
			}
		}

		// A fresh buffer keeps the group-by text out of the ORDER BY check and output.
		temp = new StringBuffer();
		temp.append(generateOrderByCriteria(predicate));
		if (temp.length() > 0)
		{
			builder.append(LANGUAGE_SPACE).append(SqlConstants.LANGUAGE_ORDER_BY);
			builder.append(LANGUAGE_SPACE).append(temp);
		}

		if (builder.length() > 0)
		{
			return builder.toString();
		}
		return "";
	}



	/**
	 * Rewrites a standard LIKE pattern into Access wildcards; traverseEvaluationList calls it for
	 * the right operand of a LIKE. Literal * and ? must be bracketed first, otherwise the
	 * wildcards produced next would be bracketed too. For example "a%b_c" becomes "a*b?c", while
	 * "a\%b" keeps its percent sign as the literal "a%b".
	 */
	public String formatLikeExpression(String like)
	{
		// Bracket the literal * and ? characters
		String newLike = stringReplace(like, "*", "[*]");
		newLike = stringReplace(newLike, "?", "[?]");

		// Convert the % and _ wildcards to * and ?, keeping escaped ones as literals
		newLike = stringReplace(newLike, "%", "*", "\\%");
		// The escaped form is skipped by the fuzzy check above and only has its backslash removed
		// here, after conversion.
		newLike = stringReplace(newLike, "\\%", "%");
		newLike = stringReplace(newLike, "_", "?", "\\_");
		newLike = stringReplace(newLike, "\\_", "_");

		// Double the single quotes
		newLike = stringReplace(newLike, "'", "''");

		return newLike;
	}

	/**
	 * General routine for generating and formatting any data-type output.
	 */
	public String generateType(SqlType type)
	{

		// A datetime whose parameter 2 is "true" renders as the current time; other datetimes
		// render as their displayable string in single quotes with embedded quotes doubled; all
		// other types use getString.
		if (type.getType() == SqlType.SQL_TYPE_DATETIME)
		{
			if ("true".equals(type.getParameter(2)))
			{
				return "Now()";
			}
			if (type.getType() == SqlType.SQL_TYPE_DATETIME)
			{
				String value = type.getDisplayableString();
				if (value != null)
				{
					value = value.replace("'", "''");
				}
				return new StringBuffer().append(
					"'").append(value).append("'").toString();
			}
			return type.getString();
		}
		return type.getString();
	}

	/**
	 * Generates a comparison using the Microsoft Access DATEDIFF function.
	 */
	public String generateDateCompare(SqlEvaluation evaluation)
	{
		// Builds DATEDIFF(interval, left, right). The interval comes from parameter 1 of the right
		// type object, or the left one if the right is null; if both are null the result is an
		// empty string.
		StringBuffer compare = new StringBuffer();

		compare.append("DATEDIFF");
		compare.append(LANGUAGE_LEFT_PARENTHESES);

		SqlType dateTypeObj;
		if (evaluation.rightTypeObject != null)
		{
			dateTypeObj = evaluation.rightTypeObject;
		}
		else
		{
			if (evaluation.leftTypeObject != null)
			{
				dateTypeObj = evaluation.leftTypeObject;
			}
			else
			{
				return "";
			}
		}

		// DATEDIFF interval, a quoted string, for the date format parameter
		if (dateTypeObj.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_YEAR)))
		{
			compare.append("'yyyy'");
		}
		else if (dateTypeObj.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_DAY)))
		{
			compare.append("'d'");
		}
		else if (dateTypeObj.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_MONTH)))
		{
			compare.append("'m'");
		}
		else if (dateTypeObj.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_HOUR)))
		{
			compare.append("'h'");
		}
		else if (dateTypeObj.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_MINUTE)))
		{
			compare.append("'n'");
		}
		else if (dateTypeObj.getParameter(1).equals(String.valueOf(SqlTypeDateTime.SQL_GRAIN_SECOND)))
		{
			compare.append("'s'");
		}

		compare.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);

		// Each side is rendered from the first non-null source, in this order: plain operand,
		// parenthesised subquery, then formatted type object.
		if (evaluation.leftOperand != null)
		{
			compare.append(evaluation.leftOperand);
		}
		else
		{
			if (evaluation.leftSubQuery != null)
			{
				compare.append(LANGUAGE_LEFT_PARENTHESES).append(evaluation.leftSubQuery.generate(this)).
					append(LANGUAGE_RIGHT_PARENTHESES);
			}
			else
			{
				if (evaluation.leftTypeObject != null)
				{
					compare.append(generateType(evaluation.leftTypeObject));
				}
			}
		}
		compare.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);

		if (evaluation.rightOperand != null)
		{
			compare.append(evaluation.rightOperand);
		}
		else
		{
			if (evaluation.rightSubQuery != null)
			{
				compare.append(LANGUAGE_LEFT_PARENTHESES).append(evaluation.rightSubQuery.generate(this)).
					append(LANGUAGE_RIGHT_PARENTHESES);
			}
			else
			{
				if (evaluation.rightTypeObject != null)
				{
					compare.append(generateType(evaluation.rightTypeObject));
				}
			}
		}
		compare.append(LANGUAGE_RIGHT_PARENTHESES);

		// With an extra compare value, the comparison (or, failing that, the operator) and the
		// value follow the call, and the insert at index 0 wraps the whole expression, e.g.
		// "(DATEDIFF('d', a, b)" + comparison + value + ")".
		if (evaluation.extraCompareValue != null)
		{
			if (evaluation.comparision != NONE)
			{
				compare.append(evaluation.getComparision());
			}
			else
			{
				if (evaluation.operator != NONE)
				{
					compare.append(evaluation.getOperator());
				}
			}

			compare.append(evaluation.extraCompareValue);
			compare.insert(0, LANGUAGE_LEFT_PARENTHESES);
			compare.append(LANGUAGE_RIGHT_PARENTHESES);
		}

		return compare.toString();
	}


	/**
	 * Fragments are joined in SQL clause order; each one after SELECT supplies its own leading
	 * space or nothing.
	 */
	public String generateSelect(SqlSelectClause select, SqlFromClause from, SqlWhereClause where, SqlPredicateClause predicate)
	{
		StringBuffer builder = new StringBuffer();

		builder.append(generate(select));
		builder.append(generate(from));
		builder.append(generate(where));
		builder.append(generate(predicate));

		return builder.toString();
	}

	/**
	 * The values argument is read unconditionally. A non-null selectQuery replaces the VALUES
	 * list, giving INSERT INTO t (fields) SELECT ...
	 */
	public String generateInsert(SqlInsertClause insert, SqlValuesClause values)
	{
		StringBuffer builder = new StringBuffer();

		builder.append(SqlConstants.LANGUAGE_INSERT).append(LANGUAGE_SPACE);
		builder.append(SqlConstants.LANGUAGE_INTO).append(LANGUAGE_SPACE);
		builder.append(insert.insertTable.getFullTableName());
		builder.append(LANGUAGE_SPACE).append(LANGUAGE_LEFT_PARENTHESES);
		builder.append(generateInsertFieldList(insert));
		builder.append(LANGUAGE_RIGHT_PARENTHESES).append(LANGUAGE_SPACE);

		if (values.selectQuery != null)
		{
			builder.append(values.selectQuery.generate(this));
		}
		else
		{
			builder.append(SqlConstants.LANGUAGE_VALUES).append(LANGUAGE_SPACE);
			builder.append(LANGUAGE_LEFT_PARENTHESES);
			builder.append(generateValuesFieldList(values, this));
			builder.append(LANGUAGE_RIGHT_PARENTHESES);
		}

		return builder.toString();
	}

	public String generateUpdate(SqlUpdateClause update, SqlFromClause from, SqlWhereClause where)
	{
		StringBuffer builder = new StringBuffer();

		builder.append(SqlConstants.LANGUAGE_UPDATE).append(LANGUAGE_SPACE);
		builder.append(update.updateTable.getFullTableName()).append(LANGUAGE_SPACE);
		builder.append(SqlConstants.LANGUAGE_SET).append(LANGUAGE_SPACE);

		// The FROM and WHERE private generators already return "" for null; the checks below only
		// skip the call and the extra space.
		builder.append(generateSetList(update, this));

		if (from != null)
		{
			builder.append(LANGUAGE_SPACE).append(generate(from));
		}

		if (where != null)
		{
			builder.append(LANGUAGE_SPACE).append(generate(where));
		}

		return builder.toString();
	}


	/**
	 * Produces "DELETE t" followed by the FROM and WHERE fragments, which bring their own leading
	 * spaces.
	 */
	public String generateDelete(SqlDeleteClause delete, SqlFromClause from, SqlWhereClause where)
	{
		StringBuffer builder = new StringBuffer();

		builder.append(SqlConstants.LANGUAGE_DELETE).append(LANGUAGE_SPACE);
		builder.append(delete.deleteTable.getFullTableName());

		if (from != null)
		{
			builder.append(generate(from));
		}

		if (where != null)
		{
			builder.append(generate(where));
		}

		return builder.toString();
	}


	/**
	 * toString method: creates a String representation of the object
	 *
	 * @return the String representation of the object
	 */
	public String toString()
	{
		return "SqlLanguageAccess2000";
	}

}
