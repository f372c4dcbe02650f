package com.cyvimex;

/**
 * One log entry held in a queue (e.g. DatabaseLogListener's queue of failed
 * assertions): its category, message and level.
 */
public class LogItem
{
  public String category;
  public String message;
  public int level;

  public LogItem(String category, String message, int level)
  {
    this.category = category;
    this.message = message;
    this.level = level;
  }
}
