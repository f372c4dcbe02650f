package com.cyvimex.gemini.distributed;

import com.cyvimex.EndableThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

/**
 * The DatagramReceiver owns the listen port for receiving Datagrams.
 */
    
class DatagramReceiver
  extends EndableThread
{

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  /**
   * The UDP port on which we listen for Datagrams.
   */
  protected int listenPort;

  /**
   * Our UDP packets.
   */
  protected DatagramSocket socket;

  /**
   * The DatagramDispatcher.
   */
  protected DatagramDispatcher dispatcher;

  /**
   * A prototype packet.  Used for constructing clean packets as quick
   * as possible (with an arrayCopy).
   */
  protected byte [] prototypePacket;

  //*************************************************************************
  // Constructor
  //*************************************************************************
  
  /**
   * Constructor.
   */
  public DatagramReceiver(
      DatagramDispatcher dispatcher, 
      int listenPort)
  {
    super("DatagramReceiver");

    this.listenPort = listenPort;
    this.dispatcher = dispatcher;

    setupPrototypePacket();
  }


  //*************************************************************************
  // Methods
  //*************************************************************************
  /**
   * Run method.
   */
  public void run()
  {
    while (isRunning())
    {
      try
      {
        if ((this.socket == null)
             || (this.socket.getLocalPort()!=this.listenPort))
        {
          if (this.socket != null)
          {
            this.socket.close();
          }
          
          // (Re)bind to the current listen port.
          this.socket = new DatagramSocket(this.listenPort);
        }

        byte [] rawPacket = new byte[Datagram.DATAGRAM_SIZE];

        // Fill it from prototype
        System.arraycopy(this.prototypePacket,0,rawPacket,0,rawPacket.length);

        DatagramPacket packet = new DatagramPacket(rawPacket,rawPacket.length);
        this.socket.receive(packet); // this method blocks.
        this.dispatcher.addDatagram(new Datagram(packet.getData()));
      }
      catch (Exception e)
      {
        this.dispatcher.log.debug("DatagramReceiver caught exception ", e);
        simpleSleep();
      }
    }
  }

  //*************************************************************************
  // Get/Set Methods
  //*************************************************************************

  /**
   * Gets the listening port.
   */
  public int getListenPort()
  {
    return this.listenPort;
  }

  /**
   * Sets the listening port and, if it differs, closes the socket, which
   * ends a receive in progress, so that the receiving thread rebinds to
   * the new port.
   */
  public void setListenPort(int listenPort)
  {
    this.listenPort = listenPort;

    this.interrupt();
    if ((this.socket != null) && (this.socket.getLocalPort() != listenPort))
    {
      this.socket.close();
    }
  }

  /**
   * Stopping also closes the socket, which ends a receive in progress and
   * frees the listen port.
   */
  public void setKeepRunning(boolean keepRunning)
  {
    super.setKeepRunning(keepRunning);
    if ((!keepRunning) && (this.socket != null))
    {
      this.socket.close();
    }
  }

  /**
   * Set up our prototype packet for fast copy.
   */
  protected void setupPrototypePacket()
  {
    this.prototypePacket = new byte[Datagram.DATAGRAM_SIZE];
    Arrays.fill(this.prototypePacket, (byte)0);
  }

}   // End DatagramReceiver.
