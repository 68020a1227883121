/*
 * Hands each ClientWorkerInterface the base server supplies a new NVisionNP0016ProtocolParser,
 * bound to the matrix ID and RouterCommandHandler given here.
 */
package com.briberia.icontrol.ndac.router.protocol.nvision;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

/**
 * NP0016 over TCP for one matrix, with tallies; port from the system property
 * ...NVisionNP0016SocketThreadServer.port (default 9193).
 */
public class NVisionNP0016SocketThreadServer extends SocketThreadServer
{
  private final int matrixID;
  private final RouterCommandHandler handler;

  public NVisionNP0016SocketThreadServer(int matrixID, RouterCommandHandler handler)
  {
    super(NVisionNP0016SocketThreadServer.class.getName() + ".port", 9193);
    this.matrixID = matrixID;
    this.handler = handler;
  }

  @Override
  protected ProtocolParser createProtocolParser(ClientWorkerInterface worker)
  {
    // The true argument turns tallies on, so each crosspoint change on this matrix reaches the
    // client as an unsolicited 0x0003 message with sequence 0; the UDP server passes false.
    return new NVisionNP0016ProtocolParser(matrixID, handler, worker, true);
  }
}
