/*
 * Keeps one JMX connection per assigned layer head, keyed by "frameName/headId", and sends JMX
 * notifications about lost heads. Heads on the local frame are grouped by slot in slotsHeadMapping
 * and connected at once through the local frame connection service. Heads on other frames are
 * handed to ConnectionInfoLookup, whose callback connectionInfoFound makes the connection. The
 * first getInstance call registers the singleton as an Observer of FederationServer, so update can
 * rebuild connections whose frame IP has changed. nodeAdded and nodeRemoved connect or drop every
 * known head of a hardware slot. Listeners are told of bulk removals on ThreadPool tasks.
 */
package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.proxy.mbeans.ConnectionInfo;
import com.briberia.adapter.vroom.proxy.mbeans.ConnectionServiceFactory;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.proxy.mbeans.lookup.ConnectionInfoLookup;
import com.briberia.adapter.vroom.proxy.mbeans.lookup.ConnectionInfoLookupListener;
import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.adapter.vroom.server.connection.HeadConnectionFactory;
import com.briberia.adapter.vroom.server.connection.HeadConnectionListener;
import com.briberia.common.util.ThreadPool;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.HeadBean.LayerHead;
import com.briberia.monako.generic.calibration.CalibrationDispatcherMBean;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Class that manages all connections to the heads from all Kx frames and
 * dispatch messages to them.
 */
@SuppressWarnings("deprecation")
public class HeadsManager extends NotificationBroadcasterSupport implements CalibrationDispatcherMBean, HeadsManagerMBean, Observer, ConnectionInfoLookupListener
{

    private static final Log log = LogFactory.getLog(HeadsManager.class);

    /**
     * Slot number to the local-frame layer heads assigned to it. The map is locked for
     * get-or-create, and the inner sets are copy-on-write so nodeAdded and nodeRemoved can iterate
     * them without a lock.
     */
    private Map<Integer, Set<LayerHead>> slotsHeadMapping = new HashMap<Integer, Set<LayerHead>>();
    
    /**
     * Built when the class loads; the constructor only creates the lookup, and registration with
     * FederationServer waits for the first getInstance.
     */
    private static HeadsManager fInstance = new HeadsManager();

    private static volatile boolean initialized = false;

    /**
     * Keys come from getKey. The synchronized wrapper makes single get and put calls atomic, but
     * iteration must hold the map's own lock, as every loop over it below does.
     */
    private Map<String, HeadConnection> headConnections = Collections.synchronizedMap(new HashMap<String, HeadConnection>());

    /**
     * Post-incremented per notification, so the first notification carries 0, the next 1.
     */
    private long notificationSequence = 0; // set it to 0, this value is used each time a new Notification is build

    private final Set<HeadConnectionListener> headConnectionListeners = Collections.synchronizedSet(new HashSet<HeadConnectionListener>());
    
    private final ConnectionInfoLookup connectionInfoLookup;

    /**
     * The flag is set before init runs, so a re-entrant call on the same thread during init
     * returns the instance without running init a second time.
     */
    public static synchronized HeadsManager getInstance()
    {
        if (!initialized)
        {
            initialized = true;
            fInstance.init();
        }
        return fInstance;
    }

    private HeadsManager()
    {
        // The lookup is given this instance as its listener, and it reports results through
        // connectionInfoFound.
        connectionInfoLookup =  new ConnectionInfoLookup(this);
    }
    
    private void init()
    {
        FederationServer.getInstance().addObserver(this);        
    }

    public void addHeads(List<HeadBean> heads)
    {
        for (HeadBean headBean : heads)
        {
            addHead(headBean);
        }
    }

    public void addHead(HeadBean head)
    {
        log.debug("Adding head " + head.toString());
        // Each layer head of the bean is added on its own, so one bean can span several slots or
        // connections.
        for (LayerHead layerHead : head.listLayerHeads())
            addHead(layerHead);
    }

    public void addHead(LayerHead layerHead)
    {
        // An unassigned layer head has no slot or head number to key on, so it gets no mapping
        // entry and no connection.
        if(! layerHead.isAssigned() )
            return;
        
        final int slotNumber = layerHead.getSlotNumber();
        
        if (layerHead.isLocalFrame())
        {
            Set<LayerHead> slotHeads;
            // Holding the lock across get and put makes two threads adding heads to a new slot
            // share one set instead of overwriting each other's.
            synchronized(slotsHeadMapping)
            {
                slotHeads = slotsHeadMapping.get(slotNumber);
                if(slotHeads == null)
                {
                    slotHeads = new CopyOnWriteArraySet<LayerHead>();
                    slotsHeadMapping.put(slotNumber,slotHeads);
                    log.debug("Adding head, new in mapping");
                }
            }
            // The add runs outside the lock because the set is copy-on-write. Adding an equal head
            // again leaves the set unchanged.
            slotHeads.add(layerHead);
            // The head stays in the slot set even when the returned info is null and no connection
            // is made, so a later nodeAdded for this slot can still connect it.
            initHeadConnection(layerHead,
                    ConnectionServiceFactory.getLocalFrameConnectionService().getClusterConnectionInfo(slotNumber, layerHead.getHeadNumber()));
        }
        else
        {
            // No connection is made here; it is created when the lookup calls connectionInfoFound
            // with this head.
            connectionInfoLookup.lookupForHead(layerHead);
        }
    }

