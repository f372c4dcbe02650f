package com.cyvimex;

/**
 * A ComponentLog writes to the application's Log, tagging each entry with the code
 * of the component that wrote it.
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

  public String getComponentCode()
  {
    return componentCode;
  }

  public void debug(String message)
  {
    debug(message, DEFAULT_DEBUG_LEVEL);
  }

  public void debug(String message, int debugLevel)
  {
    log.log(componentCode, message, debugLevel);
  }

  public void debug(String message, Exception exception)
  {
    debug(message, DEFAULT_DEBUG_LEVEL, exception);
  }

  public void debug(String message, int debugLevel, Exception exception)
  {
    debug(message + " " + exception, debugLevel);
  }

  public void log(String message)
  {
    log(message, DEFAULT_LOG_LEVEL);
  }

  public void log(String message, int logLevel)
  {
    log.log(componentCode, message, logLevel);
  }

  public void assertion(boolean assertedCondition, String message)
  {
    assertion(assertedCondition, message, DEFAULT_LOG_LEVEL);
  }

  public void assertion(boolean assertedCondition, String message, int logLevel)
  {
    log.assertion(componentCode, assertedCondition, message, logLevel);
  }
}
