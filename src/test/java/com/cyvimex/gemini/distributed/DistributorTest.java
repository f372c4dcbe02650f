/*
 * Exercises UDP distribution between applications. Each test node owns an application, a cache
 * controller with two groups and two datagram handlers, and is configured from a temporary
 * properties file naming a listen port and peers. Tests reset caches on one node and poll until
 * the peer's group sizes change, send raw datagrams to the default port, flood the dispatcher
 * queue, reconfigure a node, and check peer address parsing. Every node created is ended after
 * each test.
 */
package com.cyvimex.gemini.distributed;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.LogListener;
import com.cyvimex.Version;
import com.cyvimex.cache.BasicCacheableObject;
import com.cyvimex.cache.CacheController;
import com.cyvimex.cache.CacheGroup;
import com.cyvimex.gemini.GeminiApplication;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Two applications on 127.0.0.1, each the other's Distrib.Peer1,
 * keep their caches in step through their Distributors.
 */
public class DistributorTest
{

  /**
   * An application with a CacheController (types 1 and 2) synchronized by a
   * CacheDatagramHandler, and a BasicDatagramHandler whose log lines are kept.
   */
  static class Node implements LogListener
  {
    GeminiApplication app = new GeminiApplication(new Version("Peer", "peer"));
    CacheController cache = new CacheController(app, null);
    Vector received = new Vector();
    File file;

    Node(File dir, String properties) throws Exception
    {
      for (int type = 1; type <= 2; type++)
      {
        cache.register(new CacheGroup(cache), type);
      }
      // Each group starts with one object, so a size of 1 means untouched and 0 means a reset or
      // expiry arrived.
      fill();
      app.getLog().addListener(this);
      app.getDistributor().getDispatcher().addHandler(new CacheDatagramHandler(app, cache));
      app.getDistributor().getDispatcher().addHandler(new BasicDatagramHandler(app));
      file = File.createTempFile("distrib", ".properties", dir);
      Files.writeString(file.toPath(), properties);
      app.configure(file.getPath());
    }

    void fill()
    {
      for (int type = 1; type <= 2; type++)
      {
        cache.getCacheGroup(type).add(new BasicCacheableObject());
      }
    }

    int size(int type)
    {
      return cache.getCacheGroup(type).getSize();
    }

    public void log(String category, String message, int level)
    {
      // Only log lines from the basic handler's component are kept, so received counts the
      // datagrams that handler logged.
      if (category.equals(BasicDatagramHandler.COMPONENT_CODE))
      {
        received.addElement(message);
      }
    }

    public void assertion(String category, boolean assertion, String message, int level)
    {
    }
  }

  @TempDir
  File dir;
  Vector nodes = new Vector();

  @AfterEach
  void end()
  {
    // Ends every node the test made, whether or not it passed, which also releases their listen
    // ports.
    for (int i = 0; i < nodes.size(); i++)
    {
      ((Node)nodes.elementAt(i)).app.end();
    }
  }

  static int freePort() throws Exception
  {
    // Port 0 makes the system choose an unused port, which is released again so a node can bind
    // it.
    DatagramSocket socket = new DatagramSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    return port;
  }