    public void connectionInfoFound(final LayerHead head, final ConnectionInfo connectionInfo)
    {
        initHeadConnection(head, connectionInfo);
    }
    
    private void initHeadConnection(LayerHead layerHead, ConnectionInfo connectionInfo)
    {
        String frameName = layerHead.getFrameName();
        int slotNumber = layerHead.getSlotNumber();
        int headNumber = layerHead.getHeadNumber();

        // With no info, any existing connection under this key is left as it is.
        if(connectionInfo == null)
        {
            log.warn("initHeadConnection for slot " +slotNumber+ " in frame: "+frameName+" with unknown InetAddress. Card is absent");
            return;
        }
        
        // An existing connection is closed and its proxies reset before the new one is created, so
        // only one live connection exists per key.
        HeadConnection headConnection = getHeadConnection(frameName, slotNumber, headNumber);
        if(headConnection != null)
        {
            headConnection.closeEventConnection();
            headConnection.resetProxies();
            headConnection = null;
        }

        headConnection = HeadConnectionFactory.createHeadConnection(layerHead, connectionInfo, this);
        log.info("connected to head's JMX, headNumber: "+headNumber+" slot: "+slotNumber+" URL: "+connectionInfo.getJmxUrl());

        // Replaces the old map entry under the same key.
        putHeadConnection(frameName, slotNumber, headNumber, headConnection);
        
        VroomAlarmDispatcher.getInstance().initHeadConnection(headConnection);
    }

    /**
     * <p>
     * Signals the federation that the Head has been lost.
     * <p>
     * 
     * @param head
     *            Instance of {@link HeadBean}
     */
    public void notifyHeadLost(HeadBean head)
    {

        log.debug("Sending Notification for Head " + head.getHeadID());

        // Notification type "Head Lost", source the MBean name string, message the head ID as
        // text.
        Notification notif = new Notification("Head Lost", HeadsManagerMBean.MBEAN_NAME, notificationSequence++, String.valueOf(head.getHeadID()));
        sendNotification(notif);
    }

    void removeHead(HeadBean head)
    {
        for (LayerHead layerHead : head.listLayerHeads())
            removeHead(layerHead);
    }

    /**
     * Local heads leave their slot set, and the set stays even when it becomes empty. Remote heads
     * have their lookup cancelled. The connection is closed but its entry stays in headConnections
     * until initHeadConnection replaces it or nodeRemoved or removeAllHeads drops it.
     */
    void removeHead(LayerHead layerHead)
    {
        if(! layerHead.isAssigned() )
            return;
        
        String frameName = layerHead.getFrameName();
        int slotNumber = layerHead.getSlotNumber();
        int headNumber = layerHead.getHeadNumber();
        
        log.debug("removing head " + headNumber + " in slot: "+slotNumber+" in frame: " + frameName);
        
        if (layerHead.isLocalFrame())
        {
            Set<LayerHead> slotHeads = slotsHeadMapping.get(slotNumber);
    
            if(slotHeads != null)
            {
                slotHeads.remove(layerHead);
            }
        }
        else
        {
            connectionInfoLookup.removeLookupforHead(layerHead);
        }
        
        HeadConnection headConnection;
        headConnection = getHeadConnection(frameName, slotNumber, headNumber);
        if (headConnection != null)
        {
            headConnection.closeEventConnection();
            headConnection.resetProxies();
        }
    }

    public HeadConnection getHeadConnection(String frameName, int slotNumber, int headNumber)
    {
        return headConnections.get(getKey(frameName, slotNumber, headNumber));
    }

    private void putHeadConnection(String frameName, int slotNumber, int headNumber, HeadConnection headConnection)
    {
        headConnections.put(getKey(frameName, slotNumber, headNumber), headConnection);
    }

    /**
     * The head ID is derived from slot and head number by HeadBean.getHeadID, so both
     * getHeadConnection overloads meet on the same key.
     */
    private String getKey(String frameName, int slotNumber, int headNumber)
    {
        final int headId = HeadBean.getHeadID(slotNumber, headNumber);
        return getKey(frameName, headId);
    }
    
    private String getKey(String frameName, int headId)
    {
        // A blank frame name means the local frame. With a local frame named F1, frame "" and head
        // ID 12 give "F1/12", the same key as an explicit "F1".
        if(StringUtils.isBlank(frameName))
            frameName = NativeInfo.getFrameName();
        
        return frameName + "/" + headId;
    }
    
    public HeadConnection getHeadConnection(int headID, String frameName)
    {
        String key = getKey(frameName, headID);
        // The check only adds a debug line on a miss; the result is null either way.
        if (!headConnections.containsKey(key))
        {
            log.debug("Returning null because the headConnections collection doesn't contains the key: " + key);
        }
        return headConnections.get(key);
    }
    
    public Collection<HeadConnection> getHeadConnections()
    {
        synchronized (headConnections)
        {
            // The copy is taken under the map's lock, so callers can iterate it with no lock while
            // connections are added or removed.
            return new ArrayList<HeadConnection>(headConnections.values());
        }
    }
    
    public void dispatchCalibration(final String uid, final double value, final String unit)
    {
        if (log.isInfoEnabled())
        {
            log.info("HeadManager got calibration '" + uid + "' with value '" + value + "'");
        }

        synchronized (headConnections)
        {
            for (HeadConnection headConnection : headConnections.values())
            {
                // Only heads on the local frame receive calibrations.
                if (headConnection.getLayerHead().isLocalFrame())
                {
                    try
                    {
                        headConnection.getDAQManagement().setCalibration(uid, value, unit);
                    }
                    catch (UndeclaredThrowableException e)
                    {
                        // A remote checked exception reaches the proxy as
                        // UndeclaredThrowableException, so only that is logged and the loop goes
                        // on. Any other runtime exception leaves the method and skips the
                        // remaining connections.
                        log.error("Cannot dispatch calibration", e.getCause());
                    }
                }
            }
        }
    }

    /**
     * Tell Konnector/Head/FrameModel to set the room and map this way its heads to the GVO Types.
     */
    public void dispatchSetRoom(final String uuid, List<HeadBean> heads)
    {
        // Locks the caller's list, so other code synchronizing on the same list waits until every
        // thread below has been started.
        synchronized(heads)
        {
            for (HeadBean headBean : heads)
            {
                for (LayerHead layerHead : headBean.listLayerHeads())
                {
                    if( ! layerHead.isAssigned())
                        continue;
                    
                    final String frameName = layerHead.getFrameName();
                    final int slotNumber = layerHead.getSlotNumber();
                    final int headNumber = layerHead.getHeadNumber();
                    final int headId = layerHead.getHeadId();
                                        
                    final HeadConnection headConnection = getHeadConnection(frameName, slotNumber, headNumber);
                    if (headConnection != null)
                    {
                        // One new thread per connected head. The method does not wait for them,
                        // and a failure is only logged.
                        Thread dispatchSetRoomThread = new Thread()
                        {
                            public void run()
                            {
                                Thread.currentThread().setName("HeadManager:dispatchSetRoom:headID=" + headId + "&frameName=" + frameName);

                                log.debug("HeadsManager: dispatchSetRoom, headID " + headId + " frameName: " + frameName);

                                try
                                {
                                    URL url = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.ROOM, uuid);
                                    headConnection.getHeadProxyMBean().setRoom(url);
                                }
                                catch (Exception e)
                                {
                                    log.warn("HeadsManager: Cannot dispatch set room. This can happen if resolution change was done.");
                                }
                            }
                        };
                        dispatchSetRoomThread.start();
                    }
                    else
                    {
                        log.info("HeadsManager: headConnection is null for head: frameName="+frameName+" headId="+headId);
                    }
                }
            }
        }
    }

    /**
     * Remove all connections.
     */
    public void removeAllHeads()
    {
        // Lock order is headConnections, then slotsHeadMapping. Both are emptied, so every head
        // must be added again before it can reconnect.
        synchronized (headConnections)
        {
            for (HeadConnection headConnection : headConnections.values())
            {
                headConnection.closeEventConnection();
                headConnection.resetProxies();
            }
            headConnections.clear();
            synchronized (slotsHeadMapping)
            {
                slotsHeadMapping.clear();
            }
        }

        if (log.isDebugEnabled())
            log.debug("Removed all head connections");
        
        // Listeners are notified only after both locks are released.
        notifyHeadConnectionListeners();
    }
    
    public void nodeAdded(final int hardSlotId)
    {
        // Heads are known here only if addHead registered them earlier as local-frame heads of
        // this slot.
        final Set<LayerHead> layerHeads = slotsHeadMapping.get(hardSlotId);
        if(layerHeads == null)
        {
            log.warn("No heads found for hardSlotId '"+hardSlotId+"' while adding node.");
            return;
        }

        for (LayerHead layerHead : layerHeads)
        {
            ConnectionInfo connectionInfo = ConnectionServiceFactory.getLocalFrameConnectionService().getClusterConnectionInfo(layerHead.getSlotNumber(), layerHead.getHeadNumber());
            // A head without connection info is skipped, and the remaining heads in the set are
            // still connected on this call.
            if (connectionInfo == null)
            {
                log.error("nodeAdded for slot "+hardSlotId+" with unknown InetAddress");
                continue;
            }
            // Replaces any existing connection for the head with a fresh one.
            initHeadConnection(layerHead, connectionInfo);
        }
    }
    
    public void nodeRemoved(final int hardSlotId)
    {
        final Set<LayerHead> layerHeads = slotsHeadMapping.get(hardSlotId);
        if(layerHeads == null)
        {
            log.warn("No heads found for hardSlotId '"+hardSlotId+"' while removing node.");
            return;
        }
        
        // Unlike removeHead, this also deletes each map entry, so getHeadConnection returns null
        // afterwards. The slot set is kept so nodeAdded can reconnect the same heads.
        synchronized (headConnections)
        {
            for (LayerHead layerHead : layerHeads)
            {
                if( ! layerHead.isAssigned())
                    continue;
                
                final String frameName = layerHead.getFrameName();
                final int slotNumber = layerHead.getSlotNumber();
                final int headNumber = layerHead.getHeadNumber();
                
                HeadConnection headConnection = getHeadConnection(frameName, slotNumber, headNumber);
                if (headConnection != null)
                {
                    headConnection.closeEventConnection();
                    headConnection.resetProxies();

                    String key = getKey(frameName, slotNumber, headNumber);
                    headConnections.remove(key);

                    if (log.isDebugEnabled())
                        log.debug("Removed head connection to head " + key);
                }
            }
        }
        
        notifyHeadConnectionListeners();

    }

    public void dispatchResetJmxConnection()
    {
        synchronized (headConnections)
        {
            for (HeadConnection headConnection : headConnections.values())
            {
                try 
                {
                    final HeadProxyMBean proxy = headConnection.getHeadProxyMBean();
                    // A connection with no proxy yet is skipped.
                    if(proxy != null)
                    {
                        proxy.resetJmxConnection();
                    }
                }
                catch (UndeclaredThrowableException e)
                {
                    log.error("Cannot reset remote jmx Connections", e.getCause());
                }
            }
        }
    }

    public String[] getConnectionDescriptions()
    {
        synchronized (headConnections)
        {
            // The array is sized under the same lock as the loop, so the count always matches the
            // number of entries.
            String[] sa = new String[headConnections.size()];
            int i = 0;
            for (HeadConnection connection : headConnections.values())
            {
                sa[i++] = connection.toString();
            }
            return sa;
        }
    }

    /**
     * The observable and argument are ignored. Each connection's stored frame IP is compared with
     * FederationServer's current one, and a null stored IP never triggers a rebuild.
     */
    public void update(Observable observable, Object arg)
    {
        synchronized (headConnections)
        {
            for (HeadConnection headConnection : headConnections.values())
            {
                LayerHead layerHead = headConnection.getLayerHead();
                String frameIPaddress = headConnection.getFrameIPAddress();
                String frameName = layerHead.getFrameName();
                String newFrameIPaddress = FederationServer.getInstance().getFrameIP(frameName);

                if ((frameIPaddress != null)&&
                        !frameIPaddress.equals(newFrameIPaddress) )
                {
                    // Removing and then adding again closes the old connection and reconnects
                    // through the local service or through a new lookup.
                    removeHead(layerHead);
                    addHead(layerHead);
                }
            }
        }
    }

    public void poke()
    {
        // intentional empty
    }

    /**
     * Returns false when the listener is already registered, because the set holds each listener
     * once.
     */
    public boolean addHeadConnectionListener(HeadConnectionListener listener)
    {
        return headConnectionListeners.add(listener);    
    }

    public boolean removeHeadConnectionListener(HeadConnectionListener listener)
    {
        return headConnectionListeners.remove(listener);    
    }

    public void notifyHeadConnectionListeners()
    {
        synchronized (headConnectionListeners)
        {
            // Each listener's changed() runs on its own ThreadPool task, so listeners are not
            // called in a fixed order and the method does not wait for them.
            for (final HeadConnectionListener listener : headConnectionListeners)
            {
                ThreadPool.start(new Runnable(){
                    public void run()
                    {
                        listener.changed();
                    }}, 
                        "notifyHeadConnectionListeners");
            }
        }
    }
    
}
