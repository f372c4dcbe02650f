package com.cyvimex.gemini.distributed;

import com.cyvimex.ComponentLog;
import com.cyvimex.cache.CacheController;
import com.cyvimex.cache.CacheGroup;
import com.cyvimex.cache.CacheListener;

/**
 * The CacheDatagramHandler is a DatagramHandler that synchronizes caching 
 * between distributed instances of the same application. 
 * 
 * It registers itself as a CacheListener on the CacheController and sends
 * local cache events to the peers.  Commands received from peers reset the
 * local cache:
 * - CMD_FULL_RESET (20000): Full reset of the cache.  Sent when triggered
 * by a cacheFullReset event.
 * - CMD_TYPE_RESET (10000): Reset of all objects of a specific cache type
 * (parameter 1).  Sent when triggered by a cacheTypeReset event.
 * - CMD_OBJECT_EXPIRED (1): Expiration of a specific object (parameter 2) 
 * of a specific cache type (parameter 1).  Sent when triggered by a 
 * cacheObjectExpired event; on receipt, the whole cache type is reset.
 */
public class CacheDatagramHandler
  implements DatagramHandler, CacheListener
{

  //*************************************************************************
  // Constants
  //*************************************************************************

  /**
   * Component code for ComponentLog.
   */
  public static final String COMPONENT_CODE = "dhCa";
  
  /**
   * The unique Datagram handler ID.
   */
  public static final int HANDLER_ID = 1;

  /**
   * Full reset command. This will instruct the peer applications to
   * clear all of their cache instances. 
   */
  protected static final int CMD_FULL_RESET = 20000;

  /**
   * Reset an entire cache type (e.g. all user info).
   */
  protected static final int CMD_TYPE_RESET = 10000;

  /**
   * Reset a specific cached object of a specific type.
   */
  protected static final int CMD_OBJECT_EXPIRED = 1;

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  /**
   * The ComponentLog.
   */
  protected ComponentLog log;

  // Cache
  protected CacheController cache;

  // Prototype fresh datagram.
  protected Datagram prototypeDatagram;

  // Our Distributor (for sending datagrams).
  protected Distributor distributor;

  //*************************************************************************
  // Constructor
  //*************************************************************************

  /**
   * Constructor sets up the cache synchronizer.
   */
  public CacheDatagramHandler(
      DistributedApplication      application,
      CacheController             cache)
  {
    this.log = application.getLog(COMPONENT_CODE);
    this.cache = cache;
    this.distributor = application.getDistributor();

    cache.addListener(this);

    // Setup the prototype datagram.
    prototypeDatagram = new Datagram(HANDLER_ID, 0, 0, 0, 0);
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
   * Reset the local cache based on received instructions.
   */
  public void handleDatagram(Datagram datagram)
  {
    switch (datagram.getCommand())
    {
      // An expired object resets its whole cache type.
      case CMD_OBJECT_EXPIRED:
        this.cache.reset(datagram.getParameter1(), false);
        break;

      // Clear out an entire cache type.
      case CMD_TYPE_RESET:
        this.cache.reset(datagram.getParameter1(), false);
        break;

      // Reset entire cache.
      case CMD_FULL_RESET:
        this.cache.reset(false);
        break;

      default:
        this.log.debug("Unknown cache datagram command: " + datagram.getCommand(), 70);
        break;
    }
  }

  //*************************************************************************
  // CacheListener Methods
  //*************************************************************************

  /**
   * No action required.
   */
  public void cacheGroupRegistered(CacheGroup group, int typeCode)
  {
  }

  /**
   * Send a full-reset command over the wire.
   */
  public void cacheFullReset()
  {
    Datagram cacheDatagram = constructDatagram();
    cacheDatagram.setCommand(CMD_FULL_RESET);

    this.distributor.distribute(cacheDatagram);
  }

  /**
   * Send a cache type reset command over the wire.
   */
  public void cacheTypeReset(int typeCode)
  {
    Datagram cacheDatagram = constructDatagram();
    cacheDatagram.setCommand(CMD_TYPE_RESET);
    cacheDatagram.setParameter1(typeCode);

    this.distributor.distribute(cacheDatagram);
  }

  /**
   * Send a single cache object reset command over the wire.
   */
  public void cacheObjectExpired(int typeCode, int objectID)
  {
    Datagram cacheDatagram = constructDatagram();
    cacheDatagram.setCommand(CMD_OBJECT_EXPIRED);
    cacheDatagram.setParameter1(typeCode);
    cacheDatagram.setParameter2(objectID);
    
    this.distributor.distribute(cacheDatagram);
  }

  //*************************************************************************
  // Protected Utility Methods
  //*************************************************************************

  /**
   * Constructs and returns a Datagram per the prototype.
   */
  protected Datagram constructDatagram()
  {
    return new Datagram(this.prototypeDatagram);
  }

}   // End CacheDatagramHandler.
