/*
 * Builds a NetworkCompactProtocolParser for each ClientWorkerInterface the base server passes in,
 * all sharing the one matrix ID and RouterCommandHandler given at construction.
 */
package com.briberia.icontrol.ndac.router.protocol.network;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

/**
 * The Network routing protocol over TCP for one matrix; port from the system property
 * ...NetworkModularSocketThreadServer.port (default 8912).
 */
public class NetworkModularSocketThreadServer extends SocketThreadServer
{
  private final int matrixID;
  private final RouterCommandHandler handler;

  public NetworkModularSocketThreadServer(int matrixID, RouterCommandHandler handler)
  {
    super(NetworkModularSocketThreadServer.class.getName() + ".port", 8912);
    this.matrixID = matrixID;
    this.handler = handler;
  }

  @Override
  protected ProtocolParser createProtocolParser(ClientWorkerInterface worker)
  {
    // Each worker gets its own new parser, so per-connection parse state stays apart while the
    // handler and its routers are shared.
    return new NetworkCompactProtocolParser(matrixID, handler, worker);
  }
}
