package com.briberia.icontrol.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A TCP server: each client gets its own thread and protocol parser. The port is the value of
 * the system property named by the subclass, else its default; the address to listen on is the
 * system property com.briberia.icontrol.socket.bindAddress (all addresses when unset).
 */
public abstract class SocketThreadServer implements Runnable
{
  private static final Log log = LogFactory.getLog(SocketThreadServer.class);

  private final int port;
  private ServerSocket serverSocket;
  private final List<Socket> clients = new ArrayList<Socket>();

  protected SocketThreadServer(String portProperty, int defaultPort)
  {
    port = Integer.getInteger(portProperty, defaultPort);
  }

  protected abstract ProtocolParser createProtocolParser(ClientWorkerInterface worker);

  /** Opens the port and accepts clients on a new thread; a port in use is logged. */
  public void listenSocket()
  {
    try
    {
      String bind = System.getProperty("com.briberia.icontrol.socket.bindAddress");
      serverSocket = new ServerSocket(port, 50, bind == null ? null : InetAddress.getByName(bind));
      new Thread(this, getClass().getSimpleName() + ":" + port).start();
      log.info("listenSocket - listening on port " + getLocalPort());
    }
    catch (IOException e)
    {
      log.error("listenSocket - cannot listen on port " + port, e);
    }
  }

  /** The port listened on, -1 before listenSocket. */
  public int getLocalPort()
  {
    return serverSocket == null ? -1 : serverSocket.getLocalPort();
  }

  public void run()
  {
    while (serverSocket != null && !serverSocket.isClosed())
    {
      try
      {
        final Socket s = serverSocket.accept();
        synchronized (clients)
        {
          clients.add(s);
        }
        new Thread(new Runnable()
        {
          public void run()
          {
            serve(s);
          }
        }, getClass().getSimpleName() + " client " + s.getRemoteSocketAddress()).start();
      }
      catch (IOException e)
      {
        if (!serverSocket.isClosed())
          log.error("run - accept failed", e);
      }
    }
  }

  private void serve(Socket s)
  {
    ProtocolParser parser = null;
    try
    {
      final OutputStream out = s.getOutputStream();
      parser = createProtocolParser(new ClientWorkerInterface()
      {
        public void submitMessage(byte[] message)
        {
          try
          {
            synchronized (out)
            {
              out.write(message);
              out.flush();
            }
          }
          catch (IOException e)
          {
            log.debug("submitMessage - client gone", e);
          }
        }
      });
      InputStream in = s.getInputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = in.read(buffer)) > 0)
        parser.parseCommand(buffer, 0, n);
    }
    catch (IOException e)
    {
      log.debug("serve - connection closed", e);
    }
    finally
    {
      if (parser != null)
        parser.dispose();
      synchronized (clients)
      {
        clients.remove(s);
      }
      try
      {
        s.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /** Closes the port and every client connection. */
  public void stop()
  {
    try
    {
      if (serverSocket != null)
        serverSocket.close();
    }
    catch (IOException e)
    {
    }
    synchronized (clients)
    {
      for (Socket s : clients)
        try
        {
          s.close();
        }
        catch (IOException e)
        {
        }
      clients.clear();
    }
  }
}
