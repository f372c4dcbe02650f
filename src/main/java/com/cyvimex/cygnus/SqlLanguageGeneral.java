package com.cyvimex.cygnus;

import com.cyvimex.SimpleDate;

/**
 * The Standard SQL language implementation, this class handles most generic SQL syntaxes
 * that all forms of SQL should be able to handle. It is very likely that most higher level
 * SQL implementations will implement from this base.
 */
public abstract class SqlLanguageGeneral
	implements SqlLanguage, SqlConstants
{

	protected static final String LANGUAGE_LEFT_PARENTHESES = "(";
	protected static final String LANGUAGE_RIGHT_PARENTHESES = ")";
	protected static final String LANGUAGE_SPACE = " ";
	protected static final String LANGUAGE_AS = "AS";
	protected static final String LANGUAGE_COMMA = ",";
	protected static final String LANGUAGE_EQUAL = "=";
	protected static final String LANGUAGE_NOT = "NOT";

	/**
	 * Generates a full where clause and all the related query/elements associated
	 * with the handled object
	 */
	protected String generateBooleanExpression(SqlWhereClause where, SqlLanguage language)
	{
		return traverseEvaluationList(where.evalList, language);
	}

	protected String generateBooleanExpression(SqlEvaluation eval, SqlLanguage language)
	{
		return traverseEvaluationList(eval, language);
	}

	/**
	 * Traverses and outputs the recursive list of evaluation objets
	 */
	protected String traverseEvaluationList(SqlEvaluation eval, SqlLanguage language)
	{
		if ((eval.leftTypeObject == null) && (eval.rightTypeObject == null))
		{
			StringBuffer statement = new StringBuffer();

			if (eval.isInverse())
			{
				statement.append(LANGUAGE_LEFT_PARENTHESES).
					append(LANGUAGE_NOT).append(LANGUAGE_SPACE);
			}

			statement.append(LANGUAGE_LEFT_PARENTHESES);

			if (eval.leftOperand != null)
			{
				statement.append(eval.leftOperand);
			}
			else if (eval.leftExpression != null)
			{
				statement.append(traverseEvaluationList(eval.leftExpression, language));
			}
			else if (eval.leftSubQuery != null)
			{
				statement.append(LANGUAGE_LEFT_PARENTHESES).
					append(eval.leftSubQuery.generate(language)).
					append(LANGUAGE_RIGHT_PARENTHESES);
			}

			if (eval.comparision != NONE)
			{
				statement.append(eval.getComparision());
			}
			else if (eval.operator != NONE)
			{
				statement.append(eval.getOperator());
			}

			if (eval.rightOperand != null)

			{
				if (eval.operator == LIKE)
				{
					statement.append(formatLikeExpression(eval.rightOperand));
				}
				else
				{
					statement.append(eval.rightOperand);
				}
			}
			else if (eval.rightExpression != null)
			{
				statement.append(traverseEvaluationList(eval.rightExpression, language));
			}
			else if (eval.rightSubQuery != null)
			{
				statement.append(LANGUAGE_LEFT_PARENTHESES).
					append(eval.rightSubQuery.generate(language)).
					append(LANGUAGE_RIGHT_PARENTHESES);
			}

			statement.append(LANGUAGE_RIGHT_PARENTHESES);
			if (eval.isInverse())
			{
				statement.append(LANGUAGE_RIGHT_PARENTHESES);
			}

			return statement.toString();
		}
		else
		{
			return generateDateCompare(eval);
		}
	}

	/**
	 * Generates the select statement for a given select query
	 */
	protected String generateSelectCriteria(SqlSelectClause select)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		if (select != null)
		{
			for (int i = 0; (select.selectElements != null) && (i < select.selectElements.size()); i++)
			{
				StringBuffer elem = new StringBuffer();
				SqlSelectElement element = (SqlSelectElement) select.selectElements.elementAt(i);

				switch (element.expression)
				{
					case AVG:
						elem.append(SqlConstants.LANGUAGE_AVG).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case COUNT:
						elem.append(SqlConstants.LANGUAGE_COUNT).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case MIN:
						elem.append(SqlConstants.LANGUAGE_MIN).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case MAX:
						elem.append(SqlConstants.LANGUAGE_MAX).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case STDEV:
						elem.append(SqlConstants.LANGUAGE_STDEV).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case STDEVP:
						elem.append(SqlConstants.LANGUAGE_STDEVP).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case SUM:
						elem.append(SqlConstants.LANGUAGE_SUM).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case VAR:
						elem.append(SqlConstants.LANGUAGE_VAR).append(LANGUAGE_LEFT_PARENTHESES);
						break;

					case VARP:
						elem.append(SqlConstants.LANGUAGE_VARP).append(LANGUAGE_LEFT_PARENTHESES);
						break;
				}

				elem.append(element.fieldName);

				if (element.expression != 0)
				{
					elem.append(LANGUAGE_RIGHT_PARENTHESES);
				}

				if (element.hasNullValue())
				{
					elem = generateIfNull(elem.toString(), element);
				}

				if (element.alias != null)
				{
					elem.append(LANGUAGE_SPACE).append(LANGUAGE_AS);
					elem.append(LANGUAGE_SPACE).append(element.alias);
				}

				if ((select.selectElements != null) && (i < select.selectElements.size() - 1))
				{
					elem.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);
				}

				temp.append(elem.toString());
			}
			builder.append(temp.toString());
		}
		return builder.toString();
	}

	/**
	 * Generates the order by criteria for a given predicate statement
	 */
	protected String generateOrderByCriteria(SqlPredicateClause predicate)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		if (predicate != null)
		{
			for (int i = 0; (predicate.orderByList != null) && (i < predicate.orderByList.size()); i++)
			{
				SqlOrderByElement element = (SqlOrderByElement) predicate.orderByList.elementAt(i);

				temp.append(element.field);

				switch (element.orderType)
				{
					case ASC:
						temp.append(LANGUAGE_SPACE).append("ASC");
						break;

					case DESC:
						temp.append(LANGUAGE_SPACE).append("DESC");
						break;

				}

				if ((predicate.orderByList != null) && (i < predicate.orderByList.size() - 1))
				{
					temp.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);
				}
			}
			builder.append(temp.toString());
		}
		return builder.toString();
	}

	/**
	 * Generates the group by criteria for a given predicate statement
	 */
	protected String generateGroupByCriteria(SqlPredicateClause predicate)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		if (predicate != null)
		{
			for (int i = 0; (predicate.groupByList != null) && (i < predicate.groupByList.size()); i++)
			{
				temp.append((String) predicate.groupByList.elementAt(i));

				if ((predicate.groupByList != null) && (i < predicate.groupByList.size() - 1))
				{
					temp.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);
				}
			}
			builder.append(temp.toString());
		}
		return builder.toString();
	}

	/**
	 * Generates the having clause for a given predicate statement
	 */
	protected String generateHavingCriteria(SqlPredicateClause predicate, SqlLanguage language)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		if (predicate != null)
		{
			if (predicate.havingSubQuery != null)
			{
				temp.append(generateBooleanExpression(predicate.havingSubQuery, language));
			}

			builder.append(temp.toString());
		}
		return builder.toString();
	}

	/**
	 * Generates the field list for a given insert clause
	 */
	protected String generateInsertFieldList(SqlInsertClause insert)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		if (insert != null)
		{
			for (int i = 0; (insert.fieldList != null) && (i < insert.fieldList.size()); i++)
			{
				temp.append((String) insert.fieldList.elementAt(i));

				if ((insert.fieldList != null) && (i < insert.fieldList.size() - 1))
				{
					temp.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);
				}
			}
			builder.append(temp.toString());
		}
		return builder.toString();
	}

	/**
	 * Generates the values given format the data-types being stored
	 */
	protected String generateValuesFieldList(SqlValuesClause values, SqlLanguage language)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		if (values != null)
		{
			for (int i = 0; (values.valuesList != null) && (i < values.valuesList.size()); i++)
			{

				if (((SqlValuesClause.SqlValueElement)values.valuesList.elementAt(i)).valueString != null)
				{
					temp.append(((SqlValuesClause.SqlValueElement)values.valuesList.elementAt(i)).valueString);
				}
				else
				{
					temp.append(language.generateType(((SqlValuesClause.SqlValueElement)values.valuesList.elementAt(i)).valueSqlType));
				}

				if ((values.valuesList != null) && (i < values.valuesList.size() - 1))
				{
					temp.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);
				}
			}
			builder.append(temp.toString());
		}
		return builder.toString();
	}

	/**
	 * Prepares the data required to make the actual set list data for update statements
	 */
	protected String generateSetList(SqlUpdateClause update, SqlLanguage language)
	{
		StringBuffer builder = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		if (update != null)
		{
			for (int i = 0; (update.updateList != null) && (i < update.updateList.size()); i++)
			{
				SqlUpdateClause.SqlUpdateElement element = (SqlUpdateClause.SqlUpdateElement)update.updateList.elementAt(i);

				temp.append(element.fieldName).append(LANGUAGE_SPACE);
				temp.append(LANGUAGE_EQUAL).append(LANGUAGE_SPACE);

				if (element.valueString != null)
				{
					temp.append(element.valueString);
				}
				else if (element.valueQuery != null)
				{
					temp.append(LANGUAGE_LEFT_PARENTHESES).
						append(element.valueQuery.generate(language)).
						append(LANGUAGE_RIGHT_PARENTHESES);
					if (element.valueQuery.alias != null)
					{
						temp.append(LANGUAGE_SPACE).append(LANGUAGE_AS);
						temp.append(LANGUAGE_SPACE).append(element.valueQuery.alias);
					}
				}
				else if (element.valueType != null)
				{
					temp.append(language.generateType(element.valueType));
				}

				if ((update.updateList != null) && (i < update.updateList.size() - 1))
				{
					temp.append(LANGUAGE_COMMA).append(LANGUAGE_SPACE);
				}
			}
			builder.append(temp.toString());
		}
		return builder.toString();
	}

	/**
	 * Replaces the occurrences of search in text with replacement.
	 *
	 * @param text The text to perform the replacement on.
	 * @param search The text to search for.
	 * @param replacement The text that will be put in place of search.
	 * @return String the text with the replacements applied.
	 */
	protected String stringReplace(String text, String search, String replacement)
	{
		return stringReplace(text, search, replacement, null);
	}

	/**
	 * Replaces the occurrences of search in text with replacement, optionally
	 * checked against a fuzzy check String.
	 *
	 * @param text The text to perform the replacement on.
	 * @param search The text to search for.
	 * @param replacement The text that will be put in place of search.
	 * @param fuzzyCheck The String match to key off for marking if the replace should proceed or not. If
	 * if this value is null then the replace will occur repeatedly
	 * @return String the text with the replacements applied.
	 */
	protected String stringReplace(String text, String search, String replacement,
		String fuzzyCheck)
	{
		StringBuffer x = new StringBuffer(text);
		int i = 1;

		while (i + 1 <= x.length())
		{
			int n = x.toString().indexOf(search, i);
			if ((n != -1) && (n < x.length() - 1))
			{
				i = n + search.length();
				if (fuzzyCheck == null) // if there is no escape String fuzzy check, then simply replace
				{
					try
					{
						x.replace(n, i, replacement);
						i = n + replacement.length();
					}
					catch (Exception e)
					{
						System.out.println(":: Exception occured: stringReplace(["
							+ text + "], [" + search + "], [" + replacement + "])");
						e.printStackTrace();
					}
				}
				else // if there is an escape String fuzzy check, then check before the replace
				{
					int N = n - search.length();
					if (N < 0)
					{
						N = 0;
					}
					if (x.toString().indexOf(fuzzyCheck, N) != N)
					{
						try
						{
							x.replace(n, i, replacement);
							i = n + replacement.length();
						}
						catch (Exception e)
						{
							System.out.println(":: Exception occured: stringReplace([" + text
								+ "], [" + search + "], [" + replacement + "], [" + fuzzyCheck + "])");
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				break;
			}
		}

		return x.toString();
	}

	/**
	 * Creates a zero filled string for a given text.
	 *
	 * @param text   String to generate a zero filled string for.
	 * @param length   int indicating the length to pad the string to.
	 *
	 * @return String zero filled stream for a given length.
	 */
	public String zeropad(String text, int length)
	{
		int j = 0;
		StringBuffer x = new StringBuffer(text);

		if (text.length() < length)
		{
			while (j < length - text.length())
			{
				x.insert(0, "0");
				j++;
			}
		}

		return (x.toString());
	}

	public StringBuffer generateIfNull(String statement, SqlSelectElement element)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("IFNULL" + LANGUAGE_LEFT_PARENTHESES);
		buffer.append(statement);
		buffer.append(LANGUAGE_COMMA + LANGUAGE_SPACE + element.getIfNullValue() + LANGUAGE_RIGHT_PARENTHESES);

		return buffer;
	}

	public String getStringFromSimpleDate(SimpleDate date)
	{

		StringBuffer dateStr = new StringBuffer();
		StringBuffer timeStr = new StringBuffer();
		StringBuffer dateTime = new StringBuffer();

		if (date == null)
		{
			return SqlConstants.LANGUAGE_NULL;
		}

		dateStr.append(date.getYear());
		dateStr.append("-");
		dateStr.append(zeropad(date.getMonth(), 1));
		dateStr.append("-");
		dateStr.append(zeropad(date.getDay(), 1));

		timeStr.append(zeropad(date.get24Hour(), 1));
		timeStr.append(":");
		timeStr.append(zeropad(date.getMinute(), 1));
		timeStr.append(":");
		timeStr.append(zeropad(date.getSecond(), 1));

		if ("".equals(date.getYear()) && !"".equals(date.getHour()))
		{
			return "'" + timeStr.toString() + "'";
		}
		if (!"".equals(date.getYear()) && "".equals(date.getHour()))
		{
			return "'" + dateStr.toString() + "'";
		}
		else
		{
			dateTime.append(dateStr);
			dateTime.append(LANGUAGE_SPACE);
			dateTime.append(timeStr);

			return new String("'" + dateTime.toString() + "'");
		}
	}

	/**
	 * toString method: creates a String representation of the object
	 *
	 * @return the String representation of the object
	 */
	public String toString()
	{
		return "SqlLanguageGeneral";
	}

}
