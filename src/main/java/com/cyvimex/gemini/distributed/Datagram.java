package com.cyvimex.gemini.distributed;

import java.util.Arrays;

/**
 * The Datagram can be sent to and received from a peer application.  It holds 
 * all of the information that is sent over the wire.
 * 
 * The Datagram has been engineered for quasi-portability.  That is, 
 * Datagrams can be constructed in languages other than Java and sent to 
 * one of these applications.
 * 
 * Here is the full Datagram header (64 bytes):<br>
 * unused: 10 bytes<br>
 * handler: 2 bytes, positive, for routing packets to various types of Handlers<br>
 * unused: 2 bytes<br>
 * command: 2 bytes, positive, for instructing the handler what to do<br>
 * unused: 2 bytes<br>
 * param1: 2 bytes, positive, for passing parameters to various Handlers<br>
 * unused: 2 bytes<br>
 * param2: 2 bytes, positive, for passing parameters to various Handlers<br>
 * unused: 8 bytes<br>
 * serial: 4 bytes<br>
 * unused: 28 bytes<br>
 * 
 * END HEADER
 */
public class Datagram
{

  /**
   * Total size of a Datagram packet in bytes.
   * 
   * Note that UDP is not guaranteed to accept packets of all sizes.  If 
   * you start to see "Datagram too large" type exceptions, try reducing 
   * the packet size.
   */
  protected static final int DATAGRAM_SIZE = 128;
  
  /**
   * Number of bytes in the Datagram header.
   */
  protected static final int DATAGRAM_HEADER_SIZE = 64;

  // Offsets for Datagram attributes.
  protected static final int HANDLER_OFFSET = 10;
  protected static final int COMMAND_OFFSET = 14;
  protected static final int PARAM1_OFFSET = 18;
  protected static final int PARAM2_OFFSET = 22;
  protected static final int SERIAL_OFFSET = 32;

  protected byte [] rawPacket;
  protected byte [] payload;

  protected int handlerID;
  protected int command;
  protected int parameter1;
  protected int parameter2;
  protected int serial;

  protected long creationTime;

  /**
   * Constructor for received data.
   */
  public Datagram(byte [] newPacket)
  {
    this.rawPacket = newPacket;
    decompose();
    this.creationTime = System.currentTimeMillis();
  }

  /**
   * Constructor for new data to be sent to peers.
   */
  public Datagram(
      int    handlerID, 
      int    command, 
      int    parameter1, 
      int    parameter2, 
      int    serial)
  {
    this.handlerID = handlerID;
    this.command = command;
    this.parameter1 = parameter1;
    this.parameter2 = parameter2;
    this.serial = serial;

    this.creationTime = System.currentTimeMillis();
  }

  /**
   * Copy constructor.
   */
  public Datagram(Datagram existingDatagram)
  {
    this.rawPacket = new byte[DATAGRAM_SIZE];
    System.arraycopy(existingDatagram.getFullPacket(),0, 
      this.rawPacket,0, this.rawPacket.length);
   decompose();
   this.creationTime = System.currentTimeMillis();
  }

  /**
   * Decompose a received packet.
   */
  protected void decompose()
  {
    // Handle the header (leaving unused bytes out).  Lower bytes are read
    // as unsigned.
    handlerID = (rawPacket[HANDLER_OFFSET]<<8)  + (rawPacket[HANDLER_OFFSET + 1] & 0xFF);
    command   = (rawPacket[COMMAND_OFFSET]<<8)  + (rawPacket[COMMAND_OFFSET + 1] & 0xFF);
    parameter1 = (rawPacket[PARAM1_OFFSET]<<8)  + (rawPacket[PARAM1_OFFSET + 1] & 0xFF);
    parameter2 = (rawPacket[PARAM2_OFFSET]<<8)  + (rawPacket[PARAM2_OFFSET + 1] & 0xFF);
    serial    = (rawPacket[SERIAL_OFFSET]<<24) + ((rawPacket[SERIAL_OFFSET + 1] & 0xFF)<<16) +
                ((rawPacket[SERIAL_OFFSET + 2] & 0xFF)<<8) + (rawPacket[SERIAL_OFFSET + 3] & 0xFF);
  }

