package com.cyvimex;

/**
 * Small static helpers for strings.
 */
public class BasicHelper
{
  /**
   * Returns the string as an SQL literal: enclosed in single quotes, with each
   * single quote inside doubled. A null gives NULL.
   */
  public static String prepareString(String value)
  {
    if (value == null)
    {
      return "NULL";
    }
    StringBuffer buffer = new StringBuffer(value.length() + 2);
    buffer.append('\'');
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '\'')
      {
        buffer.append('\'');
      }
      buffer.append(c);
    }
    buffer.append('\'');
    return buffer.toString();
  }

  /**
   * Replaces each occurrence of searches[i] in the source by replacements[i]. A
   * null replacement leaves its search string in place.
   */
  public static String replaceSubstrings(String source, String[] searches, String[] replacements)
  {
    String result = source;
    for (int i = 0; i < searches.length && i < replacements.length; i++)
    {
      if (replacements[i] != null)
      {
        result = replaceSubstring(result, searches[i], replacements[i]);
      }
    }
    return result;
  }

  /**
   * Replaces each occurrence of search in the source by replacement.
   */
  public static String replaceSubstring(String source, String search, String replacement)
  {
    if (source == null || search == null || search.length() == 0)
    {
      return source;
    }
    StringBuffer buffer = new StringBuffer(source.length());
    int start = 0;
    int found = source.indexOf(search);
    while (found >= 0)
    {
      buffer.append(source.substring(start, found));
      buffer.append(replacement);
      start = found + search.length();
      found = source.indexOf(search, start);
    }
    buffer.append(source.substring(start));
    return buffer.toString();
  }

  /**
   * Returns true if the string holds more than white space.
   */
  public static boolean isNonEmpty(String value)
  {
    return value != null && value.trim().length() > 0;
  }

  /**
   * Returns "s" unless the count is one.
   */
  public static String pluralize(int count)
  {
    return count == 1 ? "" : "s";
  }

  /**
   * Pads the number with leading zeros to the given number of digits; a longer
   * number is kept whole.
   */
  public static String zeroPad(int number, int digits)
  {
    StringBuffer buffer = new StringBuffer(digits);
    buffer.append(number);
    while (buffer.length() < digits)
    {
      buffer.insert(0, '0');
    }
    return buffer.toString();
  }
}
