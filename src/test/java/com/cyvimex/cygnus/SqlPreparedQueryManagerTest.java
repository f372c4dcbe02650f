/*
 * Registers queries under names with SqlPreparedQueryManager, then checks the SQL text that
 * process returns once named, typed values are put in place of the @name-Type placeholders. The
 * first test covers quoting, trimming, NULL and repeated placeholders. The second covers the
 * errors from add and the null that process returns for bad input. The driver must be set before a
 * built SqlQuery can be added, because the driver chooses the SQL dialect.
 */
package com.cyvimex.cygnus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.cyvimex.SimpleDate;

import org.junit.jupiter.api.Test;

/**
 * Queries registered with SqlPreparedQueryManager, their @name-Type placeholders
 * filled by process.
 */
public class SqlPreparedQueryManagerTest
  implements SqlConstants
{
  /**
   * A query built from SqlQuery and one given as text, each placeholder filled
   * every place it occurs.
   */
  @Test
  public void processFillsPlaceholders() throws Exception
  {
    SqlPreparedQueryManager manager = new SqlPreparedQueryManager();
    // The MySQL driver sets the dialect of the text the built query produces, including the quoted
    // date-time format checked below.
    manager.setDriver(SqlPreparedQueryManager.DRIVER_TYPE_MYSQL);
    SqlSelectClause select = new SqlSelectClause();
    select.add("name");
    SqlEvaluation byName = new SqlEvaluation("name", new SqlQueryParameterString("Who"), EQUAL);
    SqlEvaluation byAge = new SqlEvaluation("age", new SqlQueryParameterNumeric("age"), GREATER_THAN);
    SqlEvaluation bySince = new SqlEvaluation("since", new SqlQueryParameterDateTime("since"), LESS_THAN);
    // The nested evaluations render as nested parentheses: (name AND age) OR since.
    manager.add("find", new SqlQuery(select, new SqlFromClause(new SqlTable("people")),
      new SqlWhereClause(new SqlEvaluation(new SqlEvaluation(byName, byAge, AND), bySince, OR))));
    // A query given as plain text keeps its text, and each placeholder in it is replaced wherever
    // it occurs.
    manager.add("text", "UPDATE people SET a = @who-String, b = @who-String, c = @when-DateTime");

    // GregorianCalendar counts months from zero, so the Calendar constant is used for the month.
    SimpleDate since = new SimpleDate(new GregorianCalendar(2023, Calendar.JANUARY, 31, 23, 59, 58).getTime());
    // The value named "WHO" fills the placeholder "Who", so names match regardless of case. The
    // apostrophe is doubled inside the quotes, and " 42 " comes out as 42 without spaces.
    assertEquals("SELECT name FROM people WHERE (((name = 'O''Hara') AND (age > 42)) OR (since < '2023-01-31 23:59:58'))",
      manager.process("find", Arrays.asList(new SqlQueryValueString("WHO", "O'Hara"),
        new SqlQueryValueNumeric("age", " 42 "), new SqlQueryValueDateTime("since", since))));
    // A DateTime value given as a string goes in unquoted, as it stands.
    assertEquals("UPDATE people SET a = 'x', b = 'x', c = NOW()",
      manager.process("text", Arrays.asList(new SqlQueryValueString("who", "x"), new SqlQueryValueDateTime("when", "NOW()"))));
    // Only the placeholders that have a value are replaced. A null date becomes NULL, and
    // @who-String stays in the text.
    assertEquals("UPDATE people SET a = @who-String, b = @who-String, c = NULL",
      manager.process("text", Arrays.asList(new SqlQueryValueDateTime("when", (SimpleDate)null))));
    assertEquals("UPDATE people SET a = NULL, b = NULL, c = NULL", manager.process("text",
      Arrays.asList(new SqlQueryValueString("who", null), new SqlQueryValueDateTime("when", (String)null))));
    manager.add("n", "DELETE FROM t WHERE id = @id-Numeric");
    // A numeric value built from a null string also becomes NULL.
    assertEquals("DELETE FROM t WHERE id = NULL", manager.process("n", Arrays.asList(new SqlQueryValueNumeric("id", (String)null))));
  }

  /**
   * Bad input: a numeric value that is not a number, an unknown name, a duplicate
   * name, no driver.
   */
  @Test
  public void processAndAddRejectBadInput() throws Exception
  {
    SqlPreparedQueryManager manager = new SqlPreparedQueryManager();
    SqlQuery query = new SqlQuery(new SqlDeleteClause(new SqlTable("t")));
    // Adding a built query before any driver is set throws.
    assertThrows(SqlDriverNotDefinedException.class, () -> manager.add("q", query));
    manager.setDriver(SqlPreparedQueryManager.DRIVER_TYPE_MSSQL);
    manager.add("q", query);
    // A second add under a name already in use throws rather than replacing the first query.
    assertThrows(SqlPreparedQueryAlreadyDefinedException.class, () -> manager.add("q", query));
    manager.add("n", "DELETE FROM t WHERE id = @id-Numeric");
    // When a numeric value is not a number, process returns null instead of SQL text.
    assertNull(manager.process("n", Arrays.asList(new SqlQueryValueNumeric("id", "1 OR 1=1"))));
    // An unknown query name also makes process return null.
    assertNull(manager.process("missing", Arrays.asList(new SqlQueryValueNumeric("id", 1))));
    // A float value is written in decimal form, here 1.5.
    assertEquals("DELETE FROM t WHERE id = 1.5", manager.process("n", Arrays.asList(new SqlQueryValueNumeric("id", 1.5f))));
  }
}
