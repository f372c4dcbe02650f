package com.cyvimex.gemini.distributed;

import com.cyvimex.ComponentLog;
import com.cyvimex.EndableThread;
import com.cyvimex.EnhancedProperties;

import java.util.ArrayList;

/**
 * The DatagramDispatcher coordinates the receiving of Datagrams.
 * 
 * Specifically, the DatagramDispatcher will:
 * 1) Maintain a listen port for received packets.
 * 2) Dispatch received packets to registered handlers.
 * 3) Handle the threads and boot process.
 */
public class DatagramDispatcher
{

  //*************************************************************************
  // Constants
  //*************************************************************************

  /**
   * Component code for ComponentLog.
   */
  public static final String COMPONENT_CODE = "ddsp";
  
  /**
   * The default Properties key prefix.  Properties with this prefix are
   * configured and handled by this class.
   */
  public static final String DEFAULT_PROPERTY_PREFIX = "Distrib.";
  
  /**
   * The default UDP port on which we listen for incoming Datagrams.
   */
  public static final int DEFAULT_LISTEN_PORT = 14252;

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  /**
   * The Distributor using this DatagramDispatcher.
   */
  protected Distributor distributor;
  
  /**
   * The Log.
   */
  protected ComponentLog log;

  /**
   * Our handler list.
   */
  protected ArrayList handlers;
  
  /**
   * Our Datagram receiver.
   */
  protected DatagramReceiver receiver;
  
  /**
   * Datagrams received or created but not yet processed.
   */
  protected ArrayList packetBacklog;

  /**
   * We process the backlog on a separate thread.
   */
  protected QueueConsumer queueConsumer;

  /**
   * The UDP port on which we listen for Datagrams.
   */
  protected int listenPort = DEFAULT_LISTEN_PORT;

  //*************************************************************************
  // Constructor
  //*************************************************************************

  /**
   * Constructs a DatagramDispatcher.  Handlers cannot be added to the
   * DatagramDispatcher until after it is constructed.
   */
  public DatagramDispatcher(Distributor distributor)
  {
    this.distributor = distributor;
    this.log = distributor.getApplication().getLog(COMPONENT_CODE);

    // Create our backlog which we'll maintain using non-iterator access
    // methods
    this.packetBacklog = new ArrayList(10);
    
    // Pre-fill 256 empty handler slots so handlers can be set by their ID.
    this.handlers = new ArrayList(256);
    for (int i=0; i<256; i++)
    {
      this.handlers.add(null);
    }
  }

  //*************************************************************************
  // Methods
  //*************************************************************************

  /**
   * Configures the DatagramDispatcher using the provide Properties.
   */
  public void configure(EnhancedProperties props)
  {
    String propertyPrefix = this.distributor.getPropertyPrefix();
    
    // Get the listen port.
    this.listenPort = props.getIntegerProperty(
        propertyPrefix + "ListenPort", this.listenPort);

    // Update the listen port in the receiver.
    if (this.receiver != null)
    {
      this.receiver.setListenPort(this.listenPort);
    }
  }

  /**
   * Adds a DatagramHandler to the dispatcher.
   */
  public void addHandler(DatagramHandler handler)
  {
    this.handlers.set(handler.getHandlerID(),handler);
  }

  /**
   * Sends a Datagram to its handler.  In the absence of an applicable 
   * handler, the method returns silently.
   */
  protected void dispatch(Datagram datagram)
  {
    int handlerID = datagram.getHandlerID();
    if ((handlerID >= 0) && (handlerID < this.handlers.size()))
    {
      DatagramHandler handler = (DatagramHandler)this.handlers.get(handlerID);
      if (handler != null)
      {
        // Send datagram to handler
        handler.handleDatagram(datagram);
      }
    }
  }

  /**
   * Adds a Datagram to the backlog.  It will be processed later by the
   * QueueConsumer.
   */
  public void addDatagram(Datagram newDatagram)
  {
    synchronized (this.packetBacklog)
    {
      this.packetBacklog.add(newDatagram);
    }
  }

  /**
   * Begin the dispatcher and attached processing threads.
   */
  public void begin()
  {
    this.log.debug("DatagramDispatcher starting.");
    if (this.queueConsumer == null)
    {
      this.queueConsumer = new QueueConsumer(this);
      this.queueConsumer.start();
    }
    if (this.receiver == null)
    {
      // Create the receiver on the configured listen port.
      this.receiver = new DatagramReceiver(this, this.listenPort);
      this.receiver.start();
    }
  }

  /**
   * End the dispatcher and attached processing threads.
   */
  public void end()
  {
    if (this.queueConsumer != null)
    {
      this.queueConsumer.setKeepRunning(false);
    }
    if (this.receiver != null)
    {
      this.receiver.setKeepRunning(false);
    }
  }

  //*************************************************************************
  // QueueConsumer Sub-Class
  //*************************************************************************

  /**
   * The QueueConsumer removes Datagrams from a backlog queue and dispatches
   * them to the appropriate handler.
   */
    
  static class QueueConsumer
    extends EndableThread
  {

    //***********************************************************************
    // Private Instance Variables
    //***********************************************************************

    private final DatagramDispatcher dispatcher;


    //***********************************************************************
    // Constructor
    //***********************************************************************

    /**
     * Constructor.
     */
    public QueueConsumer(DatagramDispatcher dispatcher)
    {
      super("DatagramDispatcher Queue Consumer",250,500,100,50);
      this.dispatcher = dispatcher;
    }

    //***********************************************************************
    // Methods
    //***********************************************************************

    /**
     * Run method.
     */
    public void run()
    {
      while (isRunning())
      {
        // Sleep.
        simpleSleep();

        Datagram instructions = null;
        synchronized (this.dispatcher.packetBacklog)
        {
          // Get the work.
          if (this.dispatcher.packetBacklog.size() > 0)
          {
            instructions = (Datagram)this.dispatcher.packetBacklog.get(0);
            this.dispatcher.packetBacklog.remove(0);
          }
        }

        if (instructions != null)
        {
          // Process the work.
          this.dispatcher.dispatch(instructions);
          setMinimumSleep();
        }
        else
        {
          incrementSleep();
        }
        
      }
    }

  }   // End QueueConsumer sub-class.

}   // End DatagramDispatcher.
