/*
 * MBean contract for the router service. It joins RouterService, LogicalRouterListener, Pokable
 * and NotificationEmitter with setter, crosspoint, lock, exclusion, group, salvo, monitor, view
 * and alias operations, so a JMX proxy typed by this interface can both drive a router and
 * subscribe to its notifications. Many operations declare RemoteException, but the label, level
 * and free-source setters do not.
 */
package com.briberia.adapters.agent.router;

import com.briberia.commons.management.Pokable;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.proxy.ProxyData;
import com.briberia.icontrol.routers.common.service.RouterService;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * The MBean interface that the RouterServiceJMX implements. This doesn't
 * include removeRouterServiceJMXListener and addRouterServiceJMXListener.
 */
public interface RouterServiceJMXMBean extends RouterService, LogicalRouterListener, Pokable, NotificationEmitter {

	/**
	 * Evaluates to the package name com.briberia.adapters.agent.router followed by
	 * :name="RouterServiceJMX, with the quoted value left open.
	 */
	public static final String ROUTER_MBEAN_NAME = ClassUtils.getPackageName(RouterServiceJMXMBean.class) + ":name=\"RouterServiceJMX";

	public String getBaseURI();

	public ProxyData getProxyData();

	public void setRouterId(int routerId);

	public void setRouterName(String routerName);
	/**
	 * Levels and positions here are int indexes. setSourceLabels and setDestLabels take a whole
	 * array of labels for one level, while the singular forms set one label at one position.
	 */
	public void setSourceLabels(int level, String[] labels);

	public void setSourceLabel(int level, int source, String label);

	public void setDestLabels(int level, String[] labels);

	public void setDestLabel(int level, int dest, String label);

	public void setLevelLabel(int level, String label);

	public void setLevelEnabled(int level, boolean enabled);	

	public void takeSalvo(String salvoName, String userName, boolean lock, Calendar time) throws RemoteException;

	/**
	 * The nine setCrosspoints overloads differ in whether they take one output, an array of
	 * outputs or a raw Collection of crosspoints, and in whether they add a user name and a
	 * Calendar time; each one declares RemoteException.
	 */
	public void setCrosspoints(int level, int output, int[] inputs) throws RemoteException;

	public void setCrosspoints(int level, int output, int[] inputs, String userName) throws RemoteException;

	public void setCrosspoints(int level, int[] outputs, int[] inputs) throws RemoteException;

	public void setCrosspoints(int level, int[] outputs, int[] inputs, String userName) throws RemoteException;

	public void setCrosspoints(Collection crosspoints) throws RemoteException;

	public void setCrosspoints(Collection crosspoints, String userName) throws RemoteException;

	public void setCrosspoints(int level, int output, int[] inputs, String userName, Calendar time) throws RemoteException;

	public void setCrosspoints(int level, int[] outputs, int[] inputs, String userName, Calendar time) throws RemoteException;	

	public void setCrosspoints(Collection crosspoints, String userName, Calendar time) throws RemoteException;

	/**
	 * Locking accepts one level or an array of levels along with a user name and a time, while
	 * unlockCrosspoints takes only the levels and outputs.
	 */
	public void lockCrosspoints(int level, int[] outputs, String userName, Calendar time) throws RemoteException;

	public void lockCrosspoints(int[] levels, int[] outputs, String userName, Calendar time) throws RemoteException;

	public void unlockCrosspoints(int level, int[] outputs) throws RemoteException;

	public void unlockCrosspoints(int[] levels, int[] outputs) throws RemoteException;

	/**
	 * An exclusion is set for one destination with an array of sources, and it is removed by level
	 * and destination alone.
	 */
	public void setExclusion(int level, int dest, int[] sources, String userName) throws RemoteException;

	public void removeExclusion(int level, int dest) throws RemoteException;

	/**
	 * Source and destination groups are addressed by level name rather than level index, and they
	 * are removed by group name.
	 */
	public void addDestGroup(String levelName, DestGroup group) throws RemoteException;

	public void addSrcGroup(String levelName, SrcGroup group) throws RemoteException;

	public void removeDestGroup(String levelName, String groupName) throws RemoteException;

	public void removeSrcGroup(String levelName, String groupName) throws RemoteException;

	public void addSalvo(String name, Salvo salvo) throws RemoteException;

	public void removeSalvo(String name, String salvoName) throws RemoteException;

	public void addMonitor(MonitoringOutput monitor) throws RemoteException;

	public void removeMonitor(MonitoringOutput monitor) throws RemoteException;

	/**
	 * Monitor calls identify the monitor by its MonitoringOutput object; setMonitorState is the
	 * only one of them that returns a value, an int.
	 */
	public void setMonitorCurrentDest(MonitoringOutput monitor, int level, int dest) throws RemoteException;

	public void setMonitorSource(MonitoringOutput monitor, int level, int source) throws RemoteException;

	public int setMonitorState(MonitoringOutput monitor, int index, boolean audioSelected) throws RemoteException;

	public void addRouterView(RouterView view) throws RemoteException;

	public void removeRouterView(RouterView view) throws RemoteException;

	public void setAutoUpdateLabels(boolean autoUpdate) throws RemoteException;

	public boolean isAutoUpdateLabels() throws RemoteException;

	/**
	 * Reads and writes a stored free source ID for each level and destination. connectFreeSource
	 * takes indexes and reports failure through router exceptions rather than RemoteException.
	 */
	public int getFreeSourceId(int level, int destination);

	public void setFreeSourceId(int level, int destination, int freeSourceId);

	public void connectFreeSource(int levelIndex, int destIndex) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException;

	/**
	 * The alias getters return a String array for one index, while the setters take a
	 * two-dimensional String array for one index.
	 */
	public String[] getSrcAliases(int level, int srcIndex) throws RemoteException;

	public String[] getDestAliases(int level, int destIndex) throws RemoteException;

	public void setSrcAliases(int level, int src, String[][] aliases) throws RemoteException;

	public void setDestAliases(int level, int dest, String[][] aliases) throws RemoteException;

}
