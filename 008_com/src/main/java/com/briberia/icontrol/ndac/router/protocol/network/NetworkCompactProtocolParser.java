package com.briberia.icontrol.ndac.router.protocol.network;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.ndac.router.server.AbstractProtocolParser;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.socket.ClientWorkerInterface;

import java.nio.charset.StandardCharsets;

/**
 * The ASCII routing protocol of Network routers, one command a line, for one matrix:
 * "x l&lt;level&gt; &lt;in&gt;:&lt;out&gt;[,&lt;out&gt;...]" takes (each set crosspoint is then told
 * as "x l&lt;level&gt; &lt;in&gt; &lt;out&gt;"), "s l&lt;level&gt; &lt;out&gt;" asks the input at an
 * output (answered the same way, input -1 when none), "ping" is answered "pong". A line it cannot
 * read is answered "? &lt;line&gt;".
 */
public class NetworkCompactProtocolParser extends AbstractProtocolParser
{
  private final int matrixID;

  public NetworkCompactProtocolParser(int matrixID, RouterCommandHandler handler, ClientWorkerInterface worker)
  {
    super(handler, worker);
    this.matrixID = matrixID;
  }

  @Override
  protected int parse(byte[] b)
  {
    int start = 0;
    for (int i = 0; i < b.length; i++)
      if (b[i] == '\n' || b[i] == '\r')
      {
        String line = new String(b, start, i - start, StandardCharsets.US_ASCII).trim();
        if (!line.isEmpty())
          handle(line);
        start = i + 1;
      }
    return start;
  }

  private void handle(String line)
  {
    String[] w = line.split("\\s+");
    try
    {
      if (w[0].equals("ping"))
        send("pong");
      else if (w[0].equals("x") && w.length == 3 && w[1].startsWith("l"))
      {
        int level = Integer.parseInt(w[1].substring(1));
        String[] io = w[2].split(":");
        int in = Integer.parseInt(io[0]);
        for (String out : io[1].split(","))
          take(matrixID, level, Integer.parseInt(out), in);
      }
      else if (w[0].equals("s") && w.length == 3 && w[1].startsWith("l"))
      {
        int level = Integer.parseInt(w[1].substring(1));
        int out = Integer.parseInt(w[2]);
        send("x l" + level + " " + status(matrixID, level, out) + " " + out);
      }
      else
        send("? " + line);
    }
    catch (RuntimeException e)
    {
      send("? " + line);
    }
  }

  private void send(String line)
  {
    worker.submitMessage((line + "\n").getBytes(StandardCharsets.US_ASCII));
  }

  @Override
  public void crosspointChanged(LogicalRouter router, CrosspointCommand command)
  {
    if (router.getRouterId() == matrixID)
      send("x l" + command.getLevel() + " " + command.getSource() + " " + command.getDest());
  }
}
