/*
 * Describes a FROM clause as one primary table plus an ordered list of SqlJoinClause entries,
 * which a SqlLanguage reads when writing SELECT, UPDATE or DELETE text.
 */
package com.cyvimex.cygnus;

import java.util.Vector;

public class SqlFromClause
	implements SqlConstants
{
	protected SqlTable primaryTable;
	protected Vector sqlJoins;
	
	public SqlFromClause(SqlTable primaryTable)
	{
		this.primaryTable = primaryTable;
		sqlJoins = null;
	}
	
	public void addJoin(SqlJoinClause clause)
	{
		// The join list stays null until the first join is added, so a clause with no joins holds
		// null rather than an empty Vector; toString checks for that.
		if(sqlJoins == null) 
			sqlJoins = new Vector();
		
		sqlJoins.addElement(clause);
	}
	
	public void addJoin(int joinType, SqlTable joinTable, String primaryField, String foreignField)
	{
		addJoin(new SqlJoinClause(joinType, joinTable, primaryField, foreignField));
	}
	
	public String toString()
	{
		if(sqlJoins == null)
			return "SqlFromClause: " + primaryTable.getFullTableName() + " (NO Joins)";
		else
			return "SqlFromClause: " + primaryTable.getFullTableName() + " (" + sqlJoins.size() + " Joins)"; 
	}
}
