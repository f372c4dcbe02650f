package com.cyvimex;

/**
 * A component that runs in the background: begun when its application starts and
 * ended when it stops.
 */
public interface Asynchronous
{
  public void begin();

  public void end();
}
