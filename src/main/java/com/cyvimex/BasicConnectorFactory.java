package com.cyvimex;

import java.util.Properties;

/**
 * A ConnectorFactory handing out JdbcConnectors over one
 * JdbcConnectionManager.  It is configured from the properties named by its
 * prefix (for the prefix "db."): db.Driver (the JDBC driver class, loaded
 * when given), db.ConnectString (the JDBC URL), db.LoginName and
 * db.LoginPass.
 *
 * @see JdbcConnector
 */
public class BasicConnectorFactory
  implements ConnectorFactory
{
  protected String prefix;
  protected JdbcConnectionManager manager = null;

  /**
   * Creates a factory reading its settings under the given prefix.
   */
  public BasicConnectorFactory(String prefix)
  {
    this.prefix = prefix;
  }

  /**
   * Reads the connection settings.  The connections of an earlier
   * configuration are closed.
   */
  public void configure(Properties props)
  {
    String driver = props.getProperty(prefix + "Driver");
    if (driver != null)
    {
      try
      {
        Class.forName(driver);
      }
      catch (ClassNotFoundException e)
      {
        JdbcConnector.debugFile("JDBC driver not found: " + driver, 3);
      }
    }

    if (manager != null)
    {
      manager.dropAllProfiles(true);
    }
    manager = new JdbcConnectionManager("",
      props.getProperty(prefix + "ConnectString"),
      props.getProperty(prefix + "LoginName"),
      props.getProperty(prefix + "LoginPass"));
  }

  public DatabaseConnector getConnector(String query)
  {
    return new JdbcConnector(manager, query);
  }
}
