/*
 * Holds the levels of one logical router in a map kept in insertion order. Every per-level array
 * it returns (ids, labels, states, crosspoints) follows that same order, so callers pair them by
 * index. crosspointChanged serves both unmapped takes and reports from the physical router, and
 * fans each change out to the listeners and to monitors following the changed destination. Locks,
 * exclusions, labels and aliases live in the LogicalLevelImpl objects and are guarded by those
 * objects' own synchronization; each category map is guarded by locking the map itself.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;
import com.briberia.icontrol.routers.common.commands.RouterViewCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.RouterException;
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The router manager's logical router. A take is checked against the level (enabled), the ports
 * (in range), the destination's lock (free, expired or held by the same user) and the
 * exclusions; it then goes to the physical router the level is mapped on, whose report sets the
 * crosspoint, or is set at once on an unmapped level. Every change is told to the listeners.
 */
public class LogicalRouterImpl implements LogicalRouter
{
  private int routerId;
  private String routerName;
  /**
   * Router-wide counts, reported by getMatrixLayout; takes are range-checked against each level's
   * own counts instead.
   */
  private final int numberOfSources;
  private final int numberOfDestinations;
  /**
   * Keyed by level id. LinkedHashMap keeps insertion order, which fixes the index order of every
   * per-level array this class returns. Adding a level with an existing id replaces it but keeps
   * its original position.
   */
  private final Map<Integer, LogicalLevelImpl> levels = new LinkedHashMap<Integer, LogicalLevelImpl>();
  /**
   * Maps a category name to its Category. Each map is locked on itself by category() and by the
   * matching get*Categories method.
   */
  private final Map<String, Category> salvoCategories = new LinkedHashMap<String, Category>();
  private final Map<String, Category> destGroupCategories = new LinkedHashMap<String, Category>();
  private final Map<String, Category> srcGroupCategories = new LinkedHashMap<String, Category>();
  /**
   * Copy-on-write lists, so crosspointChanged can iterate monitors while others add or remove
   * them. The iterators handed out by getMonitors and getRouterViews are snapshots.
   */
  private final List<MonitoringOutput> monitors = new CopyOnWriteArrayList<MonitoringOutput>();
  private final List<RouterView> views = new CopyOnWriteArrayList<RouterView>();
  /**
   * Told after any narrower listener, for every change fired here, and the only listeners told of
   * locks, exclusions, salvos, groups, monitors, views and level changes.
   */
  private final List<LogicalRouterListener> routerListeners = new CopyOnWriteArrayList<LogicalRouterListener>();
  private final List<CrosspointListener> crosspointListeners = new CopyOnWriteArrayList<CrosspointListener>();
  private final List<TextMessageCommandListener> textListeners = new CopyOnWriteArrayList<TextMessageCommandListener>();
  private final List<SourceAliasListener> srcAliasListeners = new CopyOnWriteArrayList<SourceAliasListener>();
  private final List<DestAliasListener> destAliasListeners = new CopyOnWriteArrayList<DestAliasListener>();
  /**
   * Single-slot listeners set by the set*Listener methods. Each is told before the lists, and an
   * empty slot is skipped. They are volatile so a listener set on one thread is seen by the firing
   * threads.
   */
  private volatile CrosspointListener crosspointListener;
  private volatile SourceLabelListener sourceLabelListener;
  private volatile DestLabelListener destLabelListener;
  /**
   * Only stored and returned here; nothing in this class reads it.
   */
  private boolean autoUpdateLabels;

  public LogicalRouterImpl(int routerId, String routerName, int numberOfSources, int numberOfDestinations)
  {
    this.routerId = routerId;
    this.routerName = routerName;
    this.numberOfSources = numberOfSources;
    this.numberOfDestinations = numberOfDestinations;
  }

  /**
   * Replaces any level with the same id and fires no notification.
   */
  public synchronized void addLevel(LogicalLevelImpl level)
  {
    levels.put(level.getLevelId(), level);
  }

  /**
   * Copies the levels under the router lock, so callers can iterate them and call the levels' own
   * synchronized methods without holding this lock.
   */
  synchronized Collection<LogicalLevelImpl> getLevels()
  {
    return new ArrayList<LogicalLevelImpl>(levels.values());
  }

  public int getRouterId()
  {
    return routerId;
  }

  public void setRouterId(int routerId)
  {
    this.routerId = routerId;
  }

  public String getRouterName()
  {
    return routerName;
  }

  public void setRouterName(String routerName)
  {
    this.routerName = routerName;
  }

  public int getNumberOfSources()
  {
    return numberOfSources;
  }

  public int getNumberOfDestinations()
  {
    return numberOfDestinations;
  }

  public synchronized Level getLevel(int levelId)
  {
    return levels.get(levelId);
  }

  /**
   * An unknown level id is reported as DisabledLevelException, the same type used for a disabled
   * level.
   */
  private LogicalLevelImpl level(int levelId) throws DisabledLevelException
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null)
      throw new DisabledLevelException("Router " + routerName + " has no level " + levelId);
    return l;
  }

  public synchronized int[] getLevelIds()
  {
    int[] ids = new int[levels.size()];
    int i = 0;
    for (Integer id : levels.keySet())
      ids[i++] = id;
    return ids;
  }

  /**
   * Reads the names from a copy of the levels, in getLevelIds order.
   */
  public String[] getLevelLabels()
  {
    Collection<LogicalLevelImpl> ls = getLevels();
    String[] r = new String[ls.size()];
    int i = 0;
    for (LogicalLevelImpl l : ls)
      r[i++] = l.getLevelName();
    return r;
  }

  public boolean[] getLevelsState()
  {
    Collection<LogicalLevelImpl> ls = getLevels();
    boolean[] r = new boolean[ls.size()];
    int i = 0;
    for (LogicalLevelImpl l : ls)
      r[i++] = l.isEnabled();
    return r;
  }

  /**
   * Fires only on a real change: enabling an enabled level, disabling a disabled one, or an
   * unknown id does nothing. Disabling blocks new takes through check, but current crosspoints
   * stay, and lockCrosspoints still works on the level.
   */
  public void setLevelEnabled(int levelId, boolean enabled)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null || l.isEnabled() == enabled)
      return;
    l.setEnabled(enabled);
    LevelStateCommandImpl cmd = new LevelStateCommandImpl(levelId, enabled ? 0 : 1);
    for (LogicalRouterListener li : routerListeners)
      li.handleLevelState(cmd);
  }

  /**
   * An unknown level id is ignored. The new name is fired as type 0 even when it equals the old
   * one.
   */
  public void setLevelLabel(int levelId, String label)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null)
      return;
    l.setLevelName(label);
    LevelLabelCommand cmd = new LevelLabelCommand(0, levelId, label);
    for (LogicalRouterListener li : routerListeners)
      li.handleLevelLabel(cmd);
  }

  /**
   * Row i is a copy of the statuses of the i-th level in getLevelIds order, indexed by
   * destination; -1 marks a destination with no source.
   */
  public int[][] getAllCrosspointsStatus()
  {
    Collection<LogicalLevelImpl> ls = getLevels();
    int[][] r = new int[ls.size()][];
    int i = 0;
    for (LogicalLevelImpl l : ls)
      r[i++] = l.getDestStatuses();
    return r;
  }

  /**
   * Alternate spelling that delegates to getAllCrosspointsStatus.
   */
  public int[][] getAllCrossPointsStatus()
  {
    return getAllCrosspointsStatus();
  }

  /**
   * Levels may have different destination counts, so a dest outside a level's range gives -1 for
   * that level instead of throwing. Example: with levels of 16 and 8 destinations, dest 10 yields
   * the real source on the first level and -1 on the second.
   */
  public int[] getCrosspointStatus(int dest)
  {
    Collection<LogicalLevelImpl> ls = getLevels();
    int[] r = new int[ls.size()];
    int i = 0;
    for (LogicalLevelImpl l : ls)
      r[i++] = dest >= 0 && dest < l.getNumberOfDestinations() ? l.getDestStatus(dest) : -1;
    return r;
  }

  /**
   * A single row holding the router-wide source and destination counts.
   */
  public int[][] getMatrixLayout()
  {
    return new int[][] { { numberOfSources, numberOfDestinations } };
  }

  // ---- takes

  /** Checks a take against the level's rules. */
  private LogicalLevelImpl check(int levelId, int source, int dest, String user) throws RouterException
  {
    // The checks run in a fixed order (level exists, enabled, source in range, destination in
    // range, lock, exclusion), so the exception reports the first rule broken. Nothing changes
    // here, except that getLockOwner drops a lock whose expiry has passed.
    LogicalLevelImpl l = level(levelId);
    if (!l.isEnabled())
      throw new DisabledLevelException("Level " + levelId + " of " + routerName + " is disabled");
    if (source < 0 || source >= l.getNumberOfSources())
      throw new UnassignedSourceException("No source " + source + " on level " + levelId);
    if (dest < 0 || dest >= l.getNumberOfDestinations())
      throw new UnassignedDestException("No destination " + dest + " on level " + levelId);
    // A null user compares as the empty string, so a lock taken with a null user name (stored as
    // "" by lockCrosspoints) lets null-user takes through, while a lock held by "salvo:S1" refuses
    // them. A lock with no expiry never lapses.
    String owner = l.getLockOwner(dest);
    if (owner != null && !owner.equals(user == null ? "" : user))
      throw new LockException("Destination " + dest + " of level " + levelId + " is locked by " + owner);
    // Exclusions are kept per level and per destination: source 3 excluded from dest 7 blocks only
    // that pair on that level.
    if (l.isExcluded(source, dest))
      throw new ExclusionException("Source " + source + " may not be routed to destination " + dest);
    return l;
  }

  /**
   * Performs a take that has already been checked. On a mapped level it only sends a type-1
   * command with the physical destination and physical level id; the logical status changes later,
   * when the report arrives through crosspointChanged. On an unmapped level the status is set at
   * once.
   */
  private void take(LogicalLevelImpl l, int source, int dest)
  {
    PhysicalRouterImpl router = l.getPhysicalRouter();
    if (router != null)
      router.sendCommand(new CrosspointCommandImpl(source, l.toPhysicalDest(dest), l.getPhysicalLevel().getLevelId(), 1));
    else
      crosspointChanged(l, source, dest);
  }

  /** Sets a crosspoint the router reported and tells the listeners. */
  void crosspointChanged(LogicalLevelImpl l, int source, int dest)
  {
    // Does no checks, because it also handles reports from the physical router. The status is
    // written before any listener runs, so a listener reading getDestStatus sees the new value.
    l.setDestStatus(source, dest);
    // The notification order is the single-slot crosspoint listener, then crosspointListeners,
    // then routerListeners; each gets a type-0 command in logical numbers.
    CrosspointCommandImpl cmd = new CrosspointCommandImpl(source, dest, l.getLevelId(), 0);
    CrosspointListener one = crosspointListener;
    if (one != null)
      one.handleCrosspoint(cmd);
    for (CrosspointListener li : crosspointListeners)
      li.handleCrosspoint(cmd);
    for (LogicalRouterListener li : routerListeners)
      li.handleCrosspoint(cmd);
    // Each monitor on this level that follows the changed destination gets the same source routed
    // onto its own output. It is skipped if that output is the changed destination itself or
    // already shows the source; this last guard stops the chain from repeating. Example: monitor
    // output 7 follows dest 3, so source 5 landing on 3 sets the monitor's source to 5 and takes 5
    // to 7. The take here goes straight to take, without check.
    for (MonitoringOutput m : monitors)
      if (m.getLevelId() == l.getLevelId() && m.getCurrentDest() == dest && m.getDest() != dest
          && l.getDestStatus(m.getDest()) != source)
      {
        m.setSource(source);
        take(l, source, m.getDest());
      }
  }

  /** Tells the listeners of the router's message about a crosspoint. */
  void textMessage(TextMessageCommand cmd)
  {
    // Text listeners are told first, then router listeners; the single-slot crosspoint listener is
    // not told.
    for (TextMessageCommandListener li : textListeners)
      li.handleTextMessageCommand(cmd);
    for (LogicalRouterListener li : routerListeners)
      li.handleTextMessageCommand(cmd);
  }

  /**
   * The overloads below fill in missing arguments: a single dest becomes a one-element array, and
   * a missing user or expiration becomes null, which means no lock is taken.
   */
  public void setCrosspoints(int source, int dest, int[] levels) throws RemoteException
  {
    setCrosspoints(source, new int[] { dest }, levels, null, null);
  }

  public void setCrosspoints(int source, int dest, int[] levels, String userName) throws RemoteException
  {
    setCrosspoints(source, new int[] { dest }, levels, userName, null);
  }

  public void setCrosspoints(int source, int dest, int[] levels, String userName, Calendar expiration) throws RemoteException
  {
    setCrosspoints(source, new int[] { dest }, levels, userName, expiration);
  }

  public void setCrosspoints(int source, int[] dests, int[] levels) throws RemoteException
  {
    setCrosspoints(source, dests, levels, null, null);
  }

  public void setCrosspoints(int source, int[] dests, int[] levels, String userName) throws RemoteException
  {
    setCrosspoints(source, dests, levels, userName, null);
  }

  /**
   * Checks every take first, so a refused one leaves all unchanged. With an expiration the
   * destinations are then locked for userName.
   */
  public void setCrosspoints(int source, int[] dests, int[] levels, String userName, Calendar expiration) throws RemoteException
  {
    // The first pass checks every pair of level and destination, so an exception here leaves the
    // state untouched. Example: levels {1,2} and dests {4,5} make four checks before the first
    // take.
    for (int levelId : levels)
      for (int dest : dests)
        check(levelId, source, dest, userName);
    // The second pass looks up each level again and sends the takes level by level, in the order
    // given.
    for (int levelId : levels)
      for (int dest : dests)
        take(level(levelId), source, dest);
    // Locks are taken only after all takes have been sent. Because check passed for the same user,
    // this step normally finds each destination free or already held by that user.
    if (expiration != null)
      lockCrosspoints(dests, levels, userName, expiration);
  }

  /**
   * Batch elements must be CrosspointCommand; anything else fails the cast with ClassCastException
   * in the check loop, before any take.
   */
  public void setCrosspoints(Collection batch) throws RemoteException
  {
    setCrosspoints(batch, null, null);
  }

  public void setCrosspoints(Collection batch, String userName) throws RemoteException
  {
    setCrosspoints(batch, userName, null);
  }

  public void setCrosspoints(Collection batch, String userName, Calendar expiration) throws RemoteException
  {
    // Each entry is checked against the state as it was before the batch. Two entries for the same
    // destination therefore both pass, and the later one is sent last.
    for (Object o : batch)
    {
      CrosspointCommand c = (CrosspointCommand) o;
      check(c.getLevel(), c.getSource(), c.getDest(), userName);
    }
    for (Object o : batch)
    {
      CrosspointCommand c = (CrosspointCommand) o;
      take(level(c.getLevel()), c.getSource(), c.getDest());
      // Each destination is locked right after its own take, unlike the array form, which locks
      // after all takes.
      if (expiration != null)
        lockCrosspoints(c.getDest(), new int[] { c.getLevel() }, userName, expiration);
    }
  }

  // ---- locks

  public void lockCrosspoints(int dest, int[] levels, String userName, Calendar expiration) throws RemoteException
  {
    lockCrosspoints(new int[] { dest }, levels, userName, expiration);
  }

  public void lockCrosspoints(int[] dests, int[] levels, String userName, Calendar expiration) throws RemoteException
  {
    // A null user name is stored as the empty string, matching how check treats a null user.
    String user = userName == null ? "" : userName;
    // Every pair is validated before any is locked, so a refused pair leaves all locks as they
    // were. Locking a destination that the same user already holds renews its expiry. The levels
    // need not be enabled.
    for (int levelId : levels)
    {
      LogicalLevelImpl l = level(levelId);
      for (int dest : dests)
      {
        if (dest < 0 || dest >= l.getNumberOfDestinations())
          throw new UnassignedDestException("No destination " + dest + " on level " + levelId);
        String owner = l.getLockOwner(dest);
        if (owner != null && !owner.equals(user))
          throw new LockException("Destination " + dest + " of level " + levelId + " is locked by " + owner);
      }
    }
    for (int levelId : levels)
      for (int dest : dests)
        level(levelId).setLock(dest, user, expiration);
    // lockMessage carries the owner, and the command holds the caller's own arrays.
    LockCommand cmd = new LockCommand(0, levels, dests, user);
    for (LogicalRouterListener li : routerListeners)
      li.handleLock(cmd);
  }

  public void unlockCrosspoints(int dest, int[] levels) throws RemoteException
  {
    unlockCrosspoints(new int[] { dest }, levels);
  }

  public void unlockCrosspoints(int[] dests, int[] levels) throws RemoteException
  {
    // There is no owner check: any caller can clear any lock. Levels are handled in order, so an
    // unknown level id throws after earlier levels were already unlocked, and then no command is
    // fired.
    for (int levelId : levels)
      for (int dest : dests)
        level(levelId).setLock(dest, null, null);
    LockCommand cmd = new LockCommand(1, levels, dests, null);
    for (LogicalRouterListener li : routerListeners)
      li.handleLock(cmd);
  }

  /**
   * Reading each owner through getLockOwner clears expired locks as a side effect. The result
   * holds one type-0 command per locked destination and level, with the owner as lockMessage.
   */
  public Iterator getLocks()
  {
    List<LockCommand> r = new ArrayList<LockCommand>();
    for (LogicalLevelImpl l : getLevels())
      for (int d = 0; d < l.getNumberOfDestinations(); d++)
      {
        String owner = l.getLockOwner(d);
        if (owner != null)
          r.add(new LockCommand(0, new int[] { l.getLevelId() }, new int[] { d }, owner));
      }
    return r.iterator();
  }

  // ---- exclusions

  public void setExclusion(int source, int dest, int[] levels, String comment) throws RemoteException
  {
    // The comment is kept per destination, so it replaces any earlier comment for that destination
    // on the level. An unknown level id stops the loop with earlier levels already changed and no
    // command fired.
    for (int levelId : levels)
      level(levelId).addExclusion(source, dest, comment);
    ExclusionCommand cmd = new ExclusionCommand(0, dest, new int[] { source }, levels, comment);
    for (LogicalRouterListener li : routerListeners)
      li.handleExclusion(cmd);
  }

  /**
   * Removes the pair from every level that has it. A command is fired only when at least one level
   * had it; it lists just those levels and has a null comment.
   */
  public void removeExclusion(int source, int dest)
  {
    List<Integer> removed = new ArrayList<Integer>();
    for (LogicalLevelImpl l : getLevels())
      if (l.removeExclusion(source, dest))
        removed.add(l.getLevelId());
    if (removed.isEmpty())
      return;
    int[] ls = new int[removed.size()];
    for (int i = 0; i < ls.length; i++)
      ls[i] = removed.get(i);
    ExclusionCommand cmd = new ExclusionCommand(1, dest, new int[] { source }, ls, null);
    for (LogicalRouterListener li : routerListeners)
      li.handleExclusion(cmd);
  }

  public Iterator getExclusions()
  {
    List<ExclusionCommand> r = new ArrayList<ExclusionCommand>();
    // Iterates under each level's own lock, because the exclusion maps are that level's fields and
    // its synchronized methods change them. The comment attached is the latest one stored for the
    // destination.
    for (LogicalLevelImpl l : getLevels())
      synchronized (l)
      {
        for (Map.Entry<Integer, java.util.Set<Integer>> e : l.exclusions.entrySet())
          for (Integer s : e.getValue())
            r.add(new ExclusionCommand(0, e.getKey(), new int[] { s }, new int[] { l.getLevelId() }, l.exclusionComments.get(e.getKey())));
      }
    return r.iterator();
  }

  // ---- free sources

  public void connectFreeSource(int levelId, int dest) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException
  {
    // An unset free source (-1) makes check throw UnassignedSourceException. The check runs with a
    // null user, so a destination locked by a named user refuses the take.
    int free = getFreeSourceId(levelId, dest);
    try
    {
      LogicalLevelImpl l = check(levelId, free, dest, null);
      take(l, free, dest);
    }
    catch (DisabledLevelException | ExclusionException | LockException | UnassignedDestException | UnassignedSourceException e)
    {
      // The five declared exception types pass through unchanged; any other RouterException from
      // check is rethrown as DisabledLevelException with the same message.
      throw e;
    }
    catch (RouterException e)
    {
      throw new DisabledLevelException(e.getMessage());
    }
  }

  /** The source a released destination shows; -1 when none is set. */
  public int getFreeSourceId(int levelId, int dest)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    // Returns -1 for an unknown level, for a destination out of range, or for one never set, since
    // freeSource starts filled with -1.
    return l == null || dest < 0 || dest >= l.getNumberOfDestinations() ? -1 : l.getFreeSources()[dest];
  }

  public void setFreeSourceId(int levelId, int dest, int freeSourceId)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    // Out-of-range requests are ignored silently. The source value itself is not checked until
    // connectFreeSource runs check.
    if (l != null && dest >= 0 && dest < l.getNumberOfDestinations())
      l.getFreeSources()[dest] = freeSourceId;
  }

  // ---- labels and aliases

  public String[][] getSourceLabels()
  {
    Collection<LogicalLevelImpl> ls = getLevels();
    // Returns per-level copies in level order, so callers cannot change the stored labels through
    // the result.
    String[][] r = new String[ls.size()][];
    int i = 0;
    for (LogicalLevelImpl l : ls)
      r[i++] = l.getSourceLabels().clone();
    return r;
  }

  public String[][] getDestLabels()
  {
    Collection<LogicalLevelImpl> ls = getLevels();
    String[][] r = new String[ls.size()][];
    int i = 0;
    for (LogicalLevelImpl l : ls)
      r[i++] = l.getDestLabels().clone();
    return r;
  }

  public String[][] getDestinationLabels()
  {
    return getDestLabels();
  }

  public String[] getSourceLabels(int levelId)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    return l == null ? null : l.getSourceLabels().clone();
  }

  public String[] getDestLabels(int levelId)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    return l == null ? null : l.getDestLabels().clone();
  }

  public void setSourceLabels(int levelId, String[] labels)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null)
      return;
    // Copies at most the level's source count. Example: 10 labels on an 8-source level store the
    // first 8, while the fired command carries all 10, starting at source 0.
    System.arraycopy(labels, 0, l.getSourceLabels(), 0, Math.min(labels.length, l.getNumberOfSources()));
    fireSourceLabel(new SourceLabelCommand(0, levelId, 0, labels));
  }

  public void setSourceLabel(int levelId, int source, String label)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null || source < 0 || source >= l.getNumberOfSources())
      return;
    l.getSourceLabels()[source] = label;
    // Fires a single-label command whose firstSource is the changed source.
    fireSourceLabel(new SourceLabelCommand(0, levelId, source, new String[] { label }));
  }

  /**
   * Only the single-slot listener and the router listeners are told. Each change arrives through
   * the single-command handler, never the Collection one.
   */
  private void fireSourceLabel(SourceLabelCommand cmd)
  {
    SourceLabelListener one = sourceLabelListener;
    if (one != null)
      one.handleSourceLabel(cmd);
    for (LogicalRouterListener li : routerListeners)
      li.handleSourceLabel(cmd);
  }

  public void setDestLabels(int levelId, String[] labels)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null)
      return;
    // Copies at most the level's destination count; the fired command still carries the whole
    // passed array, starting at destination 0.
    System.arraycopy(labels, 0, l.getDestLabels(), 0, Math.min(labels.length, l.getNumberOfDestinations()));
    fireDestLabel(new DestLabelCommand(0, levelId, 0, labels));
  }

  public void setDestLabel(int levelId, int dest, String label)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null || dest < 0 || dest >= l.getNumberOfDestinations())
      return;
    l.getDestLabels()[dest] = label;
    fireDestLabel(new DestLabelCommand(0, levelId, dest, new String[] { label }));
  }

  private void fireDestLabel(DestLabelCommand cmd)
  {
    DestLabelListener one = destLabelListener;
    if (one != null)
      one.handleDestLabel(cmd);
    for (LogicalRouterListener li : routerListeners)
      li.handleDestLabel(cmd);
  }

  /**
   * Returns null for an unknown level or a port with no aliases; otherwise an array indexed by
   * alias id, with nulls in the gaps.
   */
  public String[] getDestAliases(int levelId, int dest)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    return l == null ? null : l.getAliases(false, dest);
  }

  public String[] getSrcAliases(int levelId, int source)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    return l == null ? null : l.getAliases(true, source);
  }

  public void setDestAliases(int levelId, int dest, String[][] aliases)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null)
      return;
    // Each row is {aliasId as decimal text, alias}. Example: {{"2","CAM"}} stores alias 2, after
    // which getDestAliases returns a 3-element array with nulls at 0 and 1. Aliases not listed are
    // kept, so the call merges rather than replaces. A non-numeric id throws NumberFormatException
    // with earlier rows already stored and nothing fired.
    int[] ids = new int[aliases.length];
    String[] values = new String[aliases.length];
    for (int i = 0; i < aliases.length; i++)
    {
      ids[i] = Integer.parseInt(aliases[i][0]);
      values[i] = aliases[i][1];
      l.setAlias(false, dest, ids[i], values[i]);
    }
    DestAliasCommand cmd = new DestAliasCommand(0, levelId, dest, ids, values);
    // Alias listeners are told first, then router listeners.
    for (DestAliasListener li : destAliasListeners)
      li.handleDestAlias(cmd);
    for (LogicalRouterListener li : routerListeners)
      li.handleDestAlias(cmd);
  }

  public void setSrcAliases(int levelId, int source, String[][] aliases)
  {
    LogicalLevelImpl l = (LogicalLevelImpl) getLevel(levelId);
    if (l == null)
      return;
    // Uses the same row format and merge behaviour as setDestAliases, and throws on a non-numeric
    // id in the same way.
    int[] ids = new int[aliases.length];
    String[] values = new String[aliases.length];
    for (int i = 0; i < aliases.length; i++)
    {
      ids[i] = Integer.parseInt(aliases[i][0]);
      values[i] = aliases[i][1];
      l.setAlias(true, source, ids[i], values[i]);
    }
    SourceAliasCommand cmd = new SourceAliasCommand(0, levelId, source, ids, values);
    for (SourceAliasListener li : srcAliasListeners)
      li.handleSourceAlias(cmd);
    for (LogicalRouterListener li : routerListeners)
      li.handleSourceAlias(cmd);
  }

  public boolean isAutoUpdateLabels()
  {
    return autoUpdateLabels;
  }

  public void setAutoUpdateLabels(boolean autoUpdate)
  {
    autoUpdateLabels = autoUpdate;
  }

  // ---- salvos, groups, monitors, views

  private static Category category(Map<String, Category> map, String name)
  {
    // Gets or creates the named category under the map's lock. Any lookup through it therefore
    // creates an empty category for an unknown name, including the ones made by removeSalvo and
    // takeSalvo.
    synchronized (map)
    {
      Category c = map.get(name);
      if (c == null)
        map.put(name, c = new Category(name));
      return c;
    }
  }

  public void addSalvo(String category, Salvo salvo)
  {
    category(salvoCategories, category).getItems().put(salvo.getName(), salvo);
    SalvoCommand cmd = new SalvoCommand(0, category, salvo);
    for (LogicalRouterListener li : routerListeners)
      li.handleSalvo(cmd);
  }

  public void removeSalvo(String category, String salvoName)
  {
    // Fires type 1 only if a salvo of that name was present; an unknown category is still created
    // empty.
    Object s = category(salvoCategories, category).getItems().remove(salvoName);
    if (s == null)
      return;
    SalvoCommand cmd = new SalvoCommand(1, category, (Salvo) s);
    for (LogicalRouterListener li : routerListeners)
      li.handleSalvo(cmd);
  }

  /** Applies the salvo's takes (all checked first); with lock, their destinations are locked. */
  public void takeSalvo(String category, String salvoName, boolean lock, Calendar expiration) throws RemoteException
  {
    // An unknown salvo throws RouterException, leaving behind an empty category if the category
    // name was new.
    Salvo salvo = (Salvo) category(salvoCategories, category).getItems().get(salvoName);
    if (salvo == null)
      throw new RouterException("No salvo " + salvoName + " in category " + category);
    // Takes and locks are made under the owner name "salvo:" followed by the salvo name. Example:
    // salvo S1 owns its locks as "salvo:S1", so a take by any other user on those destinations is
    // refused until the lock expires or is released, while taking S1 again passes.
    String user = "salvo:" + salvoName;
    // All crosspoints are checked before any is taken, so one refused crosspoint means none are
    // taken. No expiration is passed here, so any locks come only from the step below.
    setCrosspoints(salvo.getCrosspoints(), user, null);
    // Each crosspoint is locked on its own with the given expiration; a null expiration gives
    // locks that never lapse.
    if (lock)
      for (CrosspointCommand c : salvo.getCrosspoints())
        lockCrosspoints(c.getDest(), new int[] { c.getLevel() }, user, expiration);
    // Type 2 is fired only after the takes and any locks have succeeded.
    SalvoCommand cmd = new SalvoCommand(2, category, salvo);
    for (LogicalRouterListener li : routerListeners)
      li.handleSalvo(cmd);
  }

  public Iterator<Category> getSalvoCategories()
  {
    synchronized (salvoCategories)
    {
      // Returns an iterator over a snapshot list, so later category additions do not disturb it;
      // the Category objects themselves are shared.
      return new ArrayList<Category>(salvoCategories.values()).iterator();
    }
  }

  public void addDestGroup(String category, DestGroup group)
  {
    // Works like addSalvo: fires type 0 on every add.
    category(destGroupCategories, category).getItems().put(group.getName(), group);
    DestGroupCommand cmd = new DestGroupCommand(0, category, group);
    for (LogicalRouterListener li : routerListeners)
      li.handleDestGroup(cmd);
  }

  public void removeDestGroup(String category, String groupName)
  {
    // Fires type 1 only when a group of that name was removed; an unknown category is still
    // created empty.
    Object g = category(destGroupCategories, category).getItems().remove(groupName);
    if (g == null)
      return;
    DestGroupCommand cmd = new DestGroupCommand(1, category, (DestGroup) g);
    for (LogicalRouterListener li : routerListeners)
      li.handleDestGroup(cmd);
  }

  public Iterator<Category> getDestGroupCategories()
  {
    synchronized (destGroupCategories)
    {
      return new ArrayList<Category>(destGroupCategories.values()).iterator();
    }
  }

  public void addSrcGroup(String category, SrcGroup group)
  {
    // Works like addDestGroup, but for source groups.
    category(srcGroupCategories, category).getItems().put(group.getName(), group);
    SrcGroupCommand cmd = new SrcGroupCommand(0, category, group);
    for (LogicalRouterListener li : routerListeners)
      li.handleSrcGroup(cmd);
  }

  public void removeSrcGroup(String category, String groupName)
  {
    // Fires type 1 only when a group of that name was removed; an unknown category is still
    // created empty.
    Object g = category(srcGroupCategories, category).getItems().remove(groupName);
    if (g == null)
      return;
    SrcGroupCommand cmd = new SrcGroupCommand(1, category, (SrcGroup) g);
    for (LogicalRouterListener li : routerListeners)
      li.handleSrcGroup(cmd);
  }

  public Iterator<Category> getSrcGroupCategories()
  {
    synchronized (srcGroupCategories)
    {
      return new ArrayList<Category>(srcGroupCategories.values()).iterator();
    }
  }

  public void addMonitor(MonitoringOutput monitor)
  {
    // Fires type 0 even if the monitor is already in the list, since copy-on-write lists allow
    // duplicates.
    monitors.add(monitor);
    fireMonitor(0, monitor);
  }

  public void removeMonitor(MonitoringOutput monitor)
  {
    // remove matches by equals and drops only the first match; type 1 is fired only when a match
    // was found.
    if (monitors.remove(monitor))
      fireMonitor(1, monitor);
  }

  private void fireMonitor(int type, MonitoringOutput monitor)
  {
    MonitorCommand cmd = new MonitorCommand(type, monitor);
    for (LogicalRouterListener li : routerListeners)
      li.handleMonitor(cmd);
  }

  private static void checkMonitorLock(MonitoringOutput monitor, int lockId) throws LockException
  {
    // A lock id of -1 means free; otherwise only the holder's lockId passes. Example: with the
    // lock held by 4, caller 9 gets LockException and caller 4 passes.
    if (monitor.getLockId() != -1 && monitor.getLockId() != lockId)
      throw new LockException("Monitor " + monitor.getName() + " is locked by " + monitor.getLockId());
  }

  /** The monitor follows newDest: it shows the source routed there. */
  public void setMonitorCurrentDest(MonitoringOutput monitor, int newDest, int lockId) throws RemoteException
  {
    checkMonitorLock(monitor, lockId);
    // The level must exist, but it need not be enabled for the followed destination to change.
    LogicalLevelImpl l = level(monitor.getLevelId());
    if (newDest < 0 || newDest >= l.getNumberOfDestinations())
      throw new UnassignedDestException("No destination " + newDest);
    // The followed destination is set before routing. If the take below is refused, the monitor
    // already follows newDest, and no type-2 command is fired.
    monitor.setCurrentDest(newDest);
    int source = l.getDestStatus(newDest);
    // A destination with no source (-1) only moves the monitor; no take is made.
    if (source >= 0)
      setMonitorSource(monitor, source, lockId);
    fireMonitor(2, monitor);
  }

  /** Routes newSource to the monitor's destination. */
  public void setMonitorSource(MonitoringOutput monitor, int newSource, int lockId) throws RemoteException
  {
    checkMonitorLock(monitor, lockId);
    // Checked as a null-user take, so a lock by a named user on the monitor's output refuses it.
    // The monitor's source is set before take, so on a mapped level it shows the new source before
    // the router reports it.
    LogicalLevelImpl l = check(monitor.getLevelId(), newSource, monitor.getDest(), null);
    monitor.setSource(newSource);
    take(l, newSource, monitor.getDest());
  }

  public int setMonitorState(MonitoringOutput monitor, int lockId, boolean doLock)
  {
    synchronized (monitor)
    {
      // Locks only when free and unlocks only for the holder; any other request leaves the lock
      // unchanged but still fires type 2. The returned id tells the caller who holds the lock: if
      // it is held by 4, a lock request from 9 returns 4.
      if (doLock && monitor.getLockId() == -1)
        monitor.setLockId(lockId);
      else if (!doLock && monitor.getLockId() == lockId)
        monitor.setLockId(-1);
      fireMonitor(2, monitor);
      return monitor.getLockId();
    }
  }

  public Iterator<MonitoringOutput> getMonitors()
  {
    // Returns an iterator over a snapshot; its remove is unsupported.
    return monitors.iterator();
  }

  public void addRouterView(RouterView view)
  {
    // Fires type 0 on each add, duplicates included.
    views.add(view);
    RouterViewCommand cmd = new RouterViewCommand(0, view);
    for (LogicalRouterListener li : routerListeners)
      li.handleRouterView(cmd);
  }

  public void removeRouterView(RouterView view)
  {
    // Fires type 1 only when the view was in the list.
    if (!views.remove(view))
      return;
    RouterViewCommand cmd = new RouterViewCommand(1, view);
    for (LogicalRouterListener li : routerListeners)
      li.handleRouterView(cmd);
  }

  public Iterator<RouterView> getRouterViews()
  {
    return views.iterator();
  }

  // ---- listeners

  public void addLogicalRouterListener(LogicalRouterListener listener)
  {
    // Router listeners are the only listener kind with a remove method in this class; the list
    // listeners added below stay registered.
    routerListeners.add(listener);
  }

  public void removeLogicalRouterListener(LogicalRouterListener listener)
  {
    routerListeners.remove(listener);
  }

  public void addCrosspointListener(CrosspointListener listener)
  {
    crosspointListeners.add(listener);
  }

  public void addTextMessageListener(TextMessageCommandListener listener)
  {
    textListeners.add(listener);
  }

  public void addSourceAliasListener(SourceAliasListener listener)
  {
    srcAliasListeners.add(listener);
  }

  public void addDestAliasListener(DestAliasListener listener)
  {
    destAliasListeners.add(listener);
  }

  public void setCrosspointListener(CrosspointListener listener)
  {
    // Replaces the previous single-slot listener; passing null turns the slot off.
    crosspointListener = listener;
  }

  public void setSourceLabelListener(SourceLabelListener listener)
  {
    sourceLabelListener = listener;
  }

  public void setDestLabelListener(DestLabelListener listener)
  {
    destLabelListener = listener;
  }
}
