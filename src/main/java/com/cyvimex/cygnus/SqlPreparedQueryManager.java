/*
 * Stores named SQL statements as SqlPreparedQuery objects and fills their placeholders using one
 * of four SQL language drivers. The caller selects the driver by number. Adding a SqlQuery
 * generates its text through that driver and refuses a name already stored, while adding a string
 * or a prepared query stores it without that check and replaces any entry of the same name.
 * Processing looks up the name and passes the driver to the query's replace method.
 */
package com.cyvimex.cygnus;

import java.util.Collection;
import java.util.Hashtable;

/**
 * A class for registering Prepared Queries and processing them dependent on the
 * driver type specified.
 */
public class SqlPreparedQueryManager {

	public static final String COMPONENT_CODE = "SPQM";
  public static final int DRIVER_TYPE_MSSQL   =	0;
  public static final int DRIVER_TYPE_ORACLE  =	1;
  public static final int DRIVER_TYPE_ACCESS  =	2;
  public static final int DRIVER_TYPE_MYSQL  	=	3;

	private Hashtable queries = null;

	// Drivers
  protected SqlLanguageMSSQL driverMSSQL = new SqlLanguageMSSQL();
  /**
   * One instance of each driver is created per manager, and setDriver only points driver at one of
   * them.
   */
  protected SqlLanguageOracle driverOracle = new SqlLanguageOracle();
  protected SqlLanguageAccess2000 driverAccess2000 = new SqlLanguageAccess2000();
  protected SqlLanguageMySQL driverMySQL = new SqlLanguageMySQL();

  protected SqlLanguage driver;

	public SqlPreparedQueryManager( ) {

	}

  public SqlLanguage getDriver() {
    return driver;
  }

  public void setDriver(int driverType) {

		// An unknown driver type matches no case, so the current driver, possibly null, stays in
		// place.
		switch (driverType) {
			case DRIVER_TYPE_MSSQL:
				driver = driverMSSQL;
				break;
			case DRIVER_TYPE_ORACLE:
				driver = driverOracle;
				break;
			case DRIVER_TYPE_ACCESS:
				driver = driverAccess2000;
				break;
			case DRIVER_TYPE_MYSQL:
				driver = driverMySQL;
				break;
		}
  }

	/**
	 * Add a query and pass in SqlQuery.
	 */
	public void add( String name, SqlQuery query ) throws SqlDriverNotDefinedException, SqlPreparedQueryAlreadyDefinedException {

		SqlGenerator generator = new SqlGenerator();

		// get sql string from generator
		if( driver != null ) {
			StringBuffer tempStr = new StringBuffer();
			tempStr.append(generator.generate( driver, query ));

			if( queries == null ) {
				queries = new Hashtable();
			}

			if( queries.containsKey( name ) == true ) {
				String str = new StringBuffer().append(name).append(" is already present.").toString();
				throw( new SqlPreparedQueryAlreadyDefinedException( str ) );
			}
			else {
				queries.put( name, new SqlPreparedQuery( tempStr.toString() ) );
			}
		}
		else {
			// driver not specified error
			throw( new SqlDriverNotDefinedException() );
		}
	}

	/**
	 * Add a query and pass in String.
	 */
	public void add( String name, String query ) {

		if( queries == null ) {
			queries = new Hashtable();
		}
		queries.put( name, new SqlPreparedQuery( query ) );
	}

	/**
	 * Add a query and pass in SqlPreparedQuery.
	 */
	public void add( String name, SqlPreparedQuery query ) {

		if( queries == null ) {
			queries = new Hashtable();
		}
		queries.put( name, query );
	}

	/**
	 * Process a query.
	 */
	public String process( String name, Collection v ) {

		try {
			// An unknown name, or no query added yet, ends in an exception here that is caught and
			// printed, and the method then returns null.
			return (((SqlPreparedQuery)queries.get( name )).replace( v, driver ));
		} catch( Exception e ) {
			System.out.println( "::process caught exception, most likely query " + name + " does not exist." );
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Process a query.
	 */
	public String process( SqlPreparedQuery query, Collection v ) {

		return query.replace( v, driver );
	}

}
