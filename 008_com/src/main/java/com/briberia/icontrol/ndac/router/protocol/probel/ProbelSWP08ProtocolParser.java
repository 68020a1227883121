package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.ndac.router.server.AbstractProtocolParser;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.socket.ClientWorkerInterface;

import java.io.ByteArrayOutputStream;

/**
 * Pro-Bel SW-P-08. A message is DLE STX, the data (command byte first), BTC (data byte count) and
 * CHK (two's complement of the sum of data and BTC), DLE ETX; a DLE inside is sent twice. Each
 * good message is answered DLE ACK, a bad one DLE NAK. The matrix/level byte holds the matrix
 * (router ID) in its high nibble and the level in its low one; the multiplier byte holds
 * destination DIV 128 in bits 4-6 and source DIV 128 in bits 0-2. Commands: 01 interrogate,
 * answered by 03 tally; 02 connect, answered (and every change told) by 04 connected; 21 tally
 * dump request, answered by a tally per destination.
 */
public class ProbelSWP08ProtocolParser extends AbstractProtocolParser
{
  public static final int DLE = 0x10, STX = 0x02, ETX = 0x03, ACK = 0x06, NAK = 0x15;
  public static final int INTERROGATE = 0x01, CONNECT = 0x02, TALLY = 0x03, CONNECTED = 0x04, TALLY_DUMP_REQUEST = 0x15;

  public ProbelSWP08ProtocolParser(RouterCommandHandler handler, ClientWorkerInterface worker)
  {
    super(handler, worker);
  }

  @Override
  protected int parse(byte[] b)
  {
    int used = 0;
    int i = 0;
    while (true)
    {
      // find DLE STX
      while (i + 1 < b.length && !((b[i] & 0xFF) == DLE && (b[i + 1] & 0xFF) == STX))
        i++;
      if (i + 1 >= b.length)
        return Math.max(used, b.length - 1);
      int start = i;
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      int j = i + 2;
      boolean complete = false;
      while (j + 1 < b.length)
      {
        int c = b[j] & 0xFF;
        if (c == DLE)
        {
          int n = b[j + 1] & 0xFF;
          if (n == DLE)
          {
            data.write(DLE);
            j += 2;
            continue;
          }
          if (n == ETX)
          {
            complete = true;
            j += 2;
            break;
          }
          // a new DLE STX: the message was cut; restart from there
          break;
        }
        data.write(c);
        j++;
      }
      if (!complete)
      {
        if (j + 1 < b.length)
        {
          worker.submitMessage(new byte[] { DLE, NAK });
          i = j;
          used = j;
          continue;
        }
        return start;
      }
      handle(data.toByteArray());
      i = j;
      used = j;
    }
  }

  private void handle(byte[] m)
  {
    int n = m.length;
    if (n < 3 || (m[n - 2] & 0xFF) != n - 2 || checksum(m, n - 1) != (m[n - 1] & 0xFF))
    {
      worker.submitMessage(new byte[] { DLE, NAK });
      return;
    }
    worker.submitMessage(new byte[] { DLE, ACK });
    int cmd = m[0] & 0xFF;
    int matrix = n > 1 ? (m[1] & 0xF0) >> 4 : 0;
    int level = n > 1 ? m[1] & 0x0F : 0;
    if (cmd == INTERROGATE && n >= 6)
    {
      int dest = ((m[2] & 0x70) << 3) | (m[3] & 0x7F);
      worker.submitMessage(frame(TALLY, matrix, level, dest, status(matrix, level, dest)));
    }
    else if (cmd == CONNECT && n >= 7)
    {
      int dest = ((m[2] & 0x70) << 3) | (m[3] & 0x7F);
      int source = ((m[2] & 0x07) << 7) | (m[4] & 0x7F);
      take(matrix, level, dest, source);
    }
    else if (cmd == TALLY_DUMP_REQUEST && n >= 4)
    {
      for (int d = 0; d < destinations(matrix); d++)
      {
        int s = status(matrix, level, d);
        if (s >= 0)
          worker.submitMessage(frame(TALLY, matrix, level, d, s));
      }
    }
  }

  @Override
  public void crosspointChanged(LogicalRouter router, CrosspointCommand command)
  {
    if (router.getRouterId() < 16 && command.getLevel() < 16)
      worker.submitMessage(frame(CONNECTED, router.getRouterId(), command.getLevel(), command.getDest(), command.getSource()));
  }

  /** The sum of the first n bytes, two's complement, 8 bits. */
  static int checksum(byte[] m, int n)
  {
    int sum = 0;
    for (int i = 0; i < n; i++)
      sum += m[i] & 0xFF;
    return -sum & 0xFF;
  }

  /** A framed tally or connected message; a negative source is sent as 1023 (none). */
  public static byte[] frame(int command, int matrix, int level, int dest, int source)
  {
    if (source < 0)
      source = 1023;
    byte[] data = { (byte) command, (byte) ((matrix << 4) | (level & 0x0F)), (byte) (((dest >> 7) << 4) | (source >> 7)),
                    (byte) (dest & 0x7F), (byte) (source & 0x7F), 5, 0 };
    data[6] = (byte) checksum(data, 6);
    return wrap(data);
  }

  /** DLE STX, the bytes with DLE doubled, DLE ETX. */
  public static byte[] wrap(byte[] data)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(DLE);
    out.write(STX);
    for (byte x : data)
    {
      out.write(x);
      if ((x & 0xFF) == DLE)
        out.write(DLE);
    }
    out.write(DLE);
    out.write(ETX);
    return out.toByteArray();
  }
}
