/*
 * Builds query trees from SqlTable fields and clause objects and checks the SQL that
 * SqlGenerator.generate and the SqlLanguage dialects write: clause order, TOP against LIMIT, LIKE
 * escaping, date literals and intervals, type values and implied WHERE clauses. The last test runs
 * the MySQL dialect's INSERT, UPDATE, SELECT and DELETE on two tables in the test database.
 * assertRows flattens each result set into a string for comparison.
 */
package com.cyvimex.cygnus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.cyvimex.SimpleDate;
import com.cyvimex.TestDatabase;

import org.junit.jupiter.api.Test;

/**
 * SqlGenerator.generate in each dialect, and the MySQL dialect's SQL run on MariaDB.
 */
public class SqlGeneratorTest
  implements SqlConstants
{
  /**
   * One generator serves every dialect and query in the class.
   */
  private static final SqlGenerator GENERATOR = new SqlGenerator();

  /**
   * Gives each caller a fresh cyg_emp table with five fields.
   */
  private static SqlTable emp()
  {
    SqlTable emp = new SqlTable("cyg_emp");
    emp.addField("id");
    emp.addField("name");
    emp.addField("dept");
    emp.addField("pay");
    emp.addField("hired");
    return emp;
  }

  /**
   * DISTINCT/TOP and aggregates, GROUP BY, HAVING, then ORDER BY last, in every dialect.
   */
  @Test
  public void aggregateSelectKeepsClauseOrderInEachDialect()
  {
    SqlTable emp = emp();
    SqlSelectClause select = new SqlSelectClause();
    select.setDistinctArgument();
    select.setTopArgument(5);
    select.add(emp.getField("dept"));
    select.add(emp.getField("pay"), AVG, "mean");
    select.add(emp.getField("pay"), STDEV, "sd");
    SqlPredicateClause predicate = new SqlPredicateClause();
    predicate.addGroupBy(emp.getField("dept"));
    predicate.addHavingClause(new SqlWhereClause(new SqlEvaluation("COUNT(*)", "1", GREATER_THAN)));
    predicate.addOrderBy(emp.getField("dept"), DESC);
    SqlQuery query = new SqlQuery(select, new SqlFromClause(emp), predicate);
    // Only the row limit moves between dialects: TOP 5 after DISTINCT, or LIMIT 5 with a trailing
    // space at the end for MySQL.
    String tail = "cyg_emp.dept, AVG(cyg_emp.pay) AS mean, STDEV(cyg_emp.pay) AS sd FROM cyg_emp"
      + " GROUP BY cyg_emp.dept HAVING (COUNT(*) > 1) ORDER BY cyg_emp.dept DESC";
    assertEquals("SELECT DISTINCT TOP 5 " + tail, GENERATOR.generate(new SqlLanguageOracle(), query));
    assertEquals("SELECT DISTINCT TOP 5 " + tail, GENERATOR.generate(new SqlLanguageMSSQL(), query));
    assertEquals("SELECT DISTINCT TOP 5 " + tail, GENERATOR.generate(new SqlLanguageAccess2000(), query));
    assertEquals("SELECT DISTINCT " + tail + " LIMIT 5 ", GENERATOR.generate(new SqlLanguageMySQL(), query));
  }

  /**
   * Each dialect's LIKE form: escaped wildcards stay literal, quotes are doubled.
   */
  @Test
  public void likeValuesFollowEachDialect()
  {
    // As raw text the value is a*b%c\%d_e\_f'g in quotes. Access turns % into *, _ into ?, a
    // literal * into [*], and drops the backslash from \% and \_. MSSQL brackets the escaped pair
    // instead, and MySQL doubles the backslash. All three double the inner quote.
    String like = "'a*b%c\\%d_e\\_f'g'";
    assertEquals("'a[*]b*c%d?e_f''g'", new SqlLanguageAccess2000().formatLikeExpression(like));
    assertEquals("'a*b%c[%]d_e[_]f''g'", new SqlLanguageMSSQL().formatLikeExpression(like));
    assertEquals("'a*b%c\\\\%d_e\\\\_f''g'", new SqlLanguageMySQL().formatLikeExpression(like));
    // Oracle writes the LIKE pattern with an N prefix.
    assertEquals("(cyg_emp.name LIKE N'x%')", new SqlLanguageOracle().traverseEvaluationList(
      new SqlEvaluation("cyg_emp.name", "'x%'", LIKE), null));
  }

  /**
   * A date is written as a quoted literal with the month from 1 to 12; no date is NULL.
   */
  @Test
  public void simpleDateBecomesQuotedLiteral()
  {
    // The calendar's month constant is 0-based, but the literal shows the month 1-based, with the
    // time fields zero-padded.
    SimpleDate date = new SimpleDate(new GregorianCalendar(2024, Calendar.DECEMBER, 5, 7, 8, 9).getTime());
    SqlLanguage[] languages = { new SqlLanguageOracle(), new SqlLanguageMSSQL(),
      new SqlLanguageMySQL(), new SqlLanguageAccess2000() };
    for (int i = 0; i < languages.length; i++)
    {
      assertEquals("'2024-12-05 07:08:09'", languages[i].getStringFromSimpleDate(date));
      assertEquals("NULL", languages[i].getStringFromSimpleDate(null));
    }
    // SqlTypeDateTime takes a 1-based month, which getString gives as yyyyMMdd and the display
    // form as MM/dd/yyyy.
    SqlTypeDateTime december = new SqlTypeDateTime(2024, 12, 31, SqlTypeDateTime.SQL_GRAIN_DAY);
    assertEquals("20241231", december.getString().substring(0, 8));
    assertEquals("12/31/2024", december.getDisplayableString().substring(0, 10));
    assertEquals("01/31/2023", new SqlTypeDateTime(2023, 1, 31, 3).getDisplayableString().substring(0, 10));
  }

  /**
   * A type's "true" current-time flag is read by value; other types are written as their
   * string; Access quotes the DATEDIFF interval and counts years with yyyy.
   */
  @Test
  public void typesAndDateIntervalsInEachDialect()
  {
    // Built at run time, the flag is a String object distinct from the literal, so only a
    // comparison by value recognises it.
    final String flag = new StringBuffer("tr").append("ue").toString();
    SqlType now = new SqlTypeDateTime(SqlTypeDateTime.SQL_GRAIN_YEAR) {
      public String getParameter(int option) { return option == 1 ? "1" : flag; }
    };
    // A type that reports getType 2 and the string 42; all four dialects write it as its string.
    SqlType number = new SqlTypeDateTime(SqlTypeDateTime.SQL_GRAIN_YEAR) {
      public String getString() { return "42"; }
      public int getType() { return 2; }
    };
    assertEquals("sysdate", new SqlLanguageOracle().generateType(now));
    assertEquals("CURRENT_TIMESTAMP", new SqlLanguageMySQL().generateType(now));
    assertEquals("Now()", new SqlLanguageAccess2000().generateType(now));
    SqlLanguage[] languages = { new SqlLanguageOracle(), new SqlLanguageMSSQL(),
      new SqlLanguageMySQL(), new SqlLanguageAccess2000() };
    for (int i = 0; i < languages.length; i++)
    {
      assertEquals("42", languages[i].generateType(number));
    }
    assertEquals("DATEDIFF('yyyy', cyg_emp.hired, Now())", new SqlLanguageAccess2000().generateDateCompare(
      new SqlEvaluation(emp().getField("hired"), now, LESS_THAN)));
  }

  /**
   * Extra inner-join conditions are joined by AND; with no join conditions and no WHERE
   * clause, UPDATE and DELETE write no WHERE.
   */
  @Test
  public void joinConditionsMakeAWhereOnlyWhenPresent()
  {
    SqlTable emp = emp();
    SqlTable dept = new SqlTable("cyg_dept");
    SqlTable boss = new SqlTable("cyg_boss");
    SqlFromClause from = new SqlFromClause(emp);
    // The join keys are grouped in one bracketed AND term, then each join's extra condition
    // follows as its own AND term, in join order.
    from.addJoin(new SqlJoinClause(INNER_JOIN, dept, "cyg_emp.dept", "cyg_dept.id",
      new SqlWhereClause(new SqlEvaluation("cyg_dept.id", "1", EQUAL))));
    from.addJoin(new SqlJoinClause(INNER_JOIN, boss, "cyg_emp.id", "cyg_boss.id",
      new SqlWhereClause(new SqlEvaluation("cyg_boss.id", "2", EQUAL))));
    SqlSelectClause select = new SqlSelectClause();
    select.add(emp.getField("name"));
    assertEquals("SELECT cyg_emp.name FROM cyg_emp, cyg_dept, cyg_boss WHERE ((cyg_emp.dept = cyg_dept.id)"
      + " AND (cyg_emp.id = cyg_boss.id)) AND ((cyg_dept.id = 1)) AND ((cyg_boss.id = 2))",
      GENERATOR.generate(new SqlLanguageMySQL(), new SqlQuery(select, from)));
    SqlUpdateClause update = new SqlUpdateClause(emp);
    update.add("pay", 1);
    SqlLanguage[] languages = { new SqlLanguageOracle(), new SqlLanguageMySQL() };
    for (int i = 0; i < languages.length; i++)
    {
      assertFalse(GENERATOR.generate(languages[i], new SqlQuery(update, new SqlFromClause(emp))).contains("WHERE"));
      assertFalse(GENERATOR.generate(languages[i], new SqlQuery(new SqlDeleteClause(emp), new SqlFromClause(emp))).contains("WHERE"));
    }
  }

  /**
   * The MySQL dialect's INSERT, UPDATE, SELECT (joins, aggregates, LIKE, NOT, date
   * compare, LIMIT) and DELETE run on MariaDB and do what they say.
   */
  @Test
  public void mysqlDialectRunsOnMariaDB() throws Exception
  {
    // Loads the MariaDB driver before DriverManager is asked for a connection.
    Class.forName(TestDatabase.DRIVER);
    SqlLanguageMySQL mysql = new SqlLanguageMySQL();
    SqlTable emp = emp();
    SqlTable dept = new SqlTable("cyg_dept");
    dept.addField("id");
    dept.addField("title");
    // try-with-resources closes the statement and connection if an assertion fails, but the tables
    // are dropped only after a full run, hence DROP TABLE IF EXISTS first.
    try (Connection connection = DriverManager.getConnection(TestDatabase.url(), TestDatabase.user(), TestDatabase.password());
         Statement statement = connection.createStatement())
    {
      statement.execute("DROP TABLE IF EXISTS cyg_emp, cyg_dept");
      statement.execute("CREATE TABLE cyg_dept (id INT, title VARCHAR(40))");
      statement.execute("CREATE TABLE cyg_emp (id INT, name VARCHAR(40), dept INT, pay INT, hired DATETIME)");
      statement.execute("INSERT INTO cyg_dept VALUES (1, 'Sales'), (2, 'Staff')");
      // Row i, counted from 0, gets id i+1, pay 10 times (i+1) and hire day 1+3i at noon. It gets
      // dept 1, except Brian, who gets 3, a department with no cyg_dept row.
      String[] names = { "'O''Brien'", "'50% off'", "'500 off'", "'Brian'" };
      for (int i = 0; i < names.length; i++)
      {
        SqlInsertClause insert = new SqlInsertClause(emp);
        insert.add("id");
        insert.add("name");
        insert.add("dept");
        insert.add("pay");
        insert.add("hired");
        SqlValuesClause values = new SqlValuesClause();
        values.add("" + (i + 1));
        values.add(names[i]);
        values.add(i < 3 ? "1" : "3");
        values.add("" + (i + 1) * 10);
        values.add(new SqlTypeDateTime(new GregorianCalendar(2024, Calendar.MARCH, 1 + i * 3, 12, 0, 0), SqlTypeDateTime.SQL_GRAIN_DAY));
        assertEquals(1, statement.executeUpdate(GENERATOR.generate(mysql, new SqlQuery(insert, values))));
      }
      SqlUpdateClause update = new SqlUpdateClause(emp);
      update.add("pay", 25);
      // Sets pay to 25 for id 2, '50% off', so pays are now 10, 25, 30 and 40.
      assertEquals(1, statement.executeUpdate(GENERATOR.generate(mysql, new SqlQuery(update,
        new SqlWhereClause(new SqlEvaluation(emp.getField("id"), "2", EQUAL))))));

      SqlSelectClause select = new SqlSelectClause();
      select.add(dept.getField("title"));
      select.add(emp.getField("id"), COUNT, "n");
      select.add(emp.getField("pay"), SUM, "total");
      select.add(emp.getField("pay"), MAX, "top");
      SqlFromClause from = new SqlFromClause(emp);
      from.addJoin(INNER_JOIN, dept, emp.getField("dept"), dept.getField("id"));
      SqlEvaluation notBrian = new SqlEvaluation(emp.getField("name"), "'%Bri%'", LIKE);
      notBrian.notArgument();
      SqlPredicateClause predicate = new SqlPredicateClause();
      predicate.addGroupBy(dept.getField("title"));
      predicate.addOrderBy(dept.getField("title"), ASC);
      // The inner join drops Brian and NOT LIKE '%Bri%' drops O'Brien, leaving pays 25 and 30 in
      // Sales: count 2, sum 55, max 30.
      assertRows(statement, GENERATOR.generate(mysql, new SqlQuery(select, from, new SqlWhereClause(notBrian), predicate)),
        "Sales 2 55 30;");

      SqlSelectClause names2 = new SqlSelectClause();
      names2.add(emp.getField("name"));
      SqlFromClause left = new SqlFromClause(emp);
      left.addJoin(LEFT_JOIN, dept, dept.getField("id"), emp.getField("dept"));
      SqlPredicateClause byId = new SqlPredicateClause();
      byId.addOrderBy(emp.getField("id"), DESC);
      // The left join keeps Brian; by id descending, the limit of 2 gives ids 4 and 3.
      names2.setTopArgument(2);
      assertRows(statement, GENERATOR.generate(mysql, new SqlQuery(names2, left, byId)), "Brian;500 off;");
      names2.setTopArgument(9);
      // The escaped % matches only a literal percent, so '50\%%' finds '50% off' but not '500
      // off'.
      SqlEvaluation percent = new SqlEvaluation(emp.getField("name"), "'50\\%%'", LIKE);
      assertRows(statement, GENERATOR.generate(mysql, new SqlQuery(names2, left, new SqlWhereClause(percent), byId)), "50% off;");
      // The expected rows are the two latest hires, on days 7 and 10.
      SqlEvaluation after = new SqlEvaluation(emp.getField("hired"),
        new SqlTypeDateTime(new GregorianCalendar(2024, Calendar.MARCH, 10), SqlTypeDateTime.SQL_GRAIN_DAY), 4, LESS_THAN);
      assertRows(statement, GENERATOR.generate(mysql, new SqlQuery(names2, left, new SqlWhereClause(after), byId)), "Brian;500 off;");
      // A literal in the same format at noon on day 4, used with >=, keeps the rows hired on days
      // 4, 7 and 10.
      SqlEvaluation since = new SqlEvaluation(emp.getField("hired"),
        mysql.getStringFromSimpleDate(new SimpleDate(new GregorianCalendar(2024, Calendar.MARCH, 4, 12, 0, 0).getTime())), GREATER_THAN_OR_EQUAL);
      assertRows(statement, GENERATOR.generate(mysql, new SqlQuery(names2, left, new SqlWhereClause(since), byId)), "Brian;500 off;50% off;");

      // pay <= 25 deletes ids 1 and 2, and a DELETE with only a FROM then removes the other two.
      assertEquals(2, statement.executeUpdate(GENERATOR.generate(mysql, new SqlQuery(new SqlDeleteClause(emp),
        new SqlWhereClause(new SqlEvaluation(emp.getField("pay"), "25", LESS_THAN_OR_EQUAL))))));
      assertEquals(2, statement.executeUpdate(GENERATOR.generate(mysql, new SqlQuery(new SqlDeleteClause(emp), new SqlFromClause(emp)))));
      statement.execute("DROP TABLE cyg_emp, cyg_dept");
    }
  }

  /**
   * Joins each row's columns with single spaces and ends the row with ';'. No rows gives an empty
   * string, and the SQL becomes the failure message.
   */
  private static void assertRows(Statement statement, String sql, String expected) throws Exception
  {
    StringBuffer rows = new StringBuffer();
    try (ResultSet result = statement.executeQuery(sql))
    {
      // JDBC columns are numbered from 1.
      int columns = result.getMetaData().getColumnCount();
      while (result.next())
      {
        for (int i = 1; i <= columns; i++)
        {
          rows.append(i > 1 ? " " : "").append(result.getString(i));
        }
        rows.append(';');
      }
    }
    assertEquals(expected, rows.toString(), sql);
  }
}