  static void await(BooleanSupplier condition) throws Exception
  {
    // Polls up to 100 times with 50 ms sleeps, about five seconds, then asserts once more so that
    // a timeout fails the test.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
    {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Waits until the port is taken, that is, until the node's receiver listens.
   */
  static void awaitListening(int port) throws Exception
  {
    await(() ->
    {
      try
      {
        // Binding succeeds only while nobody holds the port, so success means the node is not yet
        // listening and the wait goes on.
        new DatagramSocket(port).close();
        return false;
      }
      catch (Exception e)
      {
        return true;
      }
    });
  }

  Node node(String properties, int port) throws Exception
  {
    Node node = new Node(dir, properties);
    nodes.addElement(node);
    awaitListening(port);
    return node;
  }

  @Test
  void resetsInOneApplicationResetTheOther() throws Exception
  {
    int portA = freePort();
    int portB = freePort();
    // Each node listens on its own port and names the other as its peer, so a change on either
    // side is sent to the other.
    Node a = node("Distrib.ListenPort=" + portA + "\nDistrib.Peer1=127.0.0.1:" + portB + "\n", portA);
    Node b = node("Distrib.ListenPort=" + portB + "\nDistrib.Peer1=127.0.0.1:" + portA + "\n", portB);

    // Resetting only type 1 on a must empty b's type 1 group, while b's type 2 group keeps its one
    // object.
    a.cache.reset(1);
    await(() -> b.size(1) == 0);
    assertEquals(1, b.size(2));

    b.cache.reset();
    await(() -> a.size(2) == 0);

    a.fill();
    b.fill();
    // An expiry of type 2 on b is expected to reach a and empty a's type 2 group, leaving type 1
    // alone.
    b.cache.objectExpired(2, 9);
    await(() -> a.size(2) == 0);
    assertEquals(1, a.size(1));
    // Applying a peer's reset is not sent back.
    Thread.sleep(300);
    assertEquals(1, b.size(2));

    a.app.getDistributor().distribute(new Datagram(BasicDatagramHandler.HANDLER_ID, 5, 6, 7, 8));
    // b's received list grows once the datagram distributed by a reaches b's basic handler.
    await(() -> b.received.size() == 1);
    assertEquals("Received: Datagram [s8; h0; c5; 1p6; 2p7]", b.received.elementAt(0));
  }

  @Test
  void listensOnDefaultPortWithoutListenPort() throws Exception
  {
    // With no listen port configured, the node is expected on the dispatcher's default port.
    Node node = node("", DatagramDispatcher.DEFAULT_LISTEN_PORT);
    byte[] packet = new Datagram(BasicDatagramHandler.HANDLER_ID, 1, 0, 0, 0).getFullPacket();
    DatagramSocket socket = new DatagramSocket();
    for (int i = 0; i < 2; i++)
    {
      socket.send(new DatagramPacket(packet, packet.length,
        InetAddress.getByName("127.0.0.1"), DatagramDispatcher.DEFAULT_LISTEN_PORT));
      // The count is copied to a final local because the lambda can capture only effectively final
      // values; two sends must give two logged receptions.
      final int count = i + 1;
      await(() -> node.received.size() == count);
    }
    socket.close();
  }

  @Test
  void backlogDrainsWithoutSlowingDown() throws Exception
  {
    int port = freePort();
    Node node = node("Distrib.ListenPort=" + port + "\n", port);
    for (int i = 0; i < 20; i++)
    {
      // Twenty datagrams queued straight into the dispatcher must all be handled within the await
      // window.
      node.app.getDistributor().getDispatcher().addDatagram(new Datagram(BasicDatagramHandler.HANDLER_ID, i, 0, 0, 0));
    }
    await(() -> node.received.size() == 20);
  }

  @Test
  void reconfiguringKeepsOnePeerAndEndingFreesThePort() throws Exception
  {
    int port = freePort();
    Node node = node("Distrib.ListenPort=" + port + "\nDistrib.Peer1=127.0.0.1:" + freePort() + "\n", port);
    // Keeps the peer from the first configuration so that, after configure runs again, its socket
    // can be checked as closed.
    PeerApplication peer = (PeerApplication)node.app.getDistributor().peers.get(0);
    node.app.configure(node.file.getPath());
    // Reapplying the same file must leave one peer rather than a duplicate, and must close the old
    // peer's socket.
    assertEquals(1, node.app.getDistributor().peers.size());
    assertTrue(peer.socket.isClosed());
    node.app.end();
    // The inverted probe waits until the port can be bound again, that is, until end has released
    // it.
    await(() ->
    {
      try
      {
        new DatagramSocket(port).close();
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    });
  }

  @Test
  void peerMustBeHostColonPort()
  {
    // A peer needs a host, a colon and a numeric port; a missing colon, an empty port and a
    // non-numeric port each throw.
    assertThrows(DistributedException.class, () -> new PeerApplication("127.0.0.1"));
    assertThrows(DistributedException.class, () -> new PeerApplication("127.0.0.1:"));
    assertThrows(DistributedException.class, () -> new PeerApplication("127.0.0.1:port"));
  }

}
