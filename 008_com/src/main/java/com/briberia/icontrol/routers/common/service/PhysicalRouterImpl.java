package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * A physical router driven by a driver (a subclass named in the configuration and made by the
 * router manager). Takes are queued and handed to the driver; a driver that does not handle
 * crosspoints (the base class) acts as a router with no hardware: it sets the crosspoint and
 * reports it at once. Drivers report crosspoints and level states to the router manager.
 */
public class PhysicalRouterImpl implements PhysicalRouter
{
  protected final Collection<Level> m_levels = new ArrayList<Level>();
  private final List<RouterCommand> queue = new LinkedList<RouterCommand>();
  private String routerName;
  private Properties portProperties = new Properties();
  private boolean started;

  public void init(String routerName, Properties portProperties)
  {
    this.routerName = routerName;
    if (portProperties != null)
      this.portProperties = portProperties;
  }

  public String getRouterName()
  {
    return routerName;
  }

  public Properties getPortProperties()
  {
    return portProperties;
  }

  public synchronized void addLevel(PhysicalLevel level)
  {
    m_levels.add(level);
  }

  public synchronized Level getLevel(int levelId)
  {
    for (Level l : m_levels)
      if (l.getLevelId() == levelId)
        return l;
    return null;
  }

  public synchronized Collection<Level> getLevels()
  {
    return new ArrayList<Level>(m_levels);
  }

  public void start()
  {
    started = true;
  }

  public void stop()
  {
    started = false;
  }

  public boolean isStarted()
  {
    return started;
  }

  /** Queues a take and lets the driver work the queue. */
  public void sendCommand(RouterCommand command)
  {
    synchronized (queue)
    {
      queue.add(command);
      while (!queue.isEmpty())
      {
        Iterator<RouterCommand> it = queue.iterator();
        RouterCommand first = it.next();
        // the driver removes what it takes; a command it leaves is dropped here
        if (!handleCrosspointCommand(first, it))
          simulate(first);
        queue.remove(first);
      }
    }
  }

  private void simulate(RouterCommand command)
  {
    if (!(command instanceof CrosspointCommand))
      return;
    CrosspointCommand c = (CrosspointCommand) command;
    PhysicalLevel level = (PhysicalLevel) getLevel(c.getLevel());
    if (level == null || c.getDest() < 0 || c.getDest() >= level.getNumberOfDestinations())
      return;
    level.setDestStatus(c.getSource(), c.getDest());
    level.markUpdated();
    RouterManager.getInstance().handleCrosspoint(new CrosspointCommandImpl(c.getSource(), c.getDest(), c.getLevel(), 0));
  }

  /**
   * A driver takes the crosspoint commands it handles (firstCommand, then more from commands,
   * removing them) and returns true; false leaves the command to the base class.
   */
  protected boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands)
  {
    return false;
  }

  /** Reports a level state change (LevelStateCommand) to the router manager. */
  protected void sendLevelState(RouterCommand command)
  {
    RouterManager.getInstance().handleLevelState(command);
  }

  /** Reports the crosspoints of the levels changed since the last report. */
  protected void sendInitialUpdates()
  {
    for (Level l : getLevels())
    {
      PhysicalLevel level = (PhysicalLevel) l;
      if (!level.takeUpdated())
        continue;
      for (int d = 0; d < level.getNumberOfDestinations(); d++)
        if (level.getDestStatus(d) >= 0)
          RouterManager.getInstance().handleCrosspoint(new CrosspointCommandImpl(level.getDestStatus(d), d, level.getLevelId(), 0));
    }
  }
}
