/*
 * Connects to one router's JMX MBean through a shared connector registry and serves the router
 * from a local ProxyData copy. Once init runs, the connector callbacks read the snapshot and base
 * URI and publish the live MBean, then tell the client listeners. Each router command notification
 * first brings the snapshot up to date, either by patching one crosspoint or by re-reading the
 * whole snapshot, and is then dispatched to the matching listeners. State getters read only the
 * snapshot, so they need getRouter to be non-null first. Setters and actions go straight to the
 * live MBean and raise IllegalStateException while it is lost.
 */
package com.briberia.adapters.agent.router;

import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.commons.net.URIEncoder;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.GroupCommand;
import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
import com.briberia.icontrol.routers.common.proxy.ProxyData;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Client side of one logical router served by a RouterServiceJMX MBean: it is the router proxy
 * (getRouter returns this). The router state (crosspoints, labels, aliases, level states) is a
 * ProxyData snapshot kept current by the MBean's router command notifications, which also go on
 * to the listeners; everything else is a call on the MBean.
 */
public class RouterClientJMX extends RouterClient implements LogicalRouter {

    private static final Log log = LogFactory.getLog(RouterClientJMX.class);

    /**
     * Together with objName, this is the key into the shared connection registry; stop must hand
     * the same pair and this client back to deactivateConnector as init gave to activateConnector.
     */
    private final String jmxServerLocation;
    private final String objName;
    /**
     * Set by init and cleared by stop; stop checks it for null, so stop is harmless before init or
     * when called twice.
     */
    private NotificationEmitterMBeanConnector<RouterServiceJMXMBean> connector;
    /**
     * Written by the connector callbacks on their thread and read by caller threads; null means
     * not yet found, or lost. A lost router keeps its last snapshot in data.
     */
    private volatile RouterServiceJMXMBean mbean;
    /**
     * Replaced whole by mbeanFound and refresh, while dispatch writes crosspoint changes into its
     * m_status rows in place. It stays null until the first find and is not cleared on loss.
     */
    private volatile ProxyData data;
    private volatile String baseURI;

    /**
     * Copy-on-write lists let dispatch iterate while other threads add or remove listeners, with
     * no ConcurrentModificationException. Duplicates are kept, so a listener added twice hears
     * each event twice.
     */
    private final List<RouterClientJMXListener> clientListeners = new CopyOnWriteArrayList<RouterClientJMXListener>();
    private final List<LogicalRouterListener> routerListeners = new CopyOnWriteArrayList<LogicalRouterListener>();
    private final List<CrosspointListener> crosspointListeners = new CopyOnWriteArrayList<CrosspointListener>();
    private final List<TextMessageCommandListener> textListeners = new CopyOnWriteArrayList<TextMessageCommandListener>();
    private final List<SourceAliasListener> sourceAliasListeners = new CopyOnWriteArrayList<SourceAliasListener>();
    private final List<DestAliasListener> destAliasListeners = new CopyOnWriteArrayList<DestAliasListener>();
    /**
     * Single-slot listeners: each setter replaces the previous one, and dispatch calls it before
     * the matching list listeners.
     */
    private volatile CrosspointListener crosspointListener;
    private volatile SourceLabelListener sourceLabelListener;
    private volatile DestLabelListener destLabelListener;

    /**
     * The snapshot and base URI are read before mbean is published, so a thread that sees the
     * mbean as non-null through the volatile field also sees them. If reading them throws, mbean
     * stays unset and the client listeners hear nothing; only RuntimeException is caught here.
     */
    private final MBeanConnectorListener<RouterServiceJMXMBean> connectorListener = new MBeanConnectorListener<RouterServiceJMXMBean>() {
        public void mbeanFound(RouterServiceJMXMBean found) {
            try {
                data = found.getProxyData();
                baseURI = found.getBaseURI();
                mbean = found;
            } catch (RuntimeException e) {
                log.warn("Router '" + getRouterName() + "' found but not readable", e);
                return;
            }
            log.info("Router '" + getRouterName() + "' found");
            for (RouterClientJMXListener l : clientListeners) {
                l.routerFound();
            }
        }

        public void mbeanLost() {
            // Only the live MBean is dropped: the snapshot and base URI stay, so getRouter and the
            // getters keep serving the last known state, while calls through service() fail.
            mbean = null;
            log.info("Router '" + getRouterName() + "' lost");
            for (RouterClientJMXListener l : clientListeners) {
                l.routerLost();
            }
        }
    };

    private final NotificationListener notificationListener = new NotificationListener() {
        public void handleNotification(Notification notification, Object handback) {
            // Any other notification type from the MBean is ignored.
            if (notification instanceof RouterCommandNotification) {
                handleCommand(((RouterCommandNotification) notification).getCommand());
            }
        }
    };

    public RouterClientJMX(String routerName, String jmxServerLocation) {
        super(routerName);
        this.jmxServerLocation = jmxServerLocation;
        // The router name is URI-encoded before it goes into the object name, and a closing double
        // quote is appended after it.
        this.objName = RouterServiceJMXMBean.ROUTER_MBEAN_NAME + URIEncoder.encodeURI(routerName) + "\"";
    }

    /** Connects to the router's MBean; the listeners hear routerFound once it is reached. */
    public void init() {
        try {
            // A bad location surfaces as an unchecked IllegalArgumentException, and no listeners
            // are registered in that case.
            connector = RouterClientJMXConnections.getInstance().activateConnector(jmxServerLocation, objName, this);
        } catch (java.net.MalformedURLException e) {
            throw new IllegalArgumentException("Bad JMX server location " + jmxServerLocation, e);
        }
        // The notification listener goes on before the connector listener.
        connector.addNotificationListener(notificationListener);
        connector.addMBeanConnectorListener(connectorListener);
    }

    public void stop() {
        // Both listeners are removed before the connector is given back, so no further callbacks
        // from it reach this client. A failed removal is only logged at debug level, so
        // deactivation still runs.
        if (connector != null) {
            connector.removeMBeanConnectorListener(connectorListener);
            try {
                connector.removeNotificationListener(notificationListener);
            } catch (Exception e) {
                log.debug("stop - " + e);
            }
            RouterClientJMXConnections.getInstance().deactivateConnector(jmxServerLocation, objName, this);
            connector = null;
        }
        // Cleared even when init never ran, so isServiceFound is false after any stop.
        mbean = null;
    }

    public boolean isServiceFound() {
        return mbean != null;
    }

    public String getBaseURI() {
        return baseURI;
    }

    /** A listener added once the router is found hears routerFound at once. */
    public void addRouterClientJMXListener(RouterClientJMXListener listener) {
        // The listener is added before the found check, so a find that happens at the same time
        // still reaches it.
        clientListeners.add(listener);
        if (isServiceFound()) {
            listener.routerFound();
        }
    }

    public void removeRouterClientJMXListener(RouterClientJMXListener listener) {
        clientListeners.remove(listener);
    }

    /** The router proxy: this client, or null until the router service is found. */
    public LogicalRouter getRouter() {
        // Non-null depends on the snapshot, not the live MBean: after a loss this still returns
        // the client, with stale state.
        return data == null ? null : this;
    }

    private RouterServiceJMXMBean service() {
        // Reading the volatile field once makes the null check and the returned value the same
        // MBean, even if mbeanLost runs in between.
        RouterServiceJMXMBean m = mbean;
        if (m == null) {
            throw new IllegalStateException("Router '" + getRouterName() + "' is not reachable");
        }
        return m;
    }

    /**
     * Fetches a whole new snapshot from the live MBean; while the router is lost, the old snapshot
     * is kept and nothing is reported.
     */
    private void refresh() {
        RouterServiceJMXMBean m = mbean;
        if (m != null) {
            data = m.getProxyData();
        }
    }

    /**
     * Maps a level id to its position in the snapshot's per-level arrays. For example, with
     * m_levelIds {3, 7}, levelIndex(7) is 1 and levelIndex(5) is -1. It needs a non-null snapshot.
     */
    private int levelIndex(int levelId) {
        int[] ids = data.m_levelIds;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == levelId) {
                return i;
            }
        }
        return -1;
    }

    // ---- notifications

    void handleCommand(RouterCommand command) {
        // For a group, the first command alone decides whether to re-read: a group led by a
        // crosspoint command is patched command by command in dispatch, and any other group
        // re-reads the snapshot once before all of its commands are dispatched. An empty group
        // does nothing.
        if (command instanceof GroupCommand) {
            RouterCommand[] commands = ((GroupCommand) command).getCommands();
            if (commands.length == 0) {
                return;
            }
            if (!(commands[0] instanceof CrosspointCommand)) {
                refresh();
            }
            for (RouterCommand c : commands) {
                dispatch(c);
            }
            return;
        }
        // Crosspoint and text message commands skip the remote re-read. Every other command
        // re-reads the whole snapshot before dispatch, so listeners that call the getters see the
        // new labels, aliases or states.
        if (!(command instanceof CrosspointCommand) && !(command instanceof TextMessageCommand)) {
            refresh();
        }
        dispatch(command);
    }

    private void dispatch(RouterCommand command) {
        if (command instanceof CrosspointCommand) {
            CrosspointCommand cp = (CrosspointCommand) command;
            int index = levelIndex(cp.getLevel());
            // Only type 0 commands patch the snapshot, and only when the level is known and the
            // destination falls inside that level's row. For example, with m_levelIds {3, 7}, a
            // command for level 7, dest 2, source 5 sets m_status[1][2] to 5. Commands outside
            // these bounds are not written but are still dispatched.
            if (cp.getType() == 0 && index >= 0 && cp.getDest() >= 0 && cp.getDest() < data.m_status[index].length) {
                data.m_status[index][cp.getDest()] = cp.getSource();
            }
            // The field is read once into a local, so a concurrent setCrosspointListener can't
            // null it between the check and the call.
            CrosspointListener single = crosspointListener;
            if (single != null) {
                single.handleCrosspoint(cp);
            }
            for (CrosspointListener l : crosspointListeners) {
                l.handleCrosspoint(cp);
            }
            for (LogicalRouterListener l : routerListeners) {
                l.handleCrosspoint(cp);
            }
        } else if (command instanceof SourceLabelCommand) {
            SourceLabelListener single = sourceLabelListener;
            if (single != null) {
                single.handleSourceLabel((SourceLabelCommand) command);
            }
            for (LogicalRouterListener l : routerListeners) {
                l.handleSourceLabel((SourceLabelCommand) command);
            }
        } else if (command instanceof DestLabelCommand) {
            DestLabelListener single = destLabelListener;
            if (single != null) {
                single.handleDestLabel((DestLabelCommand) command);
            }
            for (LogicalRouterListener l : routerListeners) {
                l.handleDestLabel((DestLabelCommand) command);
            }
        } else if (command instanceof SourceAliasCommand) {
            for (SourceAliasListener l : sourceAliasListeners) {
                l.handleSourceAlias((SourceAliasCommand) command);
            }
            for (LogicalRouterListener l : routerListeners) {
                l.handleSourceAlias((SourceAliasCommand) command);
            }
        } else if (command instanceof DestAliasCommand) {
            for (DestAliasListener l : destAliasListeners) {
                l.handleDestAlias((DestAliasCommand) command);
            }
            for (LogicalRouterListener l : routerListeners) {
                l.handleDestAlias((DestAliasCommand) command);
            }
        } else if (command instanceof TextMessageCommand) {
            for (TextMessageCommandListener l : textListeners) {
                l.handleTextMessageCommand((TextMessageCommand) command);
            }
            for (LogicalRouterListener l : routerListeners) {
                l.handleTextMessageCommand((TextMessageCommand) command);
            }
        } else if (command instanceof LevelStateCommand) {
            // Level state changes also go out as a property change named after the router name
            // plus LEVEL_STATE_EVENT, with a null old value.
            getPropertyHandler().firePropertyChange(getRouterName() + LEVEL_STATE_EVENT, null, command);
            for (LogicalRouterListener l : routerListeners) {
                l.handleLevelState((LevelStateCommand) command);
            }
        } else if (command instanceof LevelLabelCommand) {
            // Level labels reach only the router listeners. Command types not matched above are
            // dispatched to nobody.
            for (LogicalRouterListener l : routerListeners) {
                l.handleLevelLabel((LevelLabelCommand) command);
            }
        }
    }

    // ---- state from the snapshot

    public int getRouterId() {
        // Like all the snapshot getters below, this needs the router to have been found once;
        // before that, data is null.
        return data.m_routerId;
    }

    public Level getLevel(final int levelId) {
        final int index = levelIndex(levelId);
        if (index < 0) {
            return null;
        }
        // The returned Level reads the current snapshot on each call, but its array index is fixed
        // here, at creation.
        return new Level() {
            public int getLevelId() {
                return levelId;
            }

            public String getLevelName() {
                return data.m_levelLabels[index];
            }

            public int getNumberOfSources() {
                return data.m_nbSources;
            }

            public int getNumberOfDestinations() {
                return data.m_nbDestinations;
            }

            public boolean isEnabled() {
                return data.m_levelsState[index];
            }
        };
    }

    public boolean[] getLevelsState() {
        // This and the other array getters return the snapshot's own arrays, shared with every
        // caller and with the in-place crosspoint patches.
        return data.m_levelsState;
    }

    /** A copy: callers keep it to compare with later states. */
    public int[][] getAllCrosspointsStatus() {
        // The m_status field is read once, and each row is cloned, so the copy is not changed by
        // later patches. It is indexed by level position, then destination.
        int[][] status = data.m_status;
        int[][] r = new int[status.length][];
        for (int i = 0; i < status.length; i++) {
            r[i] = status[i].clone();
        }
        return r;
    }

    public int[][] getAllCrossPointsStatus() {
        return getAllCrosspointsStatus();
    }

    public int[] getCrosspointStatus(int dest) {
        int[][] status = data.m_status;
        // One entry per level position, with -1 where dest is outside that level's row. For
        // example, with rows of length 4 and 2 and dest 3, the result is {status[0][3], -1}.
        int[] r = new int[status.length];
        for (int i = 0; i < status.length; i++) {
            r[i] = dest >= 0 && dest < status[i].length ? status[i][dest] : -1;
        }
        return r;
    }

    public String[] getSourceLabels(int levelId) {
        int index = levelIndex(levelId);
        return index < 0 ? null : data.m_sourceLabels[index];
    }

    public String[] getDestLabels(int levelId) {
        int index = levelIndex(levelId);
        return index < 0 ? null : data.m_destLabels[index];
    }

    public int getNumberOfSources() {
        return data.m_nbSources;
    }

    public int getNumberOfDestinations() {
        return data.m_nbDestinations;
    }

    public int[] getLevelIds() {
        return data.m_levelIds;
    }

    public String[] getLevelLabels() {
        return data.m_levelLabels;
    }

    public String[][] getSourceLabels() {
        return data.m_sourceLabels;
    }

    public String[][] getDestLabels() {
        return data.m_destLabels;
    }

    public String[][] getDestinationLabels() {
        return data.m_destLabels;
    }

    public int[][] getMatrixLayout() {
        // A single row holding the source count and the destination count.
        return new int[][] { { data.m_nbSources, data.m_nbDestinations } };
    }

    public String[] getDestAliases(int levelId, int dest) {
        int index = levelIndex(levelId);
        // Null if the level is unknown or the snapshot has no alias table; dest itself is not
        // range-checked against the row.
        return index < 0 || data.m_destAliasLabels == null ? null : data.m_destAliasLabels[index][dest];
    }

    public String[] getSrcAliases(int levelId, int source) {
        int index = levelIndex(levelId);
        return index < 0 || data.m_sourceAliasLabels == null ? null : data.m_sourceAliasLabels[index][source];
    }

    public Iterator getLocks() {
        return copy(data.m_locks);
    }

    public Iterator getExclusions() {
        return copy(data.m_exclusions);
    }

    public Iterator<MonitoringOutput> getMonitors() {
        return copy(data.m_monitors);
    }

    public Iterator<Category> getSalvoCategories() {
        return copy(data.m_salvoCategories == null ? null : data.m_salvoCategories.values());
    }

    public Iterator<Category> getDestGroupCategories() {
        return copy(data.m_dstGroupCategories == null ? null : data.m_dstGroupCategories.values());
    }

    public Iterator<Category> getSrcGroupCategories() {
        return copy(data.m_srcGroupCategories == null ? null : data.m_srcGroupCategories.values());
    }

    public Iterator<RouterView> getRouterViews() {
        return copy(data.m_routerViews == null ? null : data.m_routerViews.values());
    }

    @SuppressWarnings("unchecked")
    private static <T> Iterator<T> copy(Collection c) {
        // Copies the collection into a new list so iteration is not affected by a later refresh; a
        // null collection gives an empty iterator. The cast to T is unchecked.
        return c == null ? Collections.<T>emptyList().iterator() : new ArrayList<T>(c).iterator();
    }

    // ---- calls on the router service

    public void setRouterId(int routerId) {
        // Calls on the router service change nothing locally: the snapshot follows only when the
        // MBean's notification comes back. Each call raises IllegalStateException while the router
        // is not found.
        service().setRouterId(routerId);
    }

    public void setRouterName(String routerName) {
        service().setRouterName(routerName);
    }

    public void setLevelEnabled(int levelId, boolean enabled) {
        service().setLevelEnabled(levelId, enabled);
    }

    public void setLevelLabel(int levelId, String label) {
        service().setLevelLabel(levelId, label);
    }

    public void setSourceLabels(int levelId, String[] labels) {
        service().setSourceLabels(levelId, labels);
    }

    public void setSourceLabel(int levelId, int source, String label) {
        service().setSourceLabel(levelId, source, label);
    }

    public void setDestLabels(int levelId, String[] labels) {
        service().setDestLabels(levelId, labels);
    }

    public void setDestLabel(int levelId, int dest, String label) {
        service().setDestLabel(levelId, dest, label);
    }

    public void setDestAliases(int levelId, int dest, String[][] aliases) {
        // This method declares no RemoteException, so a remote failure is wrapped in an unchecked
        // IllegalStateException, as in the other wrapping methods below.
        try {
            service().setDestAliases(levelId, dest, aliases);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setSrcAliases(int levelId, int source, String[][] aliases) {
        try {
            service().setSrcAliases(levelId, source, aliases);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isAutoUpdateLabels() {
        try {
            return service().isAutoUpdateLabels();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAutoUpdateLabels(boolean autoUpdate) {
        try {
            service().setAutoUpdateLabels(autoUpdate);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setCrosspoints(int source, int dest, int[] levels) throws RemoteException {
        service().setCrosspoints(source, dest, levels);
    }

    public void setCrosspoints(int source, int dest, int[] levels, String userName) throws RemoteException {
        service().setCrosspoints(source, dest, levels, userName);
    }

    public void setCrosspoints(int source, int dest, int[] levels, String userName, Calendar expiration) throws RemoteException {
        service().setCrosspoints(source, dest, levels, userName, expiration);
    }

    public void setCrosspoints(int source, int[] dests, int[] levels) throws RemoteException {
        service().setCrosspoints(source, dests, levels);
    }

    public void setCrosspoints(int source, int[] dests, int[] levels, String userName) throws RemoteException {
        service().setCrosspoints(source, dests, levels, userName);
    }

    public void setCrosspoints(int source, int[] dests, int[] levels, String userName, Calendar expiration) throws RemoteException {
        service().setCrosspoints(source, dests, levels, userName, expiration);
    }

    public void setCrosspoints(Collection batch) throws RemoteException {
        service().setCrosspoints(batch);
    }

    public void setCrosspoints(Collection batch, String userName) throws RemoteException {
        service().setCrosspoints(batch, userName);
    }

    public void setCrosspoints(Collection batch, String userName, Calendar expiration) throws RemoteException {
        service().setCrosspoints(batch, userName, expiration);
    }

    public void lockCrosspoints(int dest, int[] levels, String userName, Calendar expiration) throws RemoteException {
        service().lockCrosspoints(dest, levels, userName, expiration);
    }

    public void lockCrosspoints(int[] dests, int[] levels, String userName, Calendar expiration) throws RemoteException {
        service().lockCrosspoints(dests, levels, userName, expiration);
    }

    public void unlockCrosspoints(int dest, int[] levels) throws RemoteException {
        service().unlockCrosspoints(dest, levels);
    }

    public void unlockCrosspoints(int[] dests, int[] levels) throws RemoteException {
        service().unlockCrosspoints(dests, levels);
    }

    public void setExclusion(int source, int dest, int[] levels, String comment) throws RemoteException {
        service().setExclusion(source, dest, levels, comment);
    }

    public void removeExclusion(int source, int dest) {
        try {
            service().removeExclusion(source, dest);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void connectFreeSource(int levelId, int dest) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException {
        // The router exceptions declared here pass through from the MBean unchanged.
        service().connectFreeSource(levelId, dest);
    }

    public int getFreeSourceId(int levelId, int dest) {
        return service().getFreeSourceId(levelId, dest);
    }

    public void setFreeSourceId(int levelId, int dest, int freeSourceId) {
        service().setFreeSourceId(levelId, dest, freeSourceId);
    }

    public void addSalvo(String category, Salvo salvo) throws RemoteException {
        service().addSalvo(category, salvo);
    }

    public void removeSalvo(String category, String salvoName) throws RemoteException {
        service().removeSalvo(category, salvoName);
    }

    public void takeSalvo(String category, String salvoName, boolean lock, Calendar expiration) throws RemoteException {
        service().takeSalvo(category, salvoName, lock, expiration);
    }

    public void addDestGroup(String category, DestGroup group) throws RemoteException {
        service().addDestGroup(category, group);
    }

    public void removeDestGroup(String category, String groupName) throws RemoteException {
        service().removeDestGroup(category, groupName);
    }

    public void addSrcGroup(String category, SrcGroup group) throws RemoteException {
        service().addSrcGroup(category, group);
    }

    public void removeSrcGroup(String category, String groupName) throws RemoteException {
        service().removeSrcGroup(category, groupName);
    }

    public void addMonitor(MonitoringOutput monitor) throws RemoteException {
        service().addMonitor(monitor);
    }

    public void removeMonitor(MonitoringOutput monitor) {
        try {
            service().removeMonitor(monitor);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setMonitorCurrentDest(MonitoringOutput monitor, int newDest, int lockId) throws RemoteException {
        service().setMonitorCurrentDest(monitor, newDest, lockId);
    }

    public void setMonitorSource(MonitoringOutput monitor, int newSource, int lockId) throws RemoteException {
        service().setMonitorSource(monitor, newSource, lockId);
    }

    public int setMonitorState(MonitoringOutput monitor, int lockId, boolean doLock) throws RemoteException {
        return service().setMonitorState(monitor, lockId, doLock);
    }

    public void addRouterView(RouterView view) {
        try {
            service().addRouterView(view);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void removeRouterView(RouterView view) {
        try {
            service().removeRouterView(view);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- listeners (kept here, fed by the notifications)

    public void addLogicalRouterListener(LogicalRouterListener listener) {
        // Router listeners hear every dispatched command type, after the type-specific listeners.
        routerListeners.add(listener);
    }

    public void removeLogicalRouterListener(LogicalRouterListener listener) {
        routerListeners.remove(listener);
    }

    public void addCrosspointListener(CrosspointListener listener) {
        crosspointListeners.add(listener);
    }

    public void addTextMessageListener(TextMessageCommandListener listener) {
        textListeners.add(listener);
    }

    public void addSourceAliasListener(SourceAliasListener listener) {
        sourceAliasListeners.add(listener);
    }

    public void addDestAliasListener(DestAliasListener listener) {
        destAliasListeners.add(listener);
    }

    public void setCrosspointListener(CrosspointListener listener) {
        // Replaces any earlier single crosspoint listener; passing null turns it off, and list
        // listeners are not affected.
        crosspointListener = listener;
    }

    public void setSourceLabelListener(SourceLabelListener listener) {
        sourceLabelListener = listener;
    }

    public void setDestLabelListener(DestLabelListener listener) {
        destLabelListener = listener;
    }
}
