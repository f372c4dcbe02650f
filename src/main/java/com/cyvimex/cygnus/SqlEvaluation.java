package com.cyvimex.cygnus;

/**
 * SQL Evaluations are used to contain SQL equations containing where clauses.
 */

public class SqlEvaluation
	implements SqlConstants
{
	/**
	 * Each side holds exactly one of a string operand, sub query, nested expression or SqlType,
	 * and every constructor nulls the other three so a renderer can tell which is present.
	 */
	protected String leftOperand;
	protected String rightOperand;
	protected SqlQuery leftSubQuery;
	protected SqlQuery rightSubQuery;	
	protected SqlEvaluation leftExpression;
	protected SqlEvaluation rightExpression;
	protected SqlType leftTypeObject;
	protected SqlType rightTypeObject;
	
	/**
	 * Other Equation Types may be used by a SQL Language Object
	 * for the Extra Compare values.
	 */
	protected String extraCompareValue = null;
	/**
	 * Flipped by notArgument and read through isInverse.
	 */
	protected boolean notExpression = false;

	/**
	 * Comparision Types
	 */
	protected int comparision;
	/**
	 * Operators
	 */
	protected int operator;

	/**
	 * Dummy Constructor:
	 * Creates a blank expression.
	 */
	public SqlEvaluation()
	{}

	/**
	 * String and String Constructor:
	 * Both Left and Right Hand sides are strings.
	 */
	public SqlEvaluation(String left, String right, int sqlOperator)
	{
		// Leaf comparison: operator carries the comparison code (EQUAL to IS) and comparision
		// stays NONE.
		leftOperand = left;
		rightOperand = right;
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = null;
		rightSubQuery = null;	
		leftTypeObject = null;
		rightTypeObject = null;
		operator = sqlOperator;
		comparision = NONE;
	}

	/**
	 * String and SqlQuery Constructor:
	 * Left hand side is a string and right hand side is a sub query object.  
	 * For example, this kind of expression can be used to create IN statements.
	 */	
	public SqlEvaluation(String left, SqlQuery right, int sqlOperator)
	{
		leftOperand = left;
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;
		leftSubQuery = null;
		rightSubQuery = right;	
		leftTypeObject = null;
		rightTypeObject = null;
		operator = sqlOperator;
		comparision = NONE;
	}

	/**
	 * SqlQuery and String Constructor:
	 * Left hand side is a sub query and right hand side is a string.  
	 * For example, this kind of expression can be used to create IN statements.
	 */	
	public SqlEvaluation(SqlQuery left, String right, int sqlOperator)
	{
		leftOperand = null;
		rightOperand = right;
		leftExpression = null;
		rightExpression = null;
		leftSubQuery = left;
		rightSubQuery = null;
		leftTypeObject = null;
		rightTypeObject = null;
		operator = sqlOperator;
		comparision = NONE;
	}
	
	/**
	 * SqlQuery and SqlQuery Constructor:
	 * Both sides are sub queries.
	 */
	public SqlEvaluation(SqlQuery left, SqlQuery right, int sqlOperator)
	{
		leftOperand = null;
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = left;
		rightSubQuery = right;
		leftTypeObject = null;
		rightTypeObject = null;
		operator = sqlOperator;
		comparision = NONE;
	}
	
	/**
	 * Evaluation and Evaluation Constructor:
	 * Left hand side is an expression.
	 * Right hand side is an expression.
	 */
	public SqlEvaluation(SqlEvaluation left, SqlEvaluation right, int sqlComparision)
	{
		// Branch node, the reverse of the leaf constructors: comparision holds AND or OR and
		// operator is NONE, so getOperator yields an empty string here.
		leftOperand = null;
		rightOperand = null;
		leftExpression = left;
		rightExpression = right;	
		leftSubQuery = null;
		rightSubQuery = null;
		leftTypeObject = null;
		rightTypeObject = null;
		comparision = sqlComparision;
		operator = NONE;
	}

	
	/**
	 * Parameter and Parameter Constructor:
	 * Left hand side is a parameter.
	 * Right hand side is a parameter.
	 */
	public SqlEvaluation(SqlQueryParameter left, SqlQueryParameter right, int sqlOperator)
	{
		// Parameters are reduced to their encoded names and stored as plain string operands, so
		// they render exactly like strings.
		this(left.getEncodedName(), right.getEncodedName(), sqlOperator);
	}
	
	/**
	 * String and Parameter Constructor:
	 * Left hand side is a string.
	 * Right hand side is a parameter.
	 */		
	public SqlEvaluation(String left, SqlQueryParameter right, int sqlOperator)
	{
		this(left, right.getEncodedName(), sqlOperator);
	}
	
	/**
	 * Parameter and String Constructor:
	 * Left hand side is a parameter.
	 * Right hand side is a string.
	 */
	public SqlEvaluation(SqlQueryParameter left, String right, int sqlOperator)
	{
		this(left.getEncodedName(), right, sqlOperator);
	}
	
	/**
	 * Parameter and SqlQuery Constructor:
	 * Left hand side is a parameter.
	 * Right hand side is a sub query.
	 */
	public SqlEvaluation(SqlQueryParameter left, SqlQuery right, int sqlOperator)
	{
		// The right side keeps the sub query object; only the left parameter is reduced to its
		// name.
		this(left.getEncodedName(), right, sqlOperator);
	}
	
	/**
	 * SqlQuery and Parameter Constructor:
	 * Left hand side is a sub query.
	 * Right hand side is a parameter.
	 */	
	public SqlEvaluation(SqlQuery left, SqlQueryParameter right, int sqlOperator)
	{
		this(left, right.getEncodedName(), sqlOperator);
	}
	
	/**
	 * String and Object Constructor:
	 * Left hand side is a string.
	 * Right hand side is a object.  
	 * For example, this kind of expression can be used to push values into queries without
	 * the the values having to be replaced with Parameter.
	 */	
	public SqlEvaluation(String left, SqlType right, int sqlOperator)
	{
		// A null extra compare value means none was given.
		this(left, right, null, sqlOperator);
	}	
	
	/**
	 * String and Object Constructor:
	 * Left hand side is a string.
	 * Right hand side is a object.
	 * The extra compare value is stored as a String.
	 */		
	public SqlEvaluation(String left, SqlType right, int extraCompare, int sqlOperator)
	{
		// The int is stored as its decimal text, e.g. 3 becomes "3", so every extra compare value
		// is a String.
		this(left, right, String.valueOf(extraCompare), sqlOperator);
	}
	
	/**
	 * String and Object Constructor:
	 * Left hand side is a string.
	 * Right hand side is a object.
	 * Extra Compare value of type String is declared.
	 */	
	public SqlEvaluation(String left, SqlType right, String extraCompare, int sqlOperator)
	{
		leftOperand = left;
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = null;
		rightSubQuery = null;
		leftTypeObject = null;
		rightTypeObject = right;
		comparision = NONE;
		operator = sqlOperator;
		// Only constructors taking an extra compare argument set this; all others leave it null.
		extraCompareValue = extraCompare;
	}
		
	/**
	 * Object and String Constructor:
	 * Left hand side is a object.
	 * Right hand side is a string.  
	 */
	public SqlEvaluation(SqlType left, String right, int sqlOperator)
	{
		this(left, right, null, sqlOperator);
	}
	
	/**
	 * Object and String Constructor:
	 * Left hand side is a object.
	 * Right hand side is a string.
	 * The extra compare value is stored as a String.
	 */	
	public SqlEvaluation(SqlType left, String right, int extraCompare, int sqlOperator)
	{
		this(left, right, String.valueOf(extraCompare), sqlOperator);
	}
	
	/**
	 * Object and String Constructor:
	 * Left hand side is a object.
	 * Right hand side is a string.  
	 * Extra Compare value of type String is declared.
	 */	
	public SqlEvaluation(SqlType left, String right, String extraCompare, int sqlOperator)
	{
		leftOperand = null;
		rightOperand = right;
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = null;
		rightSubQuery = null;
		leftTypeObject = left;
		rightTypeObject = null;
		comparision = NONE;
		operator = sqlOperator;
		extraCompareValue = extraCompare;
	}
	
	/**
	 * Object and Object Constructor:
	 * Both sides are objects.
	 */	
	public SqlEvaluation(SqlType left, SqlType right, int sqlOperator)
	{
		leftOperand = null;
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;
		leftSubQuery = null;
		rightSubQuery = null;
		leftTypeObject = left;
		rightTypeObject = right;
		comparision = NONE;
		operator = sqlOperator;
	}
	
	/**
	 * Object and Object Constructor:
	 * Both sides are objects.
	 * The extra compare value is stored as a String.
	 */	
	public SqlEvaluation(SqlType left, SqlType right, int extraCompare, int sqlOperator)
	{
		this(left, right, String.valueOf(extraCompare), sqlOperator);
	}
	
	/**
	 * Object and Object Constructor:
	 * Both sides are objects.
	 * Extra Compare value of type String is declared.
	 */	
	public SqlEvaluation(SqlType left, SqlType right, String extraCompare, int sqlOperator)
	{
		leftOperand = null;
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;
		leftSubQuery = null;
		rightSubQuery = null;
		leftTypeObject = left;
		rightTypeObject = right;
		comparision = NONE;
		operator = sqlOperator;
		extraCompareValue = extraCompare;
	}
	
	/**
	 * SqlQuery and Object Constructor:
	 * Left hand side is a sub query.
	 * Right hand side is a object.
	 */
	public SqlEvaluation(SqlQuery left, SqlType right, int sqlOperator)
	{
		leftOperand = null;
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = left;
		rightSubQuery = null;
		leftTypeObject = null;
		rightTypeObject = right;
		comparision = NONE;
		operator = sqlOperator;
	}
	
	/**
	 * Object and SqlQuery Constructor:
	 * Left hand side is a object.
	 * Right hand side is a sub query.
	 */
	public SqlEvaluation(SqlType left, SqlQuery right, int sqlOperator)
	{
		leftOperand = null;
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = null;
		this.rightSubQuery = right;
		leftTypeObject = left;
		rightTypeObject = null;
		this.comparision = NONE;
		operator = sqlOperator;
	}
	
	/**
	 * Object and Parameter Constructor:
	 * Left hand side is a object.
	 * Right hand side is a parameter.
	 */	
	public SqlEvaluation(SqlType left, SqlQueryParameter right, int sqlOperator)
	{
		leftOperand = null;
		// Only the parameter's encoded name is kept, not the parameter object.
		rightOperand = right.getEncodedName();
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = null;
		rightSubQuery = null;
		leftTypeObject = left;
		rightTypeObject = null;
		comparision = NONE;
		operator = sqlOperator;
	}
	
	/**
	 * Parameter and Object Constructor:
	 * Left hand side is a parameter.
	 * Right hand side is a object.
	 */	
	public SqlEvaluation(SqlQueryParameter left, SqlType right, int sqlOperator)
	{
		leftOperand = left.getEncodedName();
		rightOperand = null;
		leftExpression = null;
		rightExpression = null;	
		leftSubQuery = null;
		rightSubQuery = null;
		leftTypeObject = null;
		rightTypeObject = right;
		comparision = NONE;
		operator = sqlOperator;
	}

	/**
	 * Toggles the not operator prefix on an expression.
	 */
	public void notArgument()
	{
		// Toggle rather than set: calling twice restores the original expression.
		notExpression = notExpression ? false : true;
	}
	
	public boolean isInverse()
	{
		return notExpression;
	}
	
	protected String getComparision()
	{
		// The spaces are part of the returned text so callers can join operands without adding
		// separators; any code other than AND or OR yields an empty string.
		if(comparision == AND)
			return " AND ";
			
		if(comparision == OR)
			return " OR ";
	
		return "";
	}
	
	protected String getOperator()
	{
		// Each operator includes its surrounding spaces; an unlisted code, including NONE, yields
		// an empty string.
		if(operator == EQUAL)
			return " = ";
			
		if(operator == GREATER_THAN)
			return " > ";
		
		if(operator == LESS_THAN)
			return " < ";
		
		if(operator == GREATER_THAN_OR_EQUAL)
			return " >= ";
		
		if(operator == LESS_THAN_OR_EQUAL)
			return " <= ";
		
		if(operator == NOT_EQUAL)
			return " <> ";
	
		if(operator == IN)
			return " IN ";
		
		if(operator == LIKE)
			return " LIKE ";
	
		if(operator == IS)
			return " IS ";
			
		return "";
	}

	public String toString()
	{
		// Always rendered with the MSSQL dialect, which is also passed as the language argument,
		// whatever dialect the query is later generated for.
		return "SqlEvaluation: " + new SqlLanguageMSSQL().generateBooleanExpression(this, new SqlLanguageMSSQL()); 
	}	
	
}
