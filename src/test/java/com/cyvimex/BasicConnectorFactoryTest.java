/*
 * Checks that a BasicConnectorFactory configured from "db." properties hands out connectors that
 * run queries, batches and parameterized updates against the test database. It also checks that
 * each connector gives its connection back to the factory's manager. Before each test, createTable
 * rebuilds b_conn with one full row and one row whose columns other than id are NULL; afterwards,
 * dropTable removes the table and drops every profile of the manager. Load and profile counts on
 * factory.manager show whether connections were released.
 */
package com.cyvimex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * BasicConnectorFactory configured under "db." hands out JdbcConnectors
 * that run queries on MariaDB.
 */
public class BasicConnectorFactoryTest
{
  /**
   * Reassigned in createTable for every test, and again at the end of the failure test, so that
   * dropTable always runs on a factory with working credentials.
   */
  BasicConnectorFactory factory;

  /**
   * Returns a factory configured for the test database.
   */
  public static BasicConnectorFactory factory()
  {
    // The keys carry the same "db." prefix that the factory is constructed with.
    Properties props = new Properties();
    props.setProperty("db.Driver", TestDatabase.DRIVER);
    props.setProperty("db.ConnectString", TestDatabase.url());
    props.setProperty("db.LoginName", TestDatabase.user());
    props.setProperty("db.LoginPass", TestDatabase.password());
    BasicConnectorFactory factory = new BasicConnectorFactory("db.");
    factory.configure(props);
    return factory;
  }

  /**
   * Runs the statements on the factory's database.
   */
  public static void run(ConnectorFactory factory, String statements)
  {
    // Several semicolon-separated statements can go in one call, as createTable does; closing
    // afterwards releases the connection.
    DatabaseConnector connector = factory.getConnector(statements);
    connector.runQuery();
    connector.close();
  }

  @BeforeEach
  void createTable()
  {
    factory = factory();
    run(factory, "DROP TABLE IF EXISTS b_conn; CREATE TABLE b_conn (id INT, name VARCHAR(20), "
      + "price DOUBLE, seen DATETIME); INSERT INTO b_conn VALUES (1, 'pen', 1.5, '2024-05-06 07:08:09'), "
      + "(2, NULL, NULL, NULL)");
  }

  @AfterEach
  void dropTable()
  {
    run(factory, "DROP TABLE b_conn");
    factory.manager.dropAllProfiles(true);
  }

  @Test
  void runsAQueryAndReadsRowsAndFields()
  {
    DatabaseConnector connector = factory.getConnector("SELECT * FROM b_conn ORDER BY id");
    connector.runQuery();
    // After runQuery the connector holds one connection, so the single profile's load is 1.
    JdbcConnectionProfile profile = factory.manager.getProfile(0);
    assertEquals(1, profile.getLoad());

    assertTrue(connector.more());
    assertEquals(1, connector.getInt("id"));
    assertEquals("pen", connector.getFieldByName("name"));
    assertEquals(1.5, connector.getDouble("price"));
    assertEquals("2024-05-06 07:08:09.0", connector.getTimestamp("seen").toString());
    connector.next();
    assertTrue(connector.more());
    assertEquals(2, connector.getIntegerField("id"));
    assertNull(connector.getFieldByName("name"));
    // A NULL price reads as 0.0 through getDouble, while a NULL name reads as null through
    // getFieldByName.
    assertEquals(0.0, connector.getDouble("price"));
    connector.next();
    assertFalse(connector.more());

    connector.close();
    assertEquals(0, profile.getLoad());
    // A second close leaves the load at 0 rather than driving it negative, and no extra profile is
    // created.
    connector.close();
    assertEquals(0, profile.getLoad());
    assertEquals(1, factory.manager.size());
  }

  @Test
  void batchReachesTheResultSetAfterUpdateCounts()
  {
    // The UPDATE and DELETE yield only update counts, and the connector reaches the SELECT's
    // result set. ROW_COUNT() reports the 1 row deleted for id = 2.
    DatabaseConnector connector = factory.getConnector("UPDATE b_conn SET name = 'x'; "
      + "DELETE FROM b_conn WHERE id = 2; SELECT ROW_COUNT() AS RowCount;");
    connector.runQuery();
    assertTrue(connector.more());
    assertEquals(1, connector.getInt("RowCount"));
    connector.close();

    // A statement without a result set leaves no row to read.
    connector.setQuery("UPDATE b_conn SET name = 'y'");
    connector.runQuery();
    assertFalse(connector.more());
    connector.close();
  }

  @Test
  void parametersAreBoundAndTheGeneratedKeyKept()
  {
    run(factory, "CREATE TABLE b_conn_auto (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20))");
    // An empty query suffices because runUpdate is given its own statement.
    DatabaseConnector connector = factory.getConnector("");
    // The apostrophe goes in as a bound parameter without escaping; the first auto-increment key,
    // 1, is kept as the generated key.
    assertEquals(1, connector.runUpdate("INSERT INTO b_conn_auto (name) VALUES (?)",
      new Object[] {"it's"}));
    assertEquals(1, connector.getGeneratedKey());
    // A failed update returns -1 and resets the generated key to 0.
    assertEquals(-1, connector.runUpdate("INSERT INTO b_conn_missing (name) VALUES (?)",
      new Object[] {"x"}));
    assertEquals(0, connector.getGeneratedKey());

    // Written as a literal, the same apostrophe has to be doubled.
    connector.setQuery("SELECT name FROM b_conn_auto WHERE name = 'it''s'");
    connector.runQuery();
    assertEquals("it's", connector.getFieldByName("name"));
    connector.close();
    assertEquals(0, factory.manager.getProfile(0).getLoad());
    run(factory, "DROP TABLE b_conn_auto");
  }

  @Test
  void failuresLeaveNoRowsAndReleaseTheConnection()
  {
    DatabaseConnector connector = factory.getConnector("SELECT * FROM b_conn_missing");
    connector.runQuery();
    assertFalse(connector.more());
    connector.close();
    assertEquals(0, factory.manager.getProfile(0).getLoad());

    // The new properties name no driver and give a wrong password; configure closes the profile in
    // use before them.
    Properties props = new Properties();
    props.setProperty("db.ConnectString", TestDatabase.url());
    props.setProperty("db.LoginName", TestDatabase.user());
    props.setProperty("db.LoginPass", "wrong password");
    JdbcConnectionProfile old = factory.manager.getProfile(0);
    factory.configure(props);
    assertTrue(old.isClosed());

    connector = factory.getConnector("SELECT * FROM b_conn");
    connector.runQuery();
    assertFalse(connector.more());
    connector.close();
    // The failed connection leaves no profile behind in the manager.
    assertTrue(factory.manager.isEmpty());
    factory = factory();
  }
}
