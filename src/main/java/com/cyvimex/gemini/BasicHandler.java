package com.cyvimex.gemini;

/**
 * This Handler services the request by simply printing a short notice
 * that the request was received.
 *
 */
public class BasicHandler
  implements Handler
{

  /**
   * The human-readable description.
   */
  protected String description = "Basic";

  /**
   * Return the human-readable description.
   */
  public String getDescription()
  {
    return this.description;
  }

  /**
   * Determine if an incoming request should be served by this Handler. 
   * By default, this method delegates to handleRequest.
   */
  public boolean acceptRequest(Dispatcher dispatcher, Context ctx, 
      String path)
  { 
    // Accepting a request also services it, so overriding handleRequest changes acceptance as
    // well.
    return this.handleRequest(dispatcher, ctx, path);
  }

  /**
   * Service the incoming request.  A Handler should return true if the
   * request has been dealt with, or false if the request is passed
   * along to the next Handler for processing.
   */
  public boolean handleRequest(Dispatcher dispatcher, Context ctx, 
      String path)
  {
    ctx.print("Basic handler received request.");
    // Returning true ends handling, so handlers after this one never see the request.
    return true;
  }

}
   // class BasicHandler
