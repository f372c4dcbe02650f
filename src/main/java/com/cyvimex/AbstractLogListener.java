package com.cyvimex;

import java.util.Calendar;

/**
 * The shared part of the LogListeners: the debug threshold, the product version and
 * the timestamps of the entries.
 */
public abstract class AbstractLogListener
  implements LogListener
{
  public static final int DEFAULT_LEVEL = 50;

  protected int debugThreshold = 0;
  protected Version version;

  /**
   * The time of the entry being written; set by the listener before it builds a timestamp.
   */
  protected Calendar cal = Calendar.getInstance();

  /**
   * The day of month of the last entry, so that a listener can tell a new day.
   */
  protected int lastDay = -1;

  public abstract void log(String category, String message, int level);

  /**
   * Logs a message at the default level.
   */
  public void log(String category, String message)
  {
    log(category, message, DEFAULT_LEVEL);
  }

  /**
   * Logs a message at the default level; used by listeners to report on themselves.
   */
  public void debug(String category, String message)
  {
    log(category, message, DEFAULT_LEVEL);
  }

  /**
   * Logs the message when the assertion fails.
   */
  public void assertion(String category, boolean assertion, String message, int level)
  {
    if (!assertion)
    {
      log(category, "Assertion failed: " + message, level);
    }
  }

  public int getDebugThreshold()
  {
    return debugThreshold;
  }

  public void setDebugThreshold(int debugThreshold)
  {
    this.debugThreshold = debugThreshold;
  }

  public Version getVersion()
  {
    return version;
  }

  public void setVersion(Version version)
  {
    this.version = version;
  }

  /**
   * Returns cal as yyyy-mm-dd hh:mm:ss.
   */
  protected String generateTimestamp()
  {
    StringBuffer buffer = new StringBuffer(20);
    buffer.append(zeroPad(cal.get(Calendar.YEAR), 4));
    buffer.append('-');
    buffer.append(zeroPad(cal.get(Calendar.MONTH) + 1, 2));
    buffer.append('-');
    buffer.append(zeroPad(cal.get(Calendar.DATE), 2));
    buffer.append(' ');
    buffer.append(generateBriefTimestamp());
    return buffer.toString();
  }

  /**
   * Returns the time of cal as hh:mm:ss.
   */
  protected String generateBriefTimestamp()
  {
    StringBuffer buffer = new StringBuffer(8);
    buffer.append(zeroPad(cal.get(Calendar.HOUR_OF_DAY), 2));
    buffer.append(':');
    buffer.append(zeroPad(cal.get(Calendar.MINUTE), 2));
    buffer.append(':');
    buffer.append(zeroPad(cal.get(Calendar.SECOND), 2));
    return buffer.toString();
  }

  /**
   * Pads the number with leading zeros to the given number of digits.
   */
  protected static String zeroPad(int number, int digits)
  {
    return BasicHelper.zeroPad(number, digits);
  }
}
