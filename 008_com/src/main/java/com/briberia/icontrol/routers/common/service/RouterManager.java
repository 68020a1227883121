/*
 * Keeps one process-wide runtime of routers: a table of driver names, physical routers (drivers)
 * and logical routers, each keyed by name, plus one router service per logical router. Loading
 * sets the name, merges frame types, builds physical routers, then builds logical routers. That
 * order matters, because building a logical level asks getPhysicalLevelOwner for the physical
 * router that now holds its level. Drivers call handleCrosspoint and handleLevelState, which pass
 * each report to every logical level bound to the reported physical level ID. The maps are guarded
 * by the instance monitor. Calls into drivers and services run on snapshot copies, outside the
 * lock.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelRuntimeEquipment;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.SystemGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs the routers of the configuration: the physical routers (their drivers) and the logical
 * routers mapped onto them through the system graph, with one router service per logical router.
 * Drivers report crosspoints and level states here; they go on to the logical levels mapped on
 * the physical level.
 */
public class RouterManager
{
  private static final Log log = LogFactory.getLog(RouterManager.class);
  private static final RouterManager INSTANCE = new RouterManager();

  /** Told when the configuration changed and should be saved. */
  public interface SaveListener
  {
    void save(RouterManagerData routerManagerData);
  }

  private String routerManagerName;
  private RouterManagerData routerManagerData;
  /**
   * Registered driver name to driver class name; addPhysicalRouters looks a configured driver up
   * here first and otherwise treats it as a class name.
   */
  private final Map<String, String> drivers = new LinkedHashMap<String, String>();
  private final Map<String, String> redundancyDrivers = new LinkedHashMap<String, String>();
  /**
   * The three maps are LinkedHashMaps keyed by router name, so start, stop, the update timer and
   * the command fan-out visit routers in the order they were added; a put under an existing name
   * replaces the entry.
   */
  private final Map<String, PhysicalRouterImpl> physicalRouters = new LinkedHashMap<String, PhysicalRouterImpl>();
  private final Map<String, LogicalRouterImpl> logicalRouters = new LinkedHashMap<String, LogicalRouterImpl>();
  private final Map<String, RouterService> services = new LinkedHashMap<String, RouterService>();
  /**
   * buildLevel resolves every port mapping through this graph, so it must be set before
   * addLogicalRouters runs.
   */
  private SystemGraph systemGraph = new SystemGraph();
  private SaveListener saveListener;
  private boolean sending;
  /**
   * At most one timer exists at a time: startDataUpdateSender cancels the previous one, and stop
   * cancels it and sets it back to null.
   */
  private Timer updateTimer;

  public static RouterManager getInstance()
  {
    return INSTANCE;
  }

  public synchronized void registerDriver(String name, String className)
  {
    drivers.put(name, className);
  }

  public synchronized Map<String, String> getRegisteredDrivers()
  {
    // Returns a copy, so callers cannot change the registry through it.
    return new LinkedHashMap<String, String>(drivers);
  }

  public synchronized Map<String, String> getRedundancyDrivers()
  {
    return new LinkedHashMap<String, String>(redundancyDrivers);
  }

  /**
   * Runs the driver registrators named (comma separated DriverReg classes) by the system property
   * com.briberia.icontrol.routers.DriverRegs.
   */
  public void updateAvailableDrivers()
  {
    // The empty default splits into one empty string, which the trim check skips. For example, "
    // a.B , ,c.D" runs a.B and then c.D.
    String regs = System.getProperty("com.briberia.icontrol.routers.DriverRegs", "");
    for (String name : regs.split(","))
      if (name.trim().length() > 0)
        try
        {
          ((com.briberia.icontrol.routers.common.DriverReg) Class.forName(name.trim()).getDeclaredConstructor().newInstance()).register();
        }
        catch (Exception e)
        {
          log.error("updateAvailableDrivers - cannot run " + name, e);
        }
  }

  public synchronized String getRouterManagerName()
  {
    return routerManagerName;
  }

  public synchronized void setRouterManagerName(String name)
  {
    routerManagerName = name;
  }

  /** The configuration last loaded. */
  public synchronized RouterManagerData getRouterManagerData()
  {
    return routerManagerData;
  }

  public synchronized void setSaveListener(SaveListener listener)
  {
    saveListener = listener;
  }

  /** Asks the save listener to store the current configuration. */
  public void save()
  {
    SaveListener l;
    RouterManagerData d;
    // Listener and data are read under the lock, but the listener is called after it is released,
    // so a slow save does not hold up other callers of the manager.
    synchronized (this)
    {
      l = saveListener;
      d = routerManagerData;
    }
    if (l != null && d != null)
      l.save(d);
  }

  public synchronized SystemGraph getSystemGraph()
  {
    return systemGraph;
  }

  public synchronized void setSystemGraph(SystemGraph systemGraph)
  {
    this.systemGraph = systemGraph;
  }

  public synchronized void addFrameTypes(RouterManagerData data)
  {
    // The first data given becomes the configuration, and the loop then skips it because it is the
    // same object. Later data has its frame types merged in through addFrameType, which replaces
    // any frame type of the same name.
    if (routerManagerData == null)
      routerManagerData = data;
    for (FrameType f : data.getFrameTypes().values())
      if (routerManagerData != data)
        routerManagerData.addFrameType(f);
  }

  /** Makes each physical router's driver (its class, or a registered driver name) and levels. */
  public synchronized void addPhysicalRouters(RouterManagerData data)
  {
    routerManagerData = data;
    for (PhysicalRouterData d : data.getPhysicalRouters())
    {
      // A driver value such as a registered name "X" resolves to its class; any other value is
      // used as a class name directly. A null or empty result gives a plain PhysicalRouterImpl.
      String cls = drivers.containsKey(d.getDriverClass()) ? drivers.get(d.getDriverClass()) : d.getDriverClass();
      PhysicalRouterImpl router;
      try
      {
        // The class is built through its no-argument constructor and must extend
        // PhysicalRouterImpl; otherwise the cast fails and the catch below skips this router.
        router = cls == null || cls.isEmpty() ? new PhysicalRouterImpl()
                 : (PhysicalRouterImpl) Class.forName(cls).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
        log.error("addPhysicalRouters - cannot create driver " + cls + " of " + d.getRouterName(), e);
        // A router that cannot be made is skipped, and any earlier router of that name stays in
        // the map, still running.
        continue;
      }
      router.init(d.getRouterName(), d.getPortProperties());
      for (PhysicalLevelData l : d.getLevels())
        router.addLevel(new PhysicalLevel(l.getLevelId(), l.getLevelName(), l.getFrameId(), l.getSourceLabels().length, l.getDestLabels().length));
      // The replaced driver is stopped. The new one is not started here; start() does that.
      PhysicalRouterImpl old = physicalRouters.put(d.getRouterName(), router);
      if (old != null && old != router)
        old.stop();
    }
  }

  /**
   * Makes the logical routers and maps each level onto the physical router level equipment its
   * destinations are mapped to in the system graph; then starts a router service for each.
   */
  public void addLogicalRouters(RouterManagerData data)
  {
    // Routers are collected under the lock so that their services can be stopped and started after
    // it is released.
    List<LogicalRouterImpl> added = new ArrayList<LogicalRouterImpl>();
    synchronized (this)
    {
      routerManagerData = data;
      for (LogicalRouterData d : data.getLogicalRouters())
      {
        LogicalRouterImpl router = new LogicalRouterImpl(d.getRouterId(), d.getRouterName(), d.getNumberOfSources(), d.getNumberOfDestinations());
        router.setAutoUpdateLabels(d.isAutoUpdateLabels());
        for (LogicalLevelData ld : d.getLevels())
          router.addLevel(buildLevel(d, ld));
        logicalRouters.put(d.getRouterName(), router);
        added.add(router);
      }
    }
    // Without this property no service is made, though the logical routers are still built and
    // registered.
    String serviceClass = System.getProperty("com.briberia.RouterServiceClass");
    if (serviceClass != null)
      for (LogicalRouterImpl r : added)
        try
        {
          RouterService old;
          synchronized (this)
          {
            old = services.remove(r.getRouterName());
          }
          // the old service goes first: the new one is published under the same name
          if (old != null)
            old.stopService();
          // The service class needs a public constructor taking a LogicalRouter; init gets the
          // manager name and the router name.
          RouterService s = (RouterService) Class.forName(serviceClass).getConstructor(LogicalRouter.class).newInstance(r);
          s.init(getRouterManagerName(), r.getRouterName());
          synchronized (this)
          {
            services.put(r.getRouterName(), s);
          }
        }
        catch (Exception e)
        {
          // On failure this router has no service, and any old one has already been stopped.
          log.error("addLogicalRouters - cannot start router service " + serviceClass + " for " + r.getRouterName(), e);
        }
  }

  /**
   * Resolves each logical source to a graph input and each logical destination to a graph output.
   * When a destination lands on physical router level equipment, the index of that output within
   * the equipment's outputs is kept as the physical destination number. For example, if
   * destination 3 maps to an output that is outs[5] of that equipment, physicalDest[3] is 5.
   * target is the last such equipment found, and the level is bound to the physical router that
   * currently owns that equipment's level ID.
   */
  private LogicalLevelImpl buildLevel(LogicalRouterData d, LogicalLevelData ld)
  {
    LogicalLevelImpl level = new LogicalLevelImpl(ld.getLevelId(), ld.getLevelName(), d.getNumberOfSources(), d.getNumberOfDestinations());
    copy(ld.getSourceLabels(), level.getSourceLabels());
    copy(ld.getDestLabels(), level.getDestLabels());
    // The arrays are sized by the router, not by the mappings: extra mappings are ignored, and a
    // missing or null mapping leaves a null port.
    Input[] sources = new Input[d.getNumberOfSources()];
    Output[] dests = new Output[d.getNumberOfDestinations()];
    int[] physicalDest = new int[dests.length];
    PhysicalRouterLevelRuntimeEquipment target = null;
    PhysicalPortData[] sm = ld.getSourceMappings();
    for (int i = 0; sm != null && i < sm.length && i < sources.length; i++)
      if (sm[i] != null)
      {
        Equipment e = systemGraph.getEquipment(sm[i].getEquipmentUID());
        sources[i] = e == null ? null : e.getInput(sm[i].getPortID());
      }
    PhysicalPortData[] dm = ld.getDestMappings();
    for (int i = 0; i < dests.length; i++)
    {
      // -1 marks a destination with no physical counterpart.
      physicalDest[i] = -1;
      if (dm == null || i >= dm.length || dm[i] == null)
        continue;
      Equipment e = systemGraph.getEquipment(dm[i].getEquipmentUID());
      dests[i] = e == null ? null : e.getOutput(dm[i].getPortID());
      if (e instanceof PhysicalRouterLevelRuntimeEquipment && dests[i] != null)
      {
        target = (PhysicalRouterLevelRuntimeEquipment) e;
        Output[] outs = e.getOutputs();
        // Outputs are matched by identity; if the same output appeared twice, the last index would
        // win.
        for (int o = 0; o < outs.length; o++)
          if (outs[o] == dests[i])
            physicalDest[i] = o;
      }
    }
    level.setMappings(sources, dests);
    // the physical router now running the level (the graph may predate a reload)
    PhysicalRouter owner = target == null ? null : getPhysicalLevelOwner(target.getPhysicalLevelID());
    // If no running physical router has the level, the level stays unbound, and handleCrosspoint
    // and handleLevelState skip it.
    if (owner instanceof PhysicalRouterImpl)
      level.setPhysical((PhysicalRouterImpl) owner, (PhysicalLevel) owner.getLevel(target.getPhysicalLevelID()), physicalDest);
    return level;
  }

