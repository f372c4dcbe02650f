package com.cyvimex.gemini;

import com.cyvimex.ComponentLog;

import java.util.Vector;

/**
 * The Dispatcher holds the application's Handlers and offers each request's
 * command to them in the order they were added, until one accepts it.
 */
public class Dispatcher
{

  public static final String COMPONENT_CODE = "disp";

  protected Vector       handlers = new Vector();
  protected ComponentLog log;

  /**
   * Constructor.
   */
  public Dispatcher(GeminiApplication application)
  {
    this.log = application.getLog(COMPONENT_CODE);
  }

  /**
   * Adds a Handler after those already added.
   */
  public void addHandler(Handler handler)
  {
    handlers.addElement(handler);
  }

  /**
   * Offers the command to each Handler in turn.  Returns true once one
   * accepts it, false if none does.
   */
  public boolean dispatch(Context context, String command)
  {
    for (int i = 0; i < handlers.size(); i++)
    {
      if (((Handler)handlers.elementAt(i)).acceptRequest(this, context, command))
      {
        return true;
      }
    }
    log.debug("No handler accepted command " + command);
    return false;
  }

}   // End Dispatcher.
