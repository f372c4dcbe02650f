package com.cyvimex;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time held in a public Calendar, with its parts given as
 * zero-padded strings (month 1 to 12) for writing SQL date literals.
 */
public class SimpleDate
{
  public Calendar calendar;

  /**
   * Creates a SimpleDate holding the current date and time.
   */
  public SimpleDate()
  {
    calendar = Calendar.getInstance();
  }

  /**
   * Creates a SimpleDate holding the given date and time.
   */
  public SimpleDate(Date date)
  {
    calendar = Calendar.getInstance();
    calendar.setTime(date);
  }

  /**
   * Sets one Calendar field, e.g. adjust(Calendar.HOUR_OF_DAY, 1).
   */
  public void adjust(int field, int value)
  {
    calendar.set(field, value);
  }

  /**
   * Adds an amount to one Calendar field, e.g. add(Calendar.DATE, 1) for the next day.
   */
  public void add(int field, int amount)
  {
    calendar.add(field, amount);
  }

  /**
   * Returns the time in milliseconds since the epoch.
   */
  public long getAsLong()
  {
    return calendar.getTimeInMillis();
  }

  public String getYear()
  {
    return BasicHelper.zeroPad(calendar.get(Calendar.YEAR), 4);
  }

  public String getMonth()
  {
    return BasicHelper.zeroPad(calendar.get(Calendar.MONTH) + 1, 2);
  }

  public String getDay()
  {
    return BasicHelper.zeroPad(calendar.get(Calendar.DATE), 2);
  }

  /**
   * Returns the hour on the 24-hour clock, 00 to 23.
   */
  public String get24Hour()
  {
    return BasicHelper.zeroPad(calendar.get(Calendar.HOUR_OF_DAY), 2);
  }

  /**
   * Returns the hour on the 12-hour clock, 01 to 12.
   */
  public String getHour()
  {
    int hour = calendar.get(Calendar.HOUR);
    return BasicHelper.zeroPad(hour == 0 ? 12 : hour, 2);
  }

  public String getMinute()
  {
    return BasicHelper.zeroPad(calendar.get(Calendar.MINUTE), 2);
  }

  public String getSecond()
  {
    return BasicHelper.zeroPad(calendar.get(Calendar.SECOND), 2);
  }
}
