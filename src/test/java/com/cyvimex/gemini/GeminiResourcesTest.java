/*
 * Saves a set of resources through GeminiResources and loads it back from MariaDB using a prepared
 * query, checking that apostrophes survive. The table is recreated from the resources.sql script,
 * and the application is configured with the test database. Saving a locale again must replace
 * only that locale's rows.
 */
package com.cyvimex.gemini;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.DatabaseConnector;
import com.cyvimex.EnhancedProperties;
import com.cyvimex.TestDatabase;
import com.cyvimex.Version;
import com.cyvimex.cygnus.CygnusConnectorFactory;
import com.cyvimex.cygnus.SqlQueryValueNumeric;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Resources saved through the prepared queries and loaded back from
 * MariaDB.
 */
public class GeminiResourcesTest
{

  GeminiLocaleManager manager;

  /**
   * Runs the registered LOCAloadResources query for one locale, then fills a new GeminiResources
   * from the result, naming the key, value and locale columns.
   */
  GeminiResources load(int localeID)
  {
    Vector values = new Vector();
    // The value name localeID fills the placeholder @localeid, since placeholder names match
    // regardless of case.
    values.add(new SqlQueryValueNumeric("localeID", localeID));
    DatabaseConnector connector = manager.getConnectorFactory().getConnector("LOCAloadResources", values);
    connector.runQuery();
    GeminiResources loaded = new GeminiResources(manager, new Properties(), Locale.US);
    assertTrue(loaded.loadFromDatabase(connector, "resourceKey", "resourceValue", "localeID"));
    return loaded;
  }

  @Test
  void resourcesSurviveSaveAndLoadWithApostrophes() throws Exception
  {
    Connection connection = DriverManager.getConnection(TestDatabase.url(), TestDatabase.user(), TestDatabase.password());
    // Dropping the table first means each run starts from the script's empty table.
    connection.createStatement().execute("DROP TABLE IF EXISTS gemini_resources");
    connection.createStatement().execute(new String(
      GeminiLocaleManager.class.getResourceAsStream("resources.sql").readAllBytes(), "UTF-8"));
    // A row in locale 7, which saving locale 2 must leave untouched.
    connection.createStatement().execute("INSERT INTO gemini_resources VALUES (7, 1, 'other', 'kept')");
    connection.close();

    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    EnhancedProperties props = new EnhancedProperties();
    props.setProperty("db.Driver", TestDatabase.DRIVER);
    props.setProperty("db.ConnectString", TestDatabase.url());
    props.setProperty("db.LoginName", TestDatabase.user());
    props.setProperty("db.LoginPass", TestDatabase.password());
    app.configure(props);
    manager = app.getLocaleManager();
    // Registers the query under the name that load asks the connector factory for.
    manager.getConnectorFactory().getQueryManager().add("LOCAloadResources", "SELECT * FROM gemini_resources WHERE localeID = @localeid-Numeric");

    Properties text = new Properties();
    // $S1 is replaced by the first argument when get is given one, as the check below shows.
    text.setProperty("greeting", "it's $S1's turn");
    text.setProperty("o'clock", "five o'clock");
    GeminiResources saved = new GeminiResources(manager, text, Locale.US);
    // A resource set that never had an ID is saved as locale 2.
    assertTrue(saved.saveToDatabase());

    GeminiResources loaded = load(2);
    assertEquals("it's Ann's turn", loaded.get("greeting", new String[] {"Ann"}));
    assertEquals("five o'clock", loaded.get("o'clock"));
    assertEquals(2, loaded.getAll().size());

    // Saving again replaces the locale's rows and leaves other locales alone.
    loaded.getAll().remove("o'clock");
    assertTrue(loaded.saveToDatabase());
    // After the second save, locale 2 has only the one remaining row.
    assertEquals(1, load(2).getAll().size());
    assertEquals("kept", load(7).get("other"));
  }

}
