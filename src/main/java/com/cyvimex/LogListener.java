package com.cyvimex;

/**
 * A LogListener receives each entry written to the Log it is registered with.
 */
public interface LogListener
{
  public void log(String category, String message, int level);

  public void assertion(String category, boolean assertion, String message, int level);
}