  /**
   * Compose the packet out of the attributes.
   */
  protected void compose()
  {
    rawPacket = new byte[DATAGRAM_SIZE];
    Arrays.fill(rawPacket, (byte)0);

    // Header
    rawPacket[HANDLER_OFFSET] = (byte)(handlerID >> 8);
    rawPacket[HANDLER_OFFSET + 1] = (byte)(handlerID);

    rawPacket[COMMAND_OFFSET] = (byte)(command >> 8);
    rawPacket[COMMAND_OFFSET + 1] = (byte)(command);

    rawPacket[PARAM1_OFFSET] = (byte)(parameter1 >> 8);
    rawPacket[PARAM1_OFFSET + 1] = (byte)(parameter1);
    
    rawPacket[PARAM2_OFFSET] = (byte)(parameter2 >> 8);
    rawPacket[PARAM2_OFFSET + 1] = (byte)(parameter2);

    rawPacket[SERIAL_OFFSET] = (byte)(serial >> 24);
    rawPacket[SERIAL_OFFSET + 1] = (byte)(serial >> 16);
    rawPacket[SERIAL_OFFSET + 2] = (byte)(serial >> 8);
    rawPacket[SERIAL_OFFSET + 3] = (byte)(serial);

    // Payload
    if (payload != null)
    {
      System.arraycopy(payload, 0, 
        rawPacket, DATAGRAM_HEADER_SIZE, DATAGRAM_HEADER_SIZE); 
    }
  }

  /**
   * Gets the full packet suitable for sending (or received from somewhere
   * else).  If this Datagram was not constructed from a byte array, the 
   * packet will be built first.
   */
  public byte [] getFullPacket()
  {
    if (rawPacket == null)
    {
      compose();
    }
    return rawPacket;
  }

  /**
   * Get just the payload.
   */
  public byte [] getPayload()
  {
    if (payload == null)
    {
      payload = new byte[DATAGRAM_HEADER_SIZE];
      System.arraycopy(rawPacket, DATAGRAM_HEADER_SIZE, 
        payload, 0, DATAGRAM_HEADER_SIZE);
    }
    return payload;
  }

  //*************************************************************************
  // Accessor methods.
  //*************************************************************************

  public int getHandlerID()
  {
    return handlerID;
  }
  
  public void setHandlerID(int handlerID)
  {
    this.handlerID = handlerID;
    getFullPacket();
    rawPacket[HANDLER_OFFSET] = (byte)(handlerID >> 8);
    rawPacket[HANDLER_OFFSET + 1] = (byte)(handlerID);
  }

  public int getCommand()
  {
    return command;
  }
  
  public void setCommand(int command)
  {
    this.command = command;
    getFullPacket();
    rawPacket[COMMAND_OFFSET] = (byte)(command >> 8);
    rawPacket[COMMAND_OFFSET + 1] = (byte)(command);
  }

  public int getParameter1()
  {
    return parameter1;
  }
  
  public void setParameter1(int parameter1)
  {
    this.parameter1 = parameter1;
    getFullPacket();
    rawPacket[PARAM1_OFFSET] = (byte)(parameter1 >> 8);
    rawPacket[PARAM1_OFFSET + 1] = (byte)(parameter1);
  }
  
  public int getParameter2()
  {
    return parameter2;
  }
  
  public void setParameter2(int parameter2)
  {
    this.parameter2 = parameter2;
    getFullPacket();
    rawPacket[PARAM2_OFFSET] = (byte)(parameter2 >> 8);
    rawPacket[PARAM2_OFFSET + 1] = (byte)(parameter2);
  }
  
  public int getSerial()
  {
    return serial;
  }

  /**
   * Returns the number of milliseconds this Datagram has been sitting
   * around.  This attribute only applies to locally-created Datagrams
   * shortly before and after being sent.  Datagrams created from
   * received packets will have a creation time near the time the 
   * packet is first decomposed.
   */
  public long getAge()
  {
    return System.currentTimeMillis() - this.creationTime;
  }

  /**
   * Returns an informative but somewhat cryptic description of this
   * Datagram suitable for logging purposes.
   */
  public String toString()
  {
    return 
          "Datagram [" +
          "s" + this.serial + "; " +
          "h" + getHandlerID() + "; " +
          "c" + getCommand() + "; " +
          "1p" + getParameter1() + "; " +
          "2p" + getParameter2() + 
          "]";
  }
}   // End Datagram.
