package com.cyvimex.cygnus;

import java.util.Vector;

/**
 * A SqlValuesClause is part of a SqlQuery.  It holds either a list of values
 * or a select query supplying the values.
 */
public class SqlValuesClause implements SqlConstants
{

  //
  // Protected Members
  //
  protected Vector valuesList;
  /**
   * Values and a select query are mutually exclusive, and whichever is supplied first wins.
   */
  protected SqlQuery selectQuery;


  //
  // A single value
  //
  protected class SqlValueElement
  {
    protected String valueString = null;
    protected SqlType valueSqlType = null;

    public SqlValueElement( String value )
    {
      valueString = value;
    }

    public SqlValueElement( SqlType type )
    {
      valueSqlType = type;
    }


    public String toString()
    {
      // Type elements are shown through their own toString.
      if ( valueString != null )
        return new StringBuffer().append( "{" ).append( valueString ).append( "}" ).toString();

      else
        return new StringBuffer().append( "{" ).append( valueSqlType ).append( "}" ).toString();
    }

  }


  public void add( String value )
  {
    // Values added after a select query has been set are silently dropped.
    if ( selectQuery != null )
      return;

    // The list is created lazily, so it stays null until the first value is added.
    if ( valuesList == null )
      valuesList = new Vector( 1 );

    //
    // Prepare the value and add it to the list
    //
    SqlValueElement se = new SqlValueElement( value );
    valuesList.addElement( se );
  }

  public void add( SqlQueryParameter param )
  {
    if ( selectQuery != null )
      return;

    if ( valuesList == null )
      valuesList = new Vector( 1 );

    SqlValueElement se = new SqlValueElement( param.getEncodedName() );
    valuesList.addElement( se );
  }

  public void add( SqlType type  )
  {
    if ( selectQuery != null )
      return;

    if ( valuesList == null )
      valuesList = new Vector( 1 );

    SqlValueElement se = new SqlValueElement( type );
    valuesList.addElement( se );
  }

  public void add( Vector values )
  {
    // A null vector adds nothing. Every element must be a String, or the cast throws
    // ClassCastException.
    for ( int i = 0; (values != null) && (i < values.size()); i++ )
      add( (String)values.elementAt(i) );
  }

  public void add( SqlQuery query )
  {
    // A query is accepted only while no value has been added. A later query replaces an earlier
    // one.
    if ( valuesList == null )
      selectQuery = query;
  }


  /**
   * toString method: creates a String representation of this object */
  public String toString()
  {
    // This prints "SqlValuesClause: null" before any value has been added.
    return new StringBuffer().append( "SqlValuesClause: " ).
      append( valuesList ).toString();
  }

}
//:ts=2:
