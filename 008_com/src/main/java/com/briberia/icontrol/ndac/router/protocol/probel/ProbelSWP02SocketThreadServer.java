/*
 * Accepts SW-P-02 clients and gives each worker a ProbelSWP02ProtocolParser fixed to one matrix
 * and one level, sharing the handler.
 */
package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.icontrol.socket.SocketThreadServer;

/**
 * SW-P-02 over TCP for one matrix and level; port from the system property
 * ...ProbelSWP02SocketThreadServer.port (default 8911).
 */
public class ProbelSWP02SocketThreadServer extends SocketThreadServer
{
  private final int matrixID;
  private final int levelID;
  private final RouterCommandHandler handler;

  public ProbelSWP02SocketThreadServer(int matrixID, int levelID, RouterCommandHandler handler)
  {
    // The default port 8911 differs from the Network server's 8912, so both can run at once unless
    // their properties are set to the same port.
    super(ProbelSWP02SocketThreadServer.class.getName() + ".port", 8911);
    this.matrixID = matrixID;
    this.levelID = levelID;
    this.handler = handler;
  }

  @Override
  protected ProtocolParser createProtocolParser(ClientWorkerInterface worker)
  {
    // SW-P-02 messages carry no matrix or level field, so the parser uses these two values for
    // every connect, interrogate and tally.
    return new ProbelSWP02ProtocolParser(matrixID, levelID, handler, worker);
  }
}
