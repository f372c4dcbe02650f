package com.cyvimex.gemini;

import java.text.SimpleDateFormat;

/**
 * Constants shared by the Gemini web layer: the formats in which dates and
 * times are shown.  Date formats are not thread-safe, so users lock on the
 * format while formatting.
 */
public interface GeminiConstants
{

  /**
   * Date and time, such as "2024-03-05 14:07:09".
   */
  public static final SimpleDateFormat GEMINI_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Date without the time, such as "2024-03-05".
   */
  public static final SimpleDateFormat GEMINI_DATE_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Time without the date, such as "14:07:09".
   */
  public static final SimpleDateFormat GEMINI_TIME_ONLY_FORMAT = new SimpleDateFormat("HH:mm:ss");

}   // End GeminiConstants.
