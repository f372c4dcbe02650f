package com.cyvimex.gemini.distributed;

/**
 * Handler for a specialized Datagram.
 */
public interface DatagramHandler
{

  /**
   * Get the unique handler ID.  This should be a non-negative value and
   * not clash with any other IDs.
   */
  public int getHandlerID();

  /**
   * Handle the Datagram in the implementation-specific manner.
   */
  public void handleDatagram(Datagram datagram);
  
}
