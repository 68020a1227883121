package com.briberia.icontrol.ndac.router.server;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;

import java.io.ByteArrayOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the NDAC protocol parsers: keeps the bytes not parsed yet, runs takes and status
 * requests against the handler's logical routers and hears crosspoint changes to tally them.
 */
public abstract class AbstractProtocolParser implements ProtocolParser, RouterCommandHandler.Listener
{
  private static final Log log = LogFactory.getLog(AbstractProtocolParser.class);

  protected final RouterCommandHandler handler;
  protected final ClientWorkerInterface worker;
  private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

  protected AbstractProtocolParser(RouterCommandHandler handler, ClientWorkerInterface worker)
  {
    this.handler = handler;
    this.worker = worker;
    handler.addListener(this);
  }

  public synchronized void parseCommand(byte[] data, int offset, int length)
  {
    pending.write(data, offset, length);
    byte[] buffer = pending.toByteArray();
    int used = parse(buffer);
    pending.reset();
    pending.write(buffer, used, buffer.length - used);
  }

  /** Parses whole messages from the start of the buffer; returns how many bytes were used. */
  protected abstract int parse(byte[] buffer);

  public void dispose()
  {
    handler.removeListener(this);
  }

  public void labelsChanged(LogicalRouter router)
  {
  }

  public abstract void crosspointChanged(LogicalRouter router, CrosspointCommand command);

  /** Routes source to dest on the level of the router; false when the router refuses. */
  protected boolean take(int matrixID, int levelID, int dest, int source)
  {
    LogicalRouter router = handler.getLogicalRouter(matrixID);
    if (router == null)
    {
      log.warn("take - no router " + matrixID);
      return false;
    }
    try
    {
      router.setCrosspoints(source, dest, new int[] { levelID }, getClass().getSimpleName());
      return true;
    }
    catch (Exception e)
    {
      log.warn("take - " + matrixID + "/" + levelID + " " + source + "->" + dest + " refused: " + e.getMessage());
      return false;
    }
  }

  /** The source routed to dest on the level, -1 when none or unknown. */
  protected int status(int matrixID, int levelID, int dest)
  {
    LogicalRouter router = handler.getLogicalRouter(matrixID);
    if (router == null)
      return -1;
    int[] ids = router.getLevelIds();
    int[] status = router.getCrosspointStatus(dest);
    for (int i = 0; i < ids.length && i < status.length; i++)
      if (ids[i] == levelID)
        return status[i];
    return -1;
  }

  /** The number of destinations of the router, 0 when unknown. */
  protected int destinations(int matrixID)
  {
    LogicalRouter router = handler.getLogicalRouter(matrixID);
    return router == null ? 0 : router.getNumberOfDestinations();
  }
}
