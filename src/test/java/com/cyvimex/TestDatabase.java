package com.cyvimex;

/**
 * The MariaDB test database: host, name, user and password from system properties
 * (db.host, db.name, db.user, db.password) or the environment (DB_HOST, DB_NAME,
 * DB_USER, DB_PASSWORD), with the loopback defaults that .ci/run sets up.
 */
public class TestDatabase
{
  public static final String DRIVER = "org.mariadb.jdbc.Driver";

  public static String setting(String property, String variable, String defaultValue)
  {
    String value = System.getProperty(property);
    if (value == null)
    {
      value = System.getenv(variable);
    }
    return value == null ? defaultValue : value;
  }

  public static String url()
  {
    return "jdbc:mariadb://" + setting("db.host", "DB_HOST", "127.0.0.1") + ":3306/"
      + setting("db.name", "DB_NAME", "cyvimex_test") + "?allowMultiQueries=true";
  }

  public static String user()
  {
    return setting("db.user", "DB_USER", "cyvimex");
  }

  public static String password()
  {
    return setting("db.password", "DB_PASSWORD", "cyvimex");
  }
}
