/*
 * Reads UDP datagrams on one thread and gives each one a new parser from the subclass, kept under
 * the sender's address only while it parses. Replies the parser submits are sent back through the
 * same socket to that sender. listenSocket must be called first. stop closes the socket, which
 * ends the receive loop, and disposes any parser still held.
 */
package com.briberia.icontrol.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A UDP server: each datagram gets a protocol parser of its own, whose replies go back to the
 * sender's address, and which is disposed once the datagram is parsed. The port comes as for
 * SocketThreadServer.
 */
public abstract class DatagramSocketThreadServer implements Runnable
{
  private static final Log log = LogFactory.getLog(DatagramSocketThreadServer.class);

  private final int port;
  private DatagramSocket socket;
  private final Map<SocketAddress, ProtocolParser> parsers = new HashMap<SocketAddress, ProtocolParser>();

  protected DatagramSocketThreadServer(String portProperty, int defaultPort)
  {
    // Integer.getInteger reads the named system property and uses defaultPort when it is unset or
    // not an integer.
    port = Integer.getInteger(portProperty, defaultPort);
  }

  protected abstract ProtocolParser createProtocolParser(ClientWorkerInterface worker);

  public void listenSocket()
  {
    try
    {
      String bind = System.getProperty("com.briberia.icontrol.socket.bindAddress");
      // With the bind property unset, the socket listens on every local address.
      socket = bind == null ? new DatagramSocket(port) : new DatagramSocket(port, InetAddress.getByName(bind));
      new Thread(this, getClass().getSimpleName() + ":" + port).start();
      log.info("listenSocket - listening on UDP port " + getLocalPort());
    }
    catch (IOException e)
    {
      log.error("listenSocket - cannot listen on UDP port " + port, e);
    }
  }

  public int getLocalPort()
  {
    // Returns -1 until listenSocket has opened the socket, and stays -1 if opening failed.
    return socket == null ? -1 : socket.getLocalPort();
  }

  public void run()
  {
    // One buffer is reused for every datagram, so the bytes given to parseCommand are only valid
    // during that call. Datagrams longer than 2048 bytes are cut short.
    byte[] buffer = new byte[2048];
    while (socket != null && !socket.isClosed())
    {
      try
      {
        DatagramPacket p = new DatagramPacket(buffer, buffer.length);
        socket.receive(p);
        final SocketAddress from = p.getSocketAddress();
        ProtocolParser parser;
        synchronized (parsers)
        {
          parser = parsers.get(from);
          if (parser == null)
            parsers.put(from, parser = createProtocolParser(new ClientWorkerInterface()
            {
              public void submitMessage(byte[] message)
              {
                try
                {
                  // The reply goes to the address captured for this datagram.
                  socket.send(new DatagramPacket(message, message.length, from));
                }
                catch (IOException e)
                {
                  log.debug("submitMessage - cannot answer " + from, e);
                }
              }
            }));
        }
        parser.parseCommand(p.getData(), p.getOffset(), p.getLength());
        synchronized (parsers)
        {
          // Only the thread that takes the parser out of the map disposes it, so a parser that
          // stop already disposed is not disposed twice.
          if (parsers.remove(from) != null)
            parser.dispose();
        }
      }
      catch (IOException e)
      {
        // A receive that fails because stop closed the socket is expected and is not logged.
        if (!socket.isClosed())
          log.error("run - receive failed", e);
      }
    }
  }

  public void stop()
  {
    if (socket != null)
      socket.close();
    synchronized (parsers)
    {
      for (ProtocolParser p : parsers.values())
        p.dispose();
      parsers.clear();
    }
  }
}
