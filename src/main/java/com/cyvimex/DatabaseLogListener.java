package com.cyvimex;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An assertion listener which queues failed assertions for a database log
 * table and writes log messages to the console.
 */
public class DatabaseLogListener extends AbstractLogListener
{

  DatabaseConnector dbConn = null;
  ConnectorFactory connFactory = null;

  String tableName = "TEAppLog";

  long rowAccumulator = 0;

  int maximumSize = 1000;
  ArrayList logQueue = new ArrayList(50);

  /**
   * Constructor.
   */
  public DatabaseLogListener
      (CyviMexApplication application, int debugThreshold, Version version)
  {
    super();
    this.version = version;
    setDebugThreshold(debugThreshold);
    setVersion(version);
  }

  /**
   * Sets the table to which logged items will be written.
   */
  public void setTableName(String newTableName)
  {
    tableName = newTableName;
  }

  /**
   * Gets the table to which logged items will be written.
   */
  public String getTableName()
  {
    return tableName;
  }

  /**
   * Sets the limit to the number of items which can be held in this queue.
   * The limit is intended to prevent unlimited growth in the case of catastrophic
   * failure.
   */
  public void setMaximumBacklogSize(int newSize)
  {
    maximumSize = newSize;
  }

  /**
   * Gets the limit to the number of items which can be held in this queue.
   * The limit is intended to prevent unlimited growth in the case of catastrophic
   * failure.
   */
  public int getMaximumBacklogSize()
  {
    return maximumSize;
  }

  /**
   * Sets the connection factory for this database log listener, from which
   * a database connector is obtained.
   */
  public void setConnectorFactory(ConnectorFactory cf)
  {
    connFactory = cf;
  }

  /**
   * Obtains (and caches) a connector.
   */
  protected DatabaseConnector getConnector()
  {
    if (dbConn == null && connFactory != null)
    {
      dbConn = connFactory.getConnector("");
    }

    return dbConn;
  }

  public void assertion
      (String category, boolean assertion, String message, int level)
  {
    if (level >= getDebugThreshold() && !assertion)
    {

      synchronized(logQueue) {
        if (logQueue.size() < maximumSize)
        {
          // Assertions are queued at an "important" level.
          logQueue.add(new LogItem(category, message, 2));
        }
      }
    }
  }

  public void log(String type, String message, int debugLevel)
  {
    if (debugLevel >= getDebugThreshold()) {
      debugToConsole(type, message, debugLevel);
    }
  }

  /**
   * Writes a message to the console at the default level.
   */
  protected void debugToConsole(String type, String message)
  {
    debugToConsole(type, message, DEFAULT_LEVEL);
  }

  /**
   * Writes a message to the console.
   *
   * Does not perform a debug level check.
   */
  protected void debugToConsole(String type, String message, int debugLevel)
  {
    cal = Calendar.getInstance();

    StringBuffer sb = new StringBuffer(80);

    sb.append(version.getProductCode());
    sb.append(' ');
    sb.append(generateBriefTimestamp());
    sb.append(' ');
    sb.append(type);
    sb.append(": ");
    sb.append(message);

    System.out.println(sb.toString());
  }

}
