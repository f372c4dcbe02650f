/*
 * Describes one join: a table or a subquery to join, a join type code such as INNER_JOIN, and an
 * equality condition built from two field names, with an optional extra where clause. Each
 * four-argument constructor passes null as that extra condition to the matching five-argument one.
 */
package com.cyvimex.cygnus;

public class SqlJoinClause
	implements SqlConstants
{
	protected SqlTable joinTable;
	protected int joinType;
	protected SqlEvaluation joinCondition;
	protected SqlWhereClause joinAdditionalCondition;
	protected SqlQuery joinQueryTable;
	
	public SqlJoinClause(int joinType, SqlTable joinTable, String primaryField, String foreignField)
	{
		this(joinType, joinTable, primaryField, foreignField, null);
	}
	
	public SqlJoinClause(int joinType, SqlTable joinTable, String primaryField, String foreignField, SqlWhereClause additionalCondition)
	{
		this.joinType = joinType;
		this.joinTable = joinTable;
		// The ON condition is always primaryField = foreignField, held as a two-string
		// SqlEvaluation with operator EQUAL.
		joinCondition = new SqlEvaluation(primaryField, foreignField, EQUAL);
		joinAdditionalCondition = additionalCondition;
		joinQueryTable = null;
	}
	
	public SqlJoinClause(int joinType, SqlQuery joinQueryTable, String primaryField, String foreignField)
	{
		this(joinType, joinQueryTable, primaryField, foreignField, null);
	}
	
	public SqlJoinClause(int joinType, SqlQuery joinQueryTable, String primaryField, String foreignField, SqlWhereClause additionalCondition)
	{
		this.joinType = joinType;
		// The table is left null here because the subquery is the join source; toString relies on
		// this to choose what to print.
		this.joinTable = null;
		joinCondition = new SqlEvaluation(primaryField, foreignField, EQUAL);
		joinAdditionalCondition = additionalCondition;
		this.joinQueryTable = joinQueryTable;
	}
	
	public String toString()
	{
		// The join type prints as its numeric code, e.g. 2 for LEFT_JOIN.
		return "SqlJoinClause: " + (joinTable != null ? joinTable.getFullTableName() : String.valueOf(joinQueryTable)) + " - " + joinType;
	}
}
