package com.cyvimex;

import java.util.Properties;

/**
 * Properties that also read their values as numbers, with a default
 * when a value is missing or not readable.
 */
public class EnhancedProperties extends Properties
{
  public int getIntegerProperty(String name, int defaultValue)
  {
    try
    {
      return Integer.parseInt(getProperty(name, "").trim());
    }
    catch (NumberFormatException nfe)
    {
      return defaultValue;
    }
  }
}
