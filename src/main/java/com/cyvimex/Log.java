/*
 * Passes each entry and each assertion to the registered LogListeners, in the order they were
 * added. The assertion call passes the condition through unchecked, so each listener decides what
 * to do with a failed one.
 */
package com.cyvimex;

import java.util.Vector;

/**
 * The application's log: each entry is handed to every LogListener registered with it.
 */
public class Log
{
  protected Vector listeners = new Vector();

  public void addListener(LogListener listener)
  {
    // The contains check stops a listener registered twice from getting every entry twice.
    if (!listeners.contains(listener))
    {
      listeners.addElement(listener);
    }
  }

  public void removeListener(LogListener listener)
  {
    listeners.removeElement(listener);
  }

  public void log(String category, String message, int level)
  {
    for (int i = 0; i < listeners.size(); i++)
    {
      ((LogListener)listeners.elementAt(i)).log(category, message, level);
    }
  }

  public void assertion(String category, boolean assertion, String message, int level)
  {
    for (int i = 0; i < listeners.size(); i++)
    {
      ((LogListener)listeners.elementAt(i)).assertion(category, assertion, message, level);
    }
  }
}
