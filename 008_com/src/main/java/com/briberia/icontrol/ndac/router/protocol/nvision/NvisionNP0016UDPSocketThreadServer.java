/*
 * Serves NP0016 over datagrams through DatagramSocketThreadServer, giving each worker a parser
 * tied to this server's matrix ID and handler.
 */
package com.briberia.icontrol.ndac.router.protocol.nvision;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.DatagramSocketThreadServer;
import com.briberia.icontrol.socket.ProtocolParser;

/**
 * NP0016 over UDP for one matrix: replies only, no tallies; port from the system property
 * ...NvisionNP0016UDPSocketThreadServer.port (default 9193).
 */
public class NvisionNP0016UDPSocketThreadServer extends DatagramSocketThreadServer
{
  private final int matrixID;
  private final RouterCommandHandler handler;

  public NvisionNP0016UDPSocketThreadServer(int matrixID, RouterCommandHandler handler)
  {
    // The default port 9193 equals the TCP server's; TCP and UDP ports are separate spaces, so
    // both can bind it, and their property names differ by class.
    super(NvisionNP0016UDPSocketThreadServer.class.getName() + ".port", 9193);
    this.matrixID = matrixID;
    this.handler = handler;
  }

  @Override
  protected ProtocolParser createProtocolParser(ClientWorkerInterface worker)
  {
    // False makes crosspointChanged send nothing, so clients get only replies to their own take
    // and status messages.
    return new NVisionNP0016ProtocolParser(matrixID, handler, worker, false);
  }
}
