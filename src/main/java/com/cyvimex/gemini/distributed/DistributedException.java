/*
 * Checked exception that PeerApplication's constructor throws when a peer definition is malformed
 * or its host can't be resolved; Distributor.configure catches it, logs it and skips that peer.
 */
package com.cyvimex.gemini.distributed;

/**
 * The Distributed package throws DistributedExceptions.
 */
public class DistributedException
  extends Exception
{

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  protected String gripe;

  //*************************************************************************
  // Constructor
  //*************************************************************************

  public DistributedException(String gripe)
  {
    // Passing the text to Exception makes it the message, so the exception concatenated into
    // Distributor's debug log shows the reason.
    super(gripe);
  }

}   // End DistributedException.
