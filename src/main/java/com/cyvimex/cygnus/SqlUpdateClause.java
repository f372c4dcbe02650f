/*
 * Collects the target table and a list of field/value pairs for an SQL UPDATE. Each add overload
 * wraps its value in an inner element that holds one of three kinds: text, a nested query or a
 * typed value. Parameters and ints are turned into text before they are stored, and the pairs keep
 * their insertion order in a Vector.
 */
package com.cyvimex.cygnus;

import java.util.Vector;

/**
 * A SqlUpdateClause is part of a SqlQuery.  It holds the table to update and
 * the list of field/value pairs to set.
 */
public class SqlUpdateClause implements SqlConstants
{

	//
	// A single field/value pair
	//
	protected class SqlUpdateElement
	{

		protected String fieldName;
		protected String valueString;
		/**
		 * Each constructor sets exactly one of valueString, valueQuery and valueType and leaves
		 * the other two null.
		 */
		protected SqlQuery valueQuery;
		protected SqlType valueType;

		public SqlUpdateElement( String fn, String value )
		{
			fieldName = fn;
			valueString = value;
			valueQuery = null;
			valueType = null;
		}

		public SqlUpdateElement( String fn, SqlQuery query )
  	{
  		fieldName = fn;
			valueString = null;
			valueQuery = query;
			valueType = null;
  	}

  	public SqlUpdateElement( String fn, SqlType type )
  	{
  		fieldName = fn;
			valueString = null;
			valueQuery = null;
			valueType = type;
  	}
  	/**
  	 * Shows the value text when there is one and the field name otherwise, so query and typed
  	 * values print as their field name.
  	 */
  	public String toString()
		{
			if ( valueString != null )
				return new StringBuffer().append( "{" ).append( valueString ).append( "}" ).toString();

			else if ( fieldName != null )
				return new StringBuffer().append( "{" ).append( fieldName ).append( "}" ).toString();

			else
				return "{SqlUpdateElement}";
		}

	}

	//
	// Protected members
	//
	protected SqlTable updateTable;
	protected Vector updateList;


	//
	// Constructor
	//

  /**
   * Constructor for SqlUpdateClause.
   */
  public SqlUpdateClause( SqlTable table )
  {
    //
    // Set members
    //
		updateList = new Vector();

		updateTable = table;
  }

  public void add( String field, SqlQueryParameter qp )
	{
		// A parameter is stored by its encoded name, as plain value text.
		SqlUpdateElement fel = new SqlUpdateElement( field, qp.getEncodedName() );
		updateList.addElement( fel );
	}

  public void add( String field, String value )
	{
		SqlUpdateElement fel = new SqlUpdateElement( field, value );
		updateList.addElement( fel );
	}

	public void add( String field, int value )
	{
		// The int becomes text, so 21 is stored as "21". Any exception is caught and no pair is
		// added.
		try
		{
			String iString = new Integer(value).toString();
			SqlUpdateElement fel = new SqlUpdateElement( field, iString );
			updateList.addElement( fel );
		}
		catch (Exception e) {}

	}

	public void add( String field, SqlQuery qry )
	{
		SqlUpdateElement fel = new SqlUpdateElement( field, qry );
		updateList.addElement( fel );
	}

	public void add( String field, SqlType type )
	{
		SqlUpdateElement fel = new SqlUpdateElement( field, type );
		updateList.addElement( fel );
	}

  /**
   * Prints only the table's full name, not the field/value pairs.
   */
  public String toString()
  {
    return new StringBuffer().append( "SqlUpdateClause: " ).
      append( updateTable.getFullTableName() ).toString();
  }

}
//:ts=8:
