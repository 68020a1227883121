package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.ndac.router.server.AbstractProtocolParser;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.socket.ClientWorkerInterface;

/**
 * Pro-Bel SW-P-02, for one matrix and level fixed at construction. A message is SOM (0xFF), the
 * command, its data bytes (7 bits each) and a checksum (two's complement of the sum of command
 * and data, 7 bits). The multiplier byte holds destination DIV 128 in bits 4-6 and source DIV 128
 * in bits 0-2. Commands: 01 interrogate (multiplier, destination), answered by 03 tally
 * (multiplier, destination, source); 02 connect (multiplier, destination, source), answered, like
 * every change, by 04 connected. A message with a bad checksum is dropped.
 */
public class ProbelSWP02ProtocolParser extends AbstractProtocolParser
{
  public static final int SOM = 0xFF;
  public static final int INTERROGATE = 0x01, CONNECT = 0x02, TALLY = 0x03, CONNECTED = 0x04;

  private final int matrixID;
  private final int levelID;

  public ProbelSWP02ProtocolParser(int matrixID, int levelID, RouterCommandHandler handler, ClientWorkerInterface worker)
  {
    super(handler, worker);
    this.matrixID = matrixID;
    this.levelID = levelID;
  }

  private static int dataLength(int command)
  {
    return command == INTERROGATE ? 2 : command == CONNECT || command == TALLY || command == CONNECTED ? 3 : -1;
  }

  @Override
  protected int parse(byte[] b)
  {
    int i = 0;
    while (true)
    {
      while (i < b.length && (b[i] & 0xFF) != SOM)
        i++;
      if (i + 1 >= b.length)
        return i;
      int cmd = b[i + 1] & 0xFF;
      int len = dataLength(cmd);
      if (len < 0)
      {
        i++;
        continue;
      }
      if (i + 3 + len > b.length)
        return i;
      int sum = cmd;
      for (int k = 0; k < len; k++)
        sum += b[i + 2 + k] & 0xFF;
      if ((-sum & 0x7F) == (b[i + 2 + len] & 0xFF))
        handle(cmd, b, i + 2);
      i += 3 + len;
    }
  }

  private void handle(int cmd, byte[] b, int at)
  {
    int dest = ((b[at] & 0x70) << 3) | (b[at + 1] & 0x7F);
    if (cmd == INTERROGATE)
      worker.submitMessage(message(TALLY, dest, status(matrixID, levelID, dest)));
    else if (cmd == CONNECT)
      take(matrixID, levelID, dest, ((b[at] & 0x07) << 7) | (b[at + 2] & 0x7F));
  }

  @Override
  public void crosspointChanged(LogicalRouter router, CrosspointCommand command)
  {
    if (router.getRouterId() == matrixID && command.getLevel() == levelID)
      worker.submitMessage(message(CONNECTED, command.getDest(), command.getSource()));
  }

  /** A tally or connected message; a negative source is sent as 1023 (none). */
  public static byte[] message(int command, int dest, int source)
  {
    if (source < 0)
      source = 1023;
    byte[] m = { (byte) SOM, (byte) command, (byte) (((dest >> 7) << 4) | (source >> 7)), (byte) (dest & 0x7F), (byte) (source & 0x7F), 0 };
    int sum = 0;
    for (int k = 1; k < 5; k++)
      sum += m[k] & 0xFF;
    m[5] = (byte) (-sum & 0x7F);
    return m;
  }
}
