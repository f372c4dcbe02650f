package com.cyvimex;

/**
 * A ComponentLog writes to the application's Log, tagging each entry with the code
 * of the component that wrote it. Each method writes to the Log itself rather than
 * through another overload, so a subclass that prefixes its messages in every
 * overload (GeminiComponentLog) adds the prefix once.
 */
public class ComponentLog
{
  public static final int DEFAULT_DEBUG_LEVEL = 50;
  public static final int DEFAULT_LOG_LEVEL = 80;

  protected Log log;
  protected String componentCode;

  public ComponentLog(Log log, String componentCode)
  {
    this.log = log;
    this.componentCode = componentCode;
  }

  public void debug(String message)
  {
    log.log(componentCode, message, DEFAULT_DEBUG_LEVEL);
  }

  public void debug(String message, int debugLevel)
  {
    log.log(componentCode, message, debugLevel);
  }

  public void debug(String message, Exception exception)
  {
    log.log(componentCode, message + " " + exception, DEFAULT_DEBUG_LEVEL);
  }

  public void debug(String message, int debugLevel, Exception exception)
  {
    log.log(componentCode, message + " " + exception, debugLevel);
  }

  public void log(String message)
  {
    log.log(componentCode, message, DEFAULT_LOG_LEVEL);
  }

  public void log(String message, int logLevel)
  {
    log.log(componentCode, message, logLevel);
  }

  public void assertion(boolean assertedCondition, String message)
  {
    log.assertion(componentCode, assertedCondition, message, DEFAULT_LOG_LEVEL);
  }

  public void assertion(boolean assertedCondition, String message, int logLevel)
  {
    log.assertion(componentCode, assertedCondition, message, logLevel);
  }
}
