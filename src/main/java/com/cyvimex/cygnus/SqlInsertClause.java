/*
 * Collects the target table and the ordered column names for an INSERT; SqlLanguage.generateInsert
 * pairs it with a SqlValuesClause.
 */
package com.cyvimex.cygnus;

import java.util.Vector;

public class SqlInsertClause
	implements SqlConstants
{
	protected SqlTable insertTable;
	protected Vector fieldList;
	
	public SqlInsertClause(SqlTable insertTable)
	{
		this.insertTable = insertTable;
		fieldList = new Vector();
	}
	
	public void add(String field)
	{
		fieldList.addElement(field);
	}
	
	public void add(Vector fields)
	{
		// A null Vector adds nothing, and each element is cast to String, so a non-String element
		// throws ClassCastException.
		for(int fieldsCounter = 0; fields != null && fieldsCounter < fields.size(); fieldsCounter++)
			add((String) fields.elementAt(fieldsCounter));
	}
	
	public String toString()
	{
		return "SqlInsertClause: " + insertTable.getFullTableName();
	}
}