  private static void copy(String[] from, String[] to)
  {
    // A null source array leaves the new labels as they are; otherwise the shorter length is
    // copied, so 3 labels into 5 slots fill slots 0 to 2.
    if (from != null)
      System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
  }

  /** Replaces all routers by those of the configuration (the system graph stays). */
  public void loadRouterManagerData(RouterManagerData data)
  {
    // Each step takes the lock on its own, so other threads may see a half-loaded state between
    // steps. Routers named in data replace those of the same name, and routers not in data stay
    // until stop().
    setRouterManagerName(data.getRouterManagerName());
    addFrameTypes(data);
    addPhysicalRouters(data);
    addLogicalRouters(data);
  }

  public synchronized Collection<LogicalRouter> getLogicalRouters()
  {
    return new ArrayList<LogicalRouter>(logicalRouters.values());
  }

  public synchronized LogicalRouter getLogicalRouter(String name)
  {
    return logicalRouters.get(name);
  }

  public synchronized LogicalRouter getLogicalRouter(int routerId)
  {
    // Linear scan that returns the first router with that ID; checkValidity keeps these IDs unique
    // in a configuration.
    for (LogicalRouterImpl r : logicalRouters.values())
      if (r.getRouterId() == routerId)
        return r;
    return null;
  }

  /** The physical router that has the physical level. */
  public synchronized PhysicalRouter getPhysicalLevelOwner(int physicalLevelId)
  {
    // Returns the first router, in insertion order, that holds a level with this ID.
    for (PhysicalRouterImpl r : physicalRouters.values())
      if (r.getLevel(physicalLevelId) != null)
        return r;
    return null;
  }

  public void start()
  {
    // Drivers are started from a snapshot, outside the lock.
    for (PhysicalRouterImpl r : physicalRoutersCopy())
      r.start();
  }

  /** Stops the services and drivers and forgets the routers. */
  public void stop()
  {
    // Services are taken out and the timer cancelled under the lock. Services are then stopped
    // before the drivers, and the maps are cleared last.
    List<RouterService> s;
    synchronized (this)
    {
      s = new ArrayList<RouterService>(services.values());
      services.clear();
      if (updateTimer != null)
        updateTimer.cancel();
      updateTimer = null;
    }
    for (RouterService service : s)
      service.stopService();
    for (PhysicalRouterImpl r : physicalRoutersCopy())
      r.stop();
    synchronized (this)
    {
      physicalRouters.clear();
      logicalRouters.clear();
    }
  }

  private synchronized List<PhysicalRouterImpl> physicalRoutersCopy()
  {
    return new ArrayList<PhysicalRouterImpl>(physicalRouters.values());
  }

  /** Every period ms, the drivers report the crosspoints of levels that changed meanwhile. */
  public synchronized void startDataUpdateSender(long period)
  {
    if (updateTimer != null)
      updateTimer.cancel();
    // A daemon timer, so it does not keep the JVM alive. The first run comes after one period:
    // with 1000, at 1 s and then every second.
    updateTimer = new Timer("RouterManager data update sender", true);
    updateTimer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        // A fresh snapshot each tick, so routers replaced by a reload are picked up on the next
        // run.
        for (PhysicalRouterImpl r : physicalRoutersCopy())
          r.sendInitialUpdates();
      }
    }, period, period);
  }

  /** Marks that a driver is reporting a batch of crosspoints. */
  public synchronized void setSending(boolean sending)
  {
    this.sending = sending;
  }

  public synchronized boolean isSending()
  {
    return sending;
  }

  /** A driver reports a crosspoint of a physical level; the logical levels mapped on it follow. */
  public void handleCrosspoint(CrosspointCommand command)
  {
    // toLogicalDests turns the physical destination into zero or more logical destinations, and
    // each gets crosspointChanged. The reported source number is passed through unchanged.
    for (LogicalRouterImpl r : logicalRoutersCopy())
      for (LogicalLevelImpl l : r.getLevels())
        if (l.getPhysicalLevel() != null && l.getPhysicalLevel().getLevelId() == command.getLevel())
          for (int d : l.toLogicalDests(command.getDest()))
            r.crosspointChanged(l, command.getSource(), d);
  }

  /** A driver reports a level state (LevelStateCommand: 0 enabled, 1 disabled). */
  public void handleLevelState(RouterCommand command)
  {
    // Only LevelStateCommand is accepted; any other command type fails this cast. A type of 0
    // enables the level, and any other value disables it.
    LevelStateCommand c = (LevelStateCommand) command;
    for (LogicalRouterImpl r : logicalRoutersCopy())
      for (LogicalLevelImpl l : r.getLevels())
        if (l.getPhysicalLevel() != null && l.getPhysicalLevel().getLevelId() == c.getLevelId())
          r.setLevelEnabled(l.getLevelId(), c.getType() == 0);
  }

  private synchronized List<LogicalRouterImpl> logicalRoutersCopy()
  {
    return new ArrayList<LogicalRouterImpl>(logicalRouters.values());
  }

  /**
   * Copies what users set at run time (salvos, groups, views, monitors, exclusions, free sources)
   * from a router being replaced to its new version.
   */
  public static void restoreDynamicConfig(LogicalRouter oldRouter, LogicalRouterImpl newRouter) throws Exception
  {
    // Salvos and groups are re-added under their old category names, with each item cast to the
    // kind its category holds.
    for (Iterator<Category> it = oldRouter.getSalvoCategories(); it.hasNext();)
    {
      Category c = it.next();
      for (Object s : c.getItems().values())
        newRouter.addSalvo(c.getName(), (Salvo) s);
    }
    for (Iterator<Category> it = oldRouter.getDestGroupCategories(); it.hasNext();)
    {
      Category c = it.next();
      for (Object g : c.getItems().values())
        newRouter.addDestGroup(c.getName(), (DestGroup) g);
    }
    for (Iterator<Category> it = oldRouter.getSrcGroupCategories(); it.hasNext();)
    {
      Category c = it.next();
      for (Object g : c.getItems().values())
        newRouter.addSrcGroup(c.getName(), (SrcGroup) g);
    }
    for (Iterator<RouterView> it = oldRouter.getRouterViews(); it.hasNext();)
      newRouter.addRouterView(it.next());
    for (Iterator<MonitoringOutput> it = oldRouter.getMonitors(); it.hasNext();)
      newRouter.addMonitor(it.next());
    for (Iterator it = oldRouter.getExclusions(); it.hasNext();)
    {
      ExclusionCommand e = (ExclusionCommand) it.next();
      // Only the levels that the new router still has are kept. For example, an exclusion on
      // levels {1, 4} becomes {1} when level 4 is gone, and it is still set even if no level
      // remains. One exclusion is set for each source.
      List<Integer> kept = new ArrayList<Integer>();
      for (int l : e.getLevels())
        if (newRouter.getLevel(l) != null)
          kept.add(l);
      int[] levels = new int[kept.size()];
      for (int i = 0; i < levels.length; i++)
        levels[i] = kept.get(i);
      for (int s : e.getSources())
        newRouter.setExclusion(s, e.getDest(), levels, e.getComment());
    }
    // Free sources are copied only for levels present in both routers, over the new level's
    // destination count, and only where the old value is non-negative.
    for (int levelId : oldRouter.getLevelIds())
    {
      Level nl = newRouter.getLevel(levelId);
      if (nl == null)
        continue;
      for (int d = 0; d < nl.getNumberOfDestinations(); d++)
        if (oldRouter.getFreeSourceId(levelId, d) >= 0)
          newRouter.setFreeSourceId(levelId, d, oldRouter.getFreeSourceId(levelId, d));
    }
  }
}
