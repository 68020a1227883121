package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherAliasInterface;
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
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

/**
 * A router as users see it: numbered sources and destinations on levels (named by level ID).
 * Per-level arrays (statuses, states, labels) are ordered like getLevelIds(). A take routes a
 * source to a destination on levels; the router refuses it on a disabled level, a locked
 * destination, an excluded source or a port out of range, and tells its listeners of each
 * crosspoint set. A lock holds a destination for one user until unlocked or expired.
 */
public interface LogicalRouter extends RoutingSwitcherAliasInterface
{
  int getRouterId();

  void setRouterId(int routerId);

  String getRouterName();

  void setRouterName(String routerName);

  Level getLevel(int levelId);

  boolean[] getLevelsState();

  void setLevelEnabled(int levelId, boolean enabled);

  void setLevelLabel(int levelId, String label);

  /** statuses[level index][dest] = source, -1 when none. */
  int[][] getAllCrosspointsStatus();

  /** The source routed to dest on each level, ordered like getLevelIds(). */
  int[] getCrosspointStatus(int dest);

  String[] getSourceLabels(int levelId);

  String[] getDestLabels(int levelId);

  void setSourceLabels(int levelId, String[] labels);

  void setSourceLabel(int levelId, int source, String label);

  void setDestLabels(int levelId, String[] labels);

  void setDestLabel(int levelId, int dest, String label);

  /** Each row is {alias ID, alias}. */
  void setDestAliases(int levelId, int dest, String[][] aliases);

  void setSrcAliases(int levelId, int source, String[][] aliases);

  boolean isAutoUpdateLabels();

  void setAutoUpdateLabels(boolean autoUpdate);

  void setCrosspoints(int source, int dest, int[] levels) throws RemoteException;

  void setCrosspoints(int source, int dest, int[] levels, String userName) throws RemoteException;

  /** Takes and then locks the destination for userName until expiration (null: no expiry). */
  void setCrosspoints(int source, int dest, int[] levels, String userName, Calendar expiration) throws RemoteException;

  void setCrosspoints(int source, int[] dests, int[] levels) throws RemoteException;

  void setCrosspoints(int source, int[] dests, int[] levels, String userName) throws RemoteException;

  void setCrosspoints(int source, int[] dests, int[] levels, String userName, Calendar expiration) throws RemoteException;

  /** A batch of CrosspointCommand takes. */
  void setCrosspoints(Collection batch) throws RemoteException;

  void setCrosspoints(Collection batch, String userName) throws RemoteException;

  void setCrosspoints(Collection batch, String userName, Calendar expiration) throws RemoteException;

  void lockCrosspoints(int dest, int[] levels, String userName, Calendar expiration) throws RemoteException;

  void lockCrosspoints(int[] dests, int[] levels, String userName, Calendar expiration) throws RemoteException;

  void unlockCrosspoints(int dest, int[] levels) throws RemoteException;

  void unlockCrosspoints(int[] dests, int[] levels) throws RemoteException;

  /** LockCommand per locked destination and level. */
  Iterator getLocks();

  void setExclusion(int source, int dest, int[] levels, String comment) throws RemoteException;

  void removeExclusion(int source, int dest);

  /** ExclusionCommand per exclusion. */
  Iterator getExclusions();

  /** Routes the destination's free source (the one it shows when released). */
  void connectFreeSource(int levelId, int dest) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

  int getFreeSourceId(int levelId, int dest);

  void setFreeSourceId(int levelId, int dest, int freeSourceId);

  void addSalvo(String category, Salvo salvo) throws RemoteException;

  void removeSalvo(String category, String salvoName) throws RemoteException;

  void takeSalvo(String category, String salvoName, boolean lock, Calendar expiration) throws RemoteException;

  Iterator<Category> getSalvoCategories();

  void addDestGroup(String category, DestGroup group) throws RemoteException;

  void removeDestGroup(String category, String groupName) throws RemoteException;

  Iterator<Category> getDestGroupCategories();

  void addSrcGroup(String category, SrcGroup group) throws RemoteException;

  void removeSrcGroup(String category, String groupName) throws RemoteException;

  Iterator<Category> getSrcGroupCategories();

  void addMonitor(MonitoringOutput monitor) throws RemoteException;

  void removeMonitor(MonitoringOutput monitor);

  void setMonitorCurrentDest(MonitoringOutput monitor, int newDest, int lockId) throws RemoteException;

  void setMonitorSource(MonitoringOutput monitor, int newSource, int lockId) throws RemoteException;

  /** Locks (doLock) or unlocks the monitor for lockId; returns the lock ID now holding it, -1 if none. */
  int setMonitorState(MonitoringOutput monitor, int lockId, boolean doLock) throws RemoteException;

  Iterator<MonitoringOutput> getMonitors();

  void addRouterView(RouterView view);

  void removeRouterView(RouterView view);

  Iterator<RouterView> getRouterViews();

  void addLogicalRouterListener(LogicalRouterListener listener);

  void removeLogicalRouterListener(LogicalRouterListener listener);

  void addCrosspointListener(CrosspointListener listener);

  void addTextMessageListener(TextMessageCommandListener listener);

  void addSourceAliasListener(SourceAliasListener listener);

  void addDestAliasListener(DestAliasListener listener);

  /** The one listener set by the router's owner; null clears it. */
  void setCrosspointListener(CrosspointListener listener);

  void setSourceLabelListener(SourceLabelListener listener);

  void setDestLabelListener(DestLabelListener listener);
}
