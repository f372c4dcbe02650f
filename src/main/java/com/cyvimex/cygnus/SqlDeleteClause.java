/*
 * Holds the target table of a DELETE, passed to SqlLanguage.generateDelete with the FROM and WHERE
 * clauses.
 */
package com.cyvimex.cygnus;

public class SqlDeleteClause
	implements SqlConstants
{
	protected SqlTable deleteTable;
	
	public SqlDeleteClause(SqlTable deleteTable)
	{
		this.deleteTable = deleteTable;
	}
	
	public String toString()
	{
		return "SqlDeleteClause: " + deleteTable.getFullTableName();
	}
}
