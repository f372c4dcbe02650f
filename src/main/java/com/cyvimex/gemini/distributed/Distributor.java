package com.cyvimex.gemini.distributed;

import com.cyvimex.Asynchronous;
import com.cyvimex.BasicHelper;
import com.cyvimex.ComponentLog;
import com.cyvimex.EnhancedProperties;
import com.cyvimex.gemini.Configurable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Distributor is a very simple class that provides Datagram
 * "distribution" services to a Gemini-based application.  That is, the
 * user applications can create Datagram messages and ask the Distributor
 * to send them to peer applications.
 * 
 * The user application need only implement that part of the 
 * Distributor that interprets Datagrams specifically.
 * 
 * Here is a sample of the properties:
 * 
 * # Specification for REMOTE APPLICATION PEERS.  Fully qualified
 * # name and port.  Peers can be listed with Peer#= definitions -- 
 * # just increment the suffix starting with 1.
 * Distrib.Peer1=hostname:14257
 * Distrib.Peer2=hostname:14258
 * 
 * # The listening port -- the port our local application will listen on 
 * # for remote datagrams.
 * # You may need to open this port on your firewall.
 * # Make sure the port set in your applications on each machine is the same!
 * Distrib.ListenPort=14255
 */
  
public class Distributor
  implements Configurable, Asynchronous
{

  //*************************************************************************
  // Constants
  //*************************************************************************

  /**
   * Component code for ComponentLog.
   */
  public static final String COMPONENT_CODE = "dist";
  
  /**
   * The default Properties key prefix.  Properties with this prefix are
   * configured and handled by this class.
   */
  public static final String DEFAULT_PROPERTY_PREFIX = "Distrib.";
  
  /**
   * Datagram packet size (should be less than MTU).
   */
  public static final int PACKET_SIZE = 128;

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  /**
   * This application.
   */
  protected DistributedApplication application;

  /**
   * Received Datagrams are routed through the dispatcher.
   */
  protected DatagramDispatcher dispatcher;
  
  /**
   * The prefix of all the properties.
   */
  protected String propertyPrefix;

  /**
   * All of the communication is defined in how these PeerApplication
   * objects are created and used.
   */
  protected ArrayList peers;
  
  /**
   * The ComponentLog.
   */
  protected ComponentLog log;

  //*************************************************************************
  // Constructor
  //*************************************************************************

  /**
   * Constructs a Distributor.
   */
  public Distributor(
      DistributedApplication      application,
      String                      propertyPrefix)
  {
    this.propertyPrefix = DEFAULT_PROPERTY_PREFIX;
    this.application = application;
    this.log = this.application.getLog(COMPONENT_CODE);
    this.dispatcher = new DatagramDispatcher(this);
    this.peers = new ArrayList(10);

    // Self-administer in a manner that doesn't require too much fiddling 
    // around.
    this.application.getConfigurator().addConfigurable(this);
    this.application.addAsynchronous(this);

    // Change the property prefix if it is non-null and non-empty.
    if (BasicHelper.isNonEmpty(propertyPrefix))
    {
      this.propertyPrefix = propertyPrefix;
    }
  }

  //*************************************************************************
  // Methods
  //*************************************************************************

  /**
   * Configures the Distributor using the provided Properties.
   */
  public void configure(EnhancedProperties props)
  {
    // Close and drop the peers of an earlier configuration.
    Iterator it = this.peers.iterator();
    while (it.hasNext())
    {
      ((PeerApplication)it.next()).close();
    }
    this.peers.clear();

    // Read the numbered peer definitions until one is missing.
    int peerIndex = 1;
    String peer = props.getProperty(this.propertyPrefix + "Peer"+peerIndex);
    while (BasicHelper.isNonEmpty(peer))
    {
      try
      {
        PeerApplication peerApp = new PeerApplication(peer);
        this.peers.add(peerApp);
      }
      catch (DistributedException e)
      {
        this.log.debug("Error creating PeerApplication: " + e,
          70);
      }

      peerIndex++;
      peer = props.getProperty(this.propertyPrefix + "Peer"+peerIndex);
    }

    this.log.debug((peerIndex - 1) + " application peer" +
      BasicHelper.pluralize((peerIndex - 1)) + " specified.");

    this.dispatcher.configure(props);
  }

  /**
   * Handed a Datagram message, the Distributor attempts to distribute the
   * Datagram to the application's peers.
   */
  public int distribute(Datagram datagram)
  {
    int result = 0;
    
    Iterator it = this.peers.iterator();
    while (it.hasNext())
    {
      PeerApplication app = (PeerApplication)it.next();
      app.send(datagram);
    }
    
    return result;
  }

  /**
   * Begins distributor.
   */
  public void begin()
  {
    this.dispatcher.begin();
    
    Iterator it = this.peers.iterator();
    while (it.hasNext())
    {
      PeerApplication app = (PeerApplication)it.next();
      app.open();
    }
  }

  /**
   * Ends distributor.
   */
  public void end()
  {
    this.dispatcher.end();
    
    Iterator it = this.peers.iterator();
    while (it.hasNext())
    {
      PeerApplication app = (PeerApplication)it.next();
      app.close();
    }
  }
  
  //*************************************************************************
  // Accessors
  //*************************************************************************

  /**
   * Returns the dispatcher.
   */
  public DatagramDispatcher getDispatcher()
  {
    return this.dispatcher;
  }

  /**
   * Returns the DistributedApplication.
   */
  public DistributedApplication getApplication()
  {
    return this.application;
  }
  
  /**
   * Returns the propertyPrefix.
   */
  public String getPropertyPrefix()
  {
    return this.propertyPrefix;
  }

}   // End Distributor.
