package com.cyvimex.gemini;

import com.cyvimex.EnhancedProperties;

/**
 *  Any object that should be configured at startup will implement this simple
 *  interface.
 */
public interface Configurable
{
  /**
   * Implementations read their own settings from the supplied properties.
   */
  public void configure(EnhancedProperties props);

}
   //  interface Configurable
