package com.cyvimex.gemini.distributed;

import com.cyvimex.ComponentLog;

/**
 * This is a basic datagram handler that simply logs handled Datagrams.
 */
public class BasicDatagramHandler
    implements DatagramHandler
{

  //*************************************************************************
  // Constants
  //*************************************************************************

  /**
   * Component code for ComponentLog.
   */
  public static final String COMPONENT_CODE = "dhBa";
  
  /**
   * The unique Datagram handler ID.
   */
  public static final int HANDLER_ID = 0;

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  /**
   * The ComponentLog.
   */
  protected ComponentLog log;

  //*************************************************************************
  // Constructor
  //*************************************************************************

  public BasicDatagramHandler(DistributedApplication application)
  {
    this.log = application.getLog(COMPONENT_CODE);
  }

  //*************************************************************************
  // DatagramHandler Methods
  //*************************************************************************

  /**
   * Returns the unique Datagram handler ID.
   */
  public int getHandlerID()
  {
    return HANDLER_ID;
  }

  /**
   * Logs handled Datagrams.
   */
  public void handleDatagram(Datagram datagram)
  {
    this.log.debug("Received: " + datagram);
  }

}   // End BasicDatagramHandler.
