package com.cyvimex.cygnus;

import com.cyvimex.BasicConnectorFactory;
import com.cyvimex.DatabaseConnector;

import java.util.Collection;

/**
 * This database connector factory adds support for enabling prepared query
 * replacement.
 * 
 * @see BasicConnectorFactory
 */
public class CygnusConnectorFactory
    extends BasicConnectorFactory
{

  //**************************************************************************
  //***  Member Variables
  //**************************************************************************

  protected SqlPreparedQueryManager cygnusQueryManager;

  //**************************************************************************
  //***  Constructor(s)
  //**************************************************************************

  /**
   * Create the connector factory, passing a specific prefix to use for looking
   * up database connectivity properties.
   */
  public CygnusConnectorFactory(String prefix, SqlPreparedQueryManager cygnusQueryManager)
  {
    // A null manager is kept as given, and getConnector(querykey, parameters) needs a non-null
    // one.
    super(prefix);

    this.cygnusQueryManager = cygnusQueryManager;
  }

  /**
   * Create the connector factory, using the standard "db." prefix to retrieve
   * connection properties.
   */
  public CygnusConnectorFactory()
  {
    // Leaves the query manager null, so setQueryManager must be called before
    // getConnector(querykey, parameters) is used.
    super("db.");
  }

  //**************************************************************************
  //***  Setter / Getter Methods
  //**************************************************************************

  /**
   * Predefined Query Manager
   */
  public SqlPreparedQueryManager getQueryManager()
  {
    return cygnusQueryManager;
  }

  /**
   * Replaces the manager used by later getConnector(querykey, parameters) calls.
   */
  public void setQueryManager(SqlPreparedQueryManager cygnusQueryManager)
  {
    this.cygnusQueryManager = cygnusQueryManager;
  }

  //**************************************************************************
  //***  Methods
  //**************************************************************************

  @SuppressWarnings("unchecked")
  public DatabaseConnector getConnector(String querykey, Collection parameters)
  {
    // The manager turns the key and parameters into the query text passed to the base
    // getConnector; the suppression covers the raw Collection.
    return getConnector(cygnusQueryManager.process(querykey, parameters));
  }
}
