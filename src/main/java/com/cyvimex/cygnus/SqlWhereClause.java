package com.cyvimex.cygnus;

public class SqlWhereClause implements SqlConstants
{

	//
	// Protected members
	//
	protected SqlEvaluation evalList;


	//
	// Constructor
	//

  /**
   * Constructor for SqlWhereClause.
   */
  public SqlWhereClause( SqlEvaluation eval )
  {
    //
    // Set members
    //
		evalList = eval;
  }

  public String toString()
  {
    return new StringBuffer().append( "SqlWhereClause: " ).
      append( evalList ).toString();
  }


}
//:ts=8:
