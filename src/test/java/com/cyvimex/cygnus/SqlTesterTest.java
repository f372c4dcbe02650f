/*
 * Runs the SqlTester program with standard output captured and checks the statements it prints for
 * each dialect. The printed blocks are separated by blank lines, and blocks one to four hold the
 * SELECT for Oracle, MSSQL, MySQL and Access 2000, in that order. Counts of exact statements show
 * how many dialects print each form.
 */
package com.cyvimex.cygnus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The SqlTester program prints every dialect's statements, each complete.
 */
public class SqlTesterTest
{
  @Test
  public void printsCompleteStatementsForEveryDialect()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    // The autoflush PrintStream sends everything main prints into the byte buffer.
    System.setOut(new PrintStream(bytes, true));
    try
    {
      SqlTester.main(new String[0]);
    }
    finally
    {
      // Restoring System.out in finally keeps output redirected for no other test, even if main
      // throws.
      System.setOut(out);
    }
    // Block zero comes before the first dialect, so the loop reads blocks[i + 1].
    String[] blocks = bytes.toString().split("\n\n");
    String[] dialects = { "Oracle:", "MSSQL:", "MySQL:", "Access 2000:" };
    // Oracle and MySQL list the joined table after a comma, and MSSQL and Access 2000 use INNER
    // JOIN ... ON.
    String[] firstJoins = { ", rhObjectType", " INNER JOIN rhObjectType ON ",
      ", rhObjectType", " INNER JOIN rhObjectType ON " };
    for (int i = 0; i < dialects.length; i++)
    {
      String select = blocks[i + 1];
      assertTrue(select.startsWith(dialects[i] + "\nSELECT rhObject.*, rhObjectType.Name AS ObjectName"), select);
      assertTrue(select.contains(" FROM rhMapFieldToObjectType" + firstJoins[i]), select);
      assertTrue(select.contains("rhStringValue.ValueID = rhMapObjectToValue.ValueID"), select);
      assertTrue(select.contains(" WHERE "), select);
      assertTrue(select.endsWith("ORDER BY rhField.FieldID ASC"), select);
    }
    String text = bytes.toString();
    // Two dialects print the plain-quoted INSERT, and one prints the N-prefixed literal.
    assertEquals(2, count(text, "INSERT INTO rhObject (ObjectType, ObjectID) VALUES ('An Object', 21)"));
    assertEquals(1, count(text, "INSERT INTO rhObject (ObjectType, ObjectID) VALUES (N'An Object', 21)"));
    assertEquals(2, count(text, "UPDATE rhObject SET ObjectType = 'My Object', ObjectID = 21"));
    assertEquals(2, count(text, "DELETE rhObject WHERE ((rhObject.ObjectID = 1) OR (rhObject.ObjectID > 50))"));
    assertEquals(1, count(text, "DELETE FROM rhObject  WHERE ((rhObject.ObjectID = 1) OR (rhObject.ObjectID > 50))"));
    // The apostrophe is doubled, and the percent sign meant literally is bracketed in the LIKE
    // pattern.
    assertTrue(text.contains("WHERE (user.StringTest LIKE 'blah''Hey%Testing[%]') ORDER BY user.UserID ASC"));
    assertTrue(text.contains("WHERE (NOT (user.StringTest LIKE 'blah''Hey%Testing[%]')) ORDER BY"));
    assertTrue(text.contains("WHERE (DATEDIFF(dd, user.LoginDateTime, '04/10/2001 "));
    assertTrue(text.contains("AND (DATE_SUB(DATE_FORMAT('20010410"));
  }

  /**
   * Counts occurrences, stepping one character past each match, so overlapping matches count too.
   */
  private static int count(String text, String part)
  {
    int count = 0;
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
    {
      count++;
    }
    return count;
  }
}
