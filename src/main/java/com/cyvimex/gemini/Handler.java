package com.cyvimex.gemini;

/**
 * Interface governing Handler dispatch functionality.
 */
public interface Handler
  extends GeminiConstants
{
  
  /**
   * Gets a short human-readable description of the Handler's purpose.
   */
  public String getDescription();
  
  /**
   * Returns true if this handler is considered able to handle
   * the specified command.
   */
  public boolean acceptRequest(Dispatcher dispatcher,
      Context context, String command);

  /**
   * Handles an event.
   *
   */
  public boolean handleRequest(Dispatcher dispatcher,
      Context context, String command);
  
}   // End Handler interface.
