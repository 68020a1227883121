/*
 * Serves SW-P-08 over TCP: the base server calls createProtocolParser for each client worker, and
 * every parser it makes shares the one command handler.
 */
package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

/**
 * SW-P-08 over TCP; port from the system property ...ProbelSWP08SocketThreadServer.port
 * (default 8910).
 */
public class ProbelSWP08SocketThreadServer extends SocketThreadServer
{
  private final RouterCommandHandler handler;

  public ProbelSWP08SocketThreadServer(RouterCommandHandler handler)
  {
    super(ProbelSWP08SocketThreadServer.class.getName() + ".port", 8910);
    this.handler = handler;
  }

  @Override
  protected ProtocolParser createProtocolParser(ClientWorkerInterface worker)
  {
    // A fresh parser per worker, so parser state is not shared between connections.
    return new ProbelSWP08ProtocolParser(handler, worker);
  }
}
