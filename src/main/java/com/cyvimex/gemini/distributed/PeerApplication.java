package com.cyvimex.gemini.distributed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * PeerApplication defines a peer Gemini-derived application that is in
 * on the distributed action.
 * 
 * The format of the peer application definition is DNS/IP:Port.  It must
 * be formatted exactly in that manner, for example:
 * 
 * Distrib.Peer1=hostname:14258
 * Distrib.Peer2=127.0.0.1:14255     (if you have a peer running the same port as you)
 * 
 * The IP/port can be unrelated to yours.
 */
public class PeerApplication
{

  //*************************************************************************
  // Protected Instance Variables
  //*************************************************************************

  /**
   * The peer's host IP.
   */
  protected InetAddress peerAddress;
  
  /**
   * The peer's port number.
   */
  protected int port;

  /**
   * The socket instance.
   */
  protected DatagramSocket socket;


  //*************************************************************************
  // Constructor
  //*************************************************************************

  /**
   * Constructor to set up Peer for receiving messages from local machine.
   * The String used is in the following format:
   * 
   * 100.100.100.100:14255
   */
  public PeerApplication(String description)
    throws DistributedException
  {
    int colonIndex = description.indexOf(':');
    if ((colonIndex <= 0)||(colonIndex >= (description.length() - 1)))
    {
      throw new DistributedException("Peer not defined as IP:port, such " +
        "as \"100.100.100.100:9522\".");
    }
    String peerName = description.substring(0, colonIndex);

    try
    {
      this.peerAddress = InetAddress.getByName(peerName);
    }
    catch (UnknownHostException uhe)
    {
      throw new DistributedException("Cannot resolve "+peerName);
    }

    // Get the port.
    try
    {
      this.port = Integer.parseInt(description.substring(colonIndex+1));
    }
    catch (NumberFormatException nfe)
    {
      throw new DistributedException("Port not specified for peer "+peerName);
    }
  }

  //*************************************************************************
  // Methods
  //*************************************************************************

  /**
   * Open the port for sending Datagrams.
   */
  public void open()
  {
    try
    {
      this.socket = new DatagramSocket();
    }
    catch (SocketException se)
    {
      // The socket stays unset if it cannot be opened.
    } 
  }

  /**
   * Close the UDP port.
   */
  public void close()
  {
    if (this.socket != null)
    {
      this.socket.close();
    }
  }

  //*************************************************************************
  // send()
  //*************************************************************************

  /**
   * Sends a Datagram to the peer.
   */
  public boolean send(Datagram data)
  {
    boolean result = false;
        
    try
    {
      DatagramPacket packet = new DatagramPacket(data.getFullPacket(),
        Distributor.PACKET_SIZE, this.peerAddress, this.port);
      this.socket.send(packet);
      result = true;
    }
    catch (IOException e)
    {
      // Fail.
    }
    return result;
  }


  //*************************************************************************
  // Accessor methods.
  //*************************************************************************

  public String toString()
  {
    return "PeerApplication [" + this.peerAddress.toString() +
      ":" + this.port + "]";
  }

}   // End PeerApplication.
