/*
 * Registers a setup script and a parameterised query under keys in a SqlPreparedQueryManager set
 * to the MySQL driver type. It then configures a CygnusConnectorFactory with the test database
 * login and runs both queries through connectors the factory returns.
 */
package com.cyvimex.cygnus;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.DatabaseConnector;
import com.cyvimex.TestDatabase;

import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * CygnusConnectorFactory.getConnector(key, values) runs the filled
 * prepared query on MariaDB.
 */
class CygnusConnectorFactoryTest
{
  @Test
  void runsTheFilledPreparedQuery()
  {
    SqlPreparedQueryManager queries = new SqlPreparedQueryManager();
    queries.setDriver(SqlPreparedQueryManager.DRIVER_TYPE_MYSQL);
    queries.add("setup", "DROP TABLE IF EXISTS b_cygnus; CREATE TABLE b_cygnus (id INT, name VARCHAR(20)); "
      + "INSERT INTO b_cygnus VALUES (1, 'pen'), (2, 'O''Neil'), (3, 'cup')");
    // Placeholders are written as @name-Type, and the values added below are matched to them by
    // name.
    queries.add("byName", "SELECT id FROM b_cygnus WHERE name = @name-String OR id = @id-Numeric ORDER BY id");
    CygnusConnectorFactory factory = new CygnusConnectorFactory();
    factory.setQueryManager(queries);
    Properties props = new Properties();
    props.setProperty("db.ConnectString", TestDatabase.url());
    props.setProperty("db.LoginName", TestDatabase.user());
    props.setProperty("db.LoginPass", TestDatabase.password());
    factory.configure(props);

    DatabaseConnector connector = factory.getConnector("setup", null);
    connector.runQuery();
    connector.close();
    Vector values = new Vector();
    // A match on name finds id 2 and a match on id finds 3, so '23' shows both values were filled
    // in, including the apostrophe in O'Neil.
    values.add(new SqlQueryValueString("name", "O'Neil"));
    values.add(new SqlQueryValueNumeric("id", 3));
    connector = factory.getConnector("byName", values);
    connector.runQuery();
    StringBuffer ids = new StringBuffer();
    while (connector.more())
    {
      ids.append(connector.getInt("id"));
      connector.next();
    }
    // The last connector is reused with a plain query to drop the table.
    connector.setQuery("DROP TABLE b_cygnus");
    connector.runQuery();
    connector.close();
    assertEquals("23", ids.toString());
  }
}
