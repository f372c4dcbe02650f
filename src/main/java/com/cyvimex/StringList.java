package com.cyvimex;

import java.util.ArrayList;

/**
 * A list of strings that prints as its items joined by a separator, e.g. a
 * field list for an SQL statement.
 */
public class StringList
  extends ArrayList
{
  protected String separator;

  /**
   * Creates an empty list whose items print separated by the given string.
   */
  public StringList(String separator)
  {
    this.separator = separator;
  }

  /**
   * Returns the items joined by the separator; an empty list gives "".
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < size(); i++)
    {
      if (i > 0)
      {
        buffer.append(separator);
      }
      buffer.append(get(i));
    }
    return buffer.toString();
  }
}
