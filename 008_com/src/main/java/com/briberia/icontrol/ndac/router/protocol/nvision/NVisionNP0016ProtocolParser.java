package com.briberia.icontrol.ndac.router.protocol.nvision;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.ndac.router.server.AbstractProtocolParser;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.socket.ClientWorkerInterface;

/**
 * NP0016 router control for one matrix. Every message has an 8-byte big-endian header: protocol
 * 0x0016, the length of the payload, a sequence number echoed in the reply, and the command.
 * Commands: 0x0001 take (level, destination, source), answered 0x8001 with the same fields and a
 * status (0 done, 1 refused); 0x0002 status (level, destination), answered 0x8002 (level,
 * destination, source; 0xFFFF when none). Crosspoint changes are told as 0x0003 (level,
 * destination, source) with sequence 0 when tallies is set. Each field is 16 bits; a message with
 * another protocol is dropped.
 */
public class NVisionNP0016ProtocolParser extends AbstractProtocolParser
{
  public static final int PROTOCOL = 0x0016;
  public static final int TAKE = 0x0001, STATUS = 0x0002, CHANGED = 0x0003, REPLY = 0x8000;

  private final int matrixID;
  private final boolean tallies;

  public NVisionNP0016ProtocolParser(int matrixID, RouterCommandHandler handler, ClientWorkerInterface worker, boolean tallies)
  {
    super(handler, worker);
    this.matrixID = matrixID;
    this.tallies = tallies;
  }

  private static int u16(byte[] b, int at)
  {
    return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
  }

  @Override
  protected int parse(byte[] b)
  {
    int i = 0;
    while (i + 8 <= b.length)
    {
      int length = u16(b, i + 2);
      if (i + 8 + length > b.length)
        break;
      if (u16(b, i) == PROTOCOL)
        handle(u16(b, i + 4), u16(b, i + 6), b, i + 8, length);
      i += 8 + length;
    }
    return i;
  }

  private void handle(int sequence, int command, byte[] b, int at, int length)
  {
    if (command == TAKE && length >= 6)
    {
      int level = u16(b, at), dest = u16(b, at + 2), source = u16(b, at + 4);
      boolean ok = take(matrixID, level, dest, source);
      worker.submitMessage(message(sequence, TAKE | REPLY, level, dest, source, ok ? 0 : 1));
    }
    else if (command == STATUS && length >= 4)
    {
      int level = u16(b, at), dest = u16(b, at + 2);
      worker.submitMessage(message(sequence, STATUS | REPLY, level, dest, status(matrixID, level, dest) & 0xFFFF));
    }
  }

  @Override
  public void crosspointChanged(LogicalRouter router, CrosspointCommand command)
  {
    if (tallies && router.getRouterId() == matrixID)
      worker.submitMessage(message(0, CHANGED, command.getLevel(), command.getDest(), command.getSource()));
  }

  /** A message with the header and the 16-bit fields. */
  public static byte[] message(int sequence, int command, int... fields)
  {
    byte[] m = new byte[8 + 2 * fields.length];
    int[] header = { PROTOCOL, 2 * fields.length, sequence, command };
    for (int k = 0; k < 4; k++)
    {
      m[2 * k] = (byte) (header[k] >> 8);
      m[2 * k + 1] = (byte) header[k];
    }
    for (int k = 0; k < fields.length; k++)
    {
      m[8 + 2 * k] = (byte) (fields[k] >> 8);
      m[9 + 2 * k] = (byte) fields[k];
    }
    return m;
  }
}
