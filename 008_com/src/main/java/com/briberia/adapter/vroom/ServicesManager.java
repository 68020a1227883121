package com.briberia.adapter.vroom;

import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.server.mbeans.HeadsManager;
import com.briberia.adapter.vroom.server.mbeans.RoomsManager;
import com.briberia.adapter.vroom.server.mbeans.VroomAlarmDispatcher;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterSupport;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.commons.util.queue.WorkQueue;
import com.briberia.executive.Executive;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.ExecutiveManagementMBean;
import com.briberia.executive.FrameExecutive;
import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.service.Service;
import com.briberia.executive.service.ServiceDefinition;
import com.briberia.executive.service.services.IPAliasingService;
import com.briberia.executive.service.util.IPAliasUtil;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceModelBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceNetworkBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.LinkBean;
import com.briberia.monako.map.bundle.UriBundleUtil;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.DuplicateEntryException;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;
import com.briberia.monako.update.manager.UpdateLockManager;
import com.briberia.store.StoreException;
import com.briberia.store.StoreFactory;
import com.briberia.store.service.StoreServer;
import com.briberia.store.service.StoreService;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServicesManager extends NotificationEmitterSupport
        implements Runnable, MasterObserver, ServicesManagerMBean, Serviceable, Observer {

    /**
     * our logging interface
     */
    private final Log log = LogFactory.getLog(ServicesManager.class);

    // keyword in parameters for a service. format is : supportedUri=agent.<deviceId>
    private static final String SUPPORTED_URI_KEYWORD = "supportedUri";

    private static final String DELAY_FRAME_SERVICES_MS_KEY = "com.briberia.adapter.vroom.frameservicesdelayms";
    private static final String FRAME_NETWORK_PORT_SUFFIX = "port:frameNetworkPort";

    // IP outage timeout
    private static final long IP_LOST_TIMEOUT = 30000;

    /**
     * private map to keep invariant between services and services index
     */
    private final Map<String, Service> serviceRegistry = new Hashtable<String, Service>();

    /**
     * private sorted set of all services
     */
    private final Set<Service> services = new TreeSet<Service>();

    /**
     * logical ids of all slots which have been added to the frame
     */
    private final List<Integer> slots = new ArrayList<Integer>();

    /**
     * Built with new, so this is a distinct object that only this class locks on, unlike the
     * shared instance Integer.valueOf(0) would return.
     */
    private final Integer lock = new Integer(0);

    // list of slots which have a link to a legacy router
    private final List<Integer> slotsWithConnectedRouter = new ArrayList<Integer>();

    // list devices added to the last config. Used to remove them from the cached config
    // before the devices are loaded again
    private final List<DeviceBlock> configLastDevices = new Vector<DeviceBlock>();

    /**
     * singleton instance
     */
    private static ServicesManager fInstance = new ServicesManager();

    /**
     * executive
     */
    private Executive executive;

    /**
     * bean dao to query equip conf
     */
    private BeanDAO<EquipmentLayoutBean> equipConfigDao;
    private BeanDAO<DeviceNetworkBean> deviceNetworkDao;

    private DeviceNetworkBean deviceNetworkBean;

    /**
     * master flag
     */
    private boolean master;

    /**
     * list of frame services to be supported as part of the metaframe simulation
     */
    private List<ServiceDefinition> frameServices;

    private boolean updatePhysicalActive = false;
    private boolean updatePhysicalRequired = false;
    private int masterSlot = 0;

    // thread support
    private final WorkQueue queue = new WorkQueue();
    private boolean running;

    private long delayFrameServicesMs = 0;

    // flag to indicate that we connected to master at least once (since last db connection we got). In that case, we notify the DB in case
    // of outage, since it might need a restart
    private boolean masterNotificationReceived = false;

    // cache of the slots of all frames. This is rebuilt on every equip config processing
    private Slot[] samSlots;

    private EquipmentPhysicalConfiguration config;
    private long configLastModifiedTime = -1;
    private List<ServiceDefinition> postFrameServices = new ArrayList<ServiceDefinition>();

    // singleNodeManagementConnector. used to collect services on single node platforms and
    // is lightly integrated in the rest of the code
    private MBeanConnector<ExecutiveManagementMBean> singleNodeManagementConnector;

    // sequence number incremented each time an event is sent as a notification.
    private long notificationSequenceNumber = 0;

    private boolean loadingStatus;

    /**
     * Constructor
     */
    private ServicesManager() {
        // Failures of the DAO, executive or JMX setup all land in the catch below; the worker
        // thread is only started later, by start().
        try {
            delayFrameServicesMs = Integer.getInteger(DELAY_FRAME_SERVICES_MS_KEY, 0);

            log.debug("before getBeanDAO");
            equipConfigDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.EQUIPMENT);

            log.debug("before bindDAOListener");
            equipConfigDao.bindDAOListener(this);
            // a device link stored or removed starts or stops its agent (on the master)
            DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE_NETWORK).bindDAOListener(new Observer() {
                public void update(Observable o, Object arg) {
                    processUpdatedEquipmentPhysicalConfiguration();
                }
            });
            log.debug("before registerMasterObserver");
            FrameExecutive.getInstance().registerMasterObserver(this);

            log.info("Running on logical slot: " + getOurSlot());
            log.info("Running on local IP: " + getOurLocalAddress().getHostAddress());

            if (NativeInfo.isSingleNode()) {
                String urlS = buildExecutiveJmxUrl(null);
                JMXServiceURL url = new JMXServiceURL(urlS);
                singleNodeManagementConnector = new MBeanConnector<ExecutiveManagementMBean>(url, ExecutiveManagementMBean.MBEAN_NAME,
                        ExecutiveManagementMBean.class);
                singleNodeManagementConnector.start();
            }

            // Fallback loader: if after 60 s no code path has built the configuration, it is built
            // here.
            Thread t = new Thread() {
                public void run() {
                    // wait a while, then load the config if nobody did it yet
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                    }
                    synchronized (equipConfigDao) {
                        if (config == null)
                            updateConfig();
                    }
                }
            };
            t.start();
        } catch (Exception e) {
            log.error("ServicesManager initialization failed", e);
            delayFrameServicesMs = 0;
        }
    }

    /**
     * accessor to singleton
     * 
     * @return
     */
    public static synchronized ServicesManager getInstance() {
        return fInstance;
    }

    /**
     * Implements serviceable start method
     */
    public void start(String[] arg0) throws ServiceException {
        try {
            executive = FrameExecutive.getInstance();

            frameServices = executive.getFrameServices();
            postFrameServices = executive.getPostFrameServices();

            MBeanUtils.registerMBean(this, ServicesManagerMBean.MBEAN_NAME, ServicesManagerMBean.class);

            Thread t = new Thread(this);
            t.setName("services manager worker thread");
            setRunning(true);
            t.start();
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * does nothing
     */
    public void reload(String[] args) {
    }

    /**
     * unregisters the MBean and stops all services
     */
    public void stop() {
        try {
            MBeanUtils.unregisterMBean(ServicesManagerMBean.MBEAN_NAME);
        } catch (Exception e) {
            log.warn("Could not unregister MBean : " + ServicesManagerMBean.MBEAN_NAME, e);
        }
        stopServices();
    }

    /**
     * sets the reference to the executive and registers as its master observer
     */
    public void setExecutive(Executive executive) {
        this.executive = executive;
        executive.registerMasterObserver(this);
    }

    /**
     * When a new node is added to the cluster, queues a request so that the worker thread starts its services
     * 
     * @param node
     *            the new node
     */
    public synchronized void addNode(Node node) {
        Request request = new Request(RequestTypeEnum.INSERT, node.getInetAddress(), node.getSlotNumber());
        queue.addWork(request);
    }

    /**
     * will be called by worker thread on specific events
     * 
     * @param node
     * @param logicalSlotId
     */
    private void addNodePrivate(InetAddress node, int logicalSlotId) {
        boolean DEBUG = log.isDebugEnabled();
        if (DEBUG) {
            log.debug("addNode called slot: " + logicalSlotId);
        }
        // The slot must be recorded before startServices, because startService skips every service
        // whose slot fails isSlotOnline, and that check requires the slot to be in this list.
        slots.add(logicalSlotId);

        if (DEBUG) {
            log.debug("addNode starting services slot: " + logicalSlotId);
        }
        startServices(logicalSlotId);
        if (DEBUG) {
            log.debug("addNode services started slot: " + logicalSlotId);
        }
        boolean wasMaster = isMaster();
        if (wasMaster) {
            if (DEBUG) {
                log.debug("addNode to heads manager slot: " + logicalSlotId);
            }
            HeadsManager.getInstance().nodeAdded(logicalSlotId);
        }

        // The master slot is recomputed on every node arrival. The DB is notified when a remote
        // node's arrival moves the master, or when the master's own slot reappears after it has
        // been seen once.
        int oldMasterSlot = getMasterSlot();
        setMasterSlot(updateMasterSlot());

        if ((logicalSlotId != getOurSlot()) && (oldMasterSlot != getMasterSlot())) {
            log.warn("db will be restarted since master has changed location. Old master slot: " + oldMasterSlot + " New master stot: "
                    + getMasterSlot());
            IPAliasUtil.notifyDB("ServicesManager -> Master moved from " + oldMasterSlot + " to " + getMasterSlot());
        } else if ((logicalSlotId != getOurSlot()) && (logicalSlotId == getMasterSlot()) && (masterNotificationReceived)) {
            log.warn("db will be restarted since master has reappeard. Master stot: " + getMasterSlot());
            IPAliasUtil.notifyDB("ServicesManager -> Master is back on " + getMasterSlot());
        }
        // Once the master slot has been seen here, a later reappearance of it triggers the DB
        // notification above.
        if (logicalSlotId == getMasterSlot()) {
            masterNotificationReceived = true;
        }

        // update the master state from the master slot
        if (masterSlot != 0) {
            if (DEBUG) {
                log.debug("addNode slot " + logicalSlotId + " , setting master to : " + (masterSlot == getOurSlot()));
            }
            setMaster(masterSlot == getOurSlot());
        }

        if (isMaster()) {
            if (DEBUG) {
                log.debug("addNode to heads manager slot: " + logicalSlotId);
            }
            String remoteNodeAddress = node.getHostAddress();
            try {
                StoreServer.getInstance().join(remoteNodeAddress);
            } catch (com.briberia.store.StoreException e) {
                // nothing really to do here
                log.error("could not add new node to DB replication. StoreServer.join(" + remoteNodeAddress + ") failed. ", e);
            }
            if (!wasMaster) {
                HeadsManager.getInstance().nodeAdded(logicalSlotId);
            }
        }

        // start post frame services
        startPostFrameServices(logicalSlotId);
    }

    /**
     * Post frame services are only created for our own slot, yet the thread below runs for every
     * added slot and always ends by reporting the loading status as done, even with an empty list.
     */
    private void startPostFrameServices(int logicalSlotId) {
        final List<Service> postFrameServicesToStart = new ArrayList<Service>();

        if (logicalSlotId == getOurSlot()) {
            for (ServiceDefinition postFrameService : postFrameServices) {
                // With an empty uri the registry key is the bare service name, so the get below
                // finds the service that addService just stored under name + "".
                addService(postFrameService, "", logicalSlotId, "");
                Service service = serviceRegistry.get(postFrameService.getName());

                // post frame services are not kept in the managed services
                serviceRegistry.remove(postFrameService.getName());
                // Taken out of the managed set so that equipment reprocessing, resync and
                // stopServices never clear, stop or restart it.
                services.remove(service);

                if (service != null) {
                    postFrameServicesToStart.add(service);
                }
            }
        }
        // Started off the worker thread so that remote starts do not hold back queued node
        // requests.
        new Thread(new Runnable() {
            public void run() {
                for (Service service : postFrameServicesToStart) {
                    log.debug("starting postFrameServiceName " + service.getName());
                    startService(service);
                }
                setLoadingStatus(true);
            }
        }, "Start Post Frame services [" + postFrameServicesToStart.size() + "] for slot: " + getOurSlot()).start();
    }

    public void cardAdded(int hardSlotId) {
        log.warn("card added, hardSlotId : " + hardSlotId);
    }

    /**
     * When a node is removed from the cluster, queues a request so that the worker thread stops its services
     * 
     * @param node
     *            the removed node
     */
    public synchronized void removeNode(Node node) {
        Request request = new Request(RequestTypeEnum.REMOVE, node.getInetAddress(), node.getSlotNumber());
        queue.addWork(request);
    }

    /**
     * will be called by worker thread on specific events
     * 
     * @param node
     * @param logicalSlotId
     */
    private void removeNodePrivate(InetAddress node, int logicalSlotId) {
        log.debug("removeNode slot: " + logicalSlotId + " ip: " + (node == null ? "null" : node.getHostAddress()));

        // Our own slot is never removed by this node.
        if (logicalSlotId == getOurSlot()) {
            return;
        }
        try {
            // A card removal (null address) on another frame whose slot is still online is
            // ignored. If the slot is not in the current configuration, the error is logged and
            // removal continues.
            if (node == null && !isSameFrame(getOurSlot(), logicalSlotId) && isSlotOnline(logicalSlotId)) {
                return;
            }
        } catch (Exception e1) {
            log.error("unknow logicalSlotId " + logicalSlotId);
        }

        int newMaster = updateMasterSlot();

        // If the removed slot is still reported as master, polls every 500 ms for up to
        // IP_LOST_TIMEOUT (30000 ms, about 60 polls). If it is still master at the end, this is
        // taken as an IP outage and nothing is removed.
        if ((logicalSlotId == newMaster) && (logicalSlotId == masterSlot)) {
            long expiration = System.currentTimeMillis() + IP_LOST_TIMEOUT;
            while ((logicalSlotId == newMaster) && (System.currentTimeMillis() < expiration)) {
                newMaster = updateMasterSlot();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException exc) {
                    // ignore this
                }
            }
            if ((logicalSlotId == newMaster)) {
                log.warn("possible IP outage to master.");
                return;
            }
        }

        // A node event for a slot never added is dropped. A card removal (null address) goes on
        // even when the slot is not in the list.
        if ((node != null) && (!slots.contains(logicalSlotId))) {
            log.warn("removeNode slot: " + logicalSlotId + " ignored. Node was not added");
            return;
        }

        slots.remove(Integer.valueOf(logicalSlotId));
        // Services on the removed slot are only marked stopped; no stop request is sent, since
        // their executive is gone.
        for (Service service : services) {
            if (service.getLogicalSlotId() == logicalSlotId) {
                service.setState(0);
            }
        }
        log.debug("removeNode isMaster: " + isMaster());
        if (isMaster()) {
            if (node != null) {
                StoreServer.getInstance().leave(node.getHostAddress());
            } else {
                // Without an address the store member is named from the hard slot id.
                StoreServer.getInstance().leave("kxslot" + mapLogicalSlotToHard(logicalSlotId));
            }
            HeadsManager.getInstance().nodeRemoved(logicalSlotId);
        }
        // When the old master slot leaves, the local and head JMX connections are reset and the
        // store is reinitialized on its own thread, so the worker is not blocked.
        if (logicalSlotId == getMasterSlot()) {
            // reset our JMX connection to services
            resetClientSideJmxConnection();
            String jmxUrl = System.getProperty("com.briberia.adapters.vroom.jmxurl",
                    "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi");
            log.debug("resetting jmx connection on " + jmxUrl);
            JmxConnectionManager.getInstance().resetConnection(jmxUrl);
            jmxUrl = System.getProperty("com.briberia.adapters.vroom.jmxhead0url");
            if (StringUtils.isNotBlank(jmxUrl)) {
                log.debug("resetting jmx connection on " + jmxUrl);
                JmxConnectionManager.getInstance().resetConnection(jmxUrl);
            }

            log.debug("reset done");

            log.debug("starting async store reset");
            new StoreReset().start();
        }
        int oldMasterSlot = getMasterSlot();
        setMasterSlot(newMaster);

        if ((logicalSlotId != getOurSlot()) && (oldMasterSlot != getMasterSlot())) {
            log.warn("db will be restarted since master has changed location. Old master slot: " + oldMasterSlot + " New master stot: "
                    + getMasterSlot());
            IPAliasUtil.notifyDB("ServicesManager -> Master moved from " + oldMasterSlot + " to " + getMasterSlot());
        }

        log.debug("removeNode getMasterSlot: " + getMasterSlot());
        // Removal can only promote this node to master; it never clears the flag.
        if ((getMasterSlot() != 0) && (getMasterSlot() == getOurSlot())) {
            log.debug("removeNode setMaster(true)");
            setMaster(true);

        }

    }

    private void resetClientSideJmxConnection() {
        try {
            // reset head's proxy
            log.debug("getting Head proxy for head JVM");
            JMXServiceURL url = new JMXServiceURL(buildHeadJmxUrl("localhost"));
            HeadProxyMBean vroomProxy = JmxConnectionManager.getInstance().getMBeanProxy(url,
                    HeadProxyMBean.MBEAN_NAME + 0, HeadProxyMBean.class, 5000, null);
            // test() is called first so that a head JVM that cannot be reached fails here and is
            // only logged.
            vroomProxy.test();
            log.debug("resetting jxm connections of head0");
            vroomProxy.resetJmxConnection();
            log.debug("reset done");
        } catch (Exception e) {
            log.warn("cannot remotly reset jmx connection of head0");
        }
    }

    public class StoreReset extends Thread {
        public void run() {
            // Reinitializes the store factory, then asks for an instance right away so the store
            // is recreated on this thread.
            com.briberia.store.StoreFactory.reinitialize();
            com.briberia.store.StoreFactory.getStoreInstance();
        }
    }

    public void cardRemoved(int hardSlotId) {
        int logicalSlotId = mapHardSlotToLogical(hardSlotId);
        log.warn("card removed, logicalSlotId : " + logicalSlotId + " , hardSlotId : " + hardSlotId);
        // A card removal carries no address, which removeNodePrivate treats as a card event and
        // not a node event.
        Request request = new Request(RequestTypeEnum.REMOVE, null, logicalSlotId);
        queue.addWork(request);
    }

    private void setMasterSlot(int slot) {
        masterSlot = slot;
    }

    public int getMasterSlot() {
        return masterSlot;
    }

    /**
     * Returns a logical slot id. A reported 0 keeps the previous master slot. A failure returns
     * the default slot 10 on single-node platforms and 0 elsewhere.
     */
    private int updateMasterSlot() {
        try {
            String slotS;
            if (NativeInfo.isDevelopmentSystem()) {
                // simulation: take value from system property
                slotS = System.getProperty("com.briberia.executive.MasterSlot", "12");
            } else {
                if (NativeInfo.isSingleNode()) {
                    slotS = "10";
                } else {
                    Process process = Runtime.getRuntime().exec("/bin/kxoutil -c");
                    process.waitFor();
                    int err = process.exitValue();
                    if (err != 0) {
                        log.fatal("/bin/kxoutil -c returned an error: " + err + ". In simulation mode, this is normal");
                        // When the command fails, the value falls back to the property written
                        // below on the last success, so the last known master is kept.
                        slotS = System.getProperty("com.briberia.executive.MasterSlot", "0");
                    } else {
                        Properties props = new Properties();
                        // The command output is read as a properties file, and only
                        // com.briberia.executive.MasterSlot is used.
                        props.load(process.getInputStream());
                        slotS = props.getProperty("com.briberia.executive.MasterSlot", "0");
                        if (slotS.equals("0"))
                            log.warn("/bin/kxoutil -c return no master. Ignoring");
                    }
                }
                log.info("/bin/kxoutil -c return " + slotS);
            }
            // A non-numeric value ends up in the catch below.
            int slot = Integer.parseInt(slotS);
            // optionally force a fixed master slot
            String useFixedMasterSlotS = System.getProperty("com.briberia.executive.masterSlotFixed", "false");

            // The fixed-master setting overrides whatever was read, including 0.
            if (useFixedMasterSlotS.toLowerCase().equals("true")) {
                slot = 12;
            }

            if (slot == 0) {
                log.warn("Ignoring unavailable master");
                // ignoring this! we take the previous value
                log.debug("updateMasterSlot return " + this.masterSlot);
                return this.masterSlot;
            }
            // Written back so later readers, and the fallback above, see the last non-zero master.
            System.setProperty("com.briberia.executive.MasterSlot", "" + slot);
            int logicalId;
            // On frame model "4" the reported slot is used as the logical id unchanged; other
            // models map it through the URI bundle.
            if (NativeInfo.getFrameModelId().equals("4")) {
                logicalId = slot;
            } else {
                logicalId = UriBundleUtil.getInstance().getLogicalSlotId(slot);
            }
            log.debug("updateMasterSlot return " + logicalId);
            return logicalId;
        } catch (Exception e) {
            if (NativeInfo.isSingleNode()) {
                int slot = 10;
                System.setProperty("com.briberia.executive.MasterSlot", "" + slot);
                int logicalId;
                if (NativeInfo.getFrameModelId().equals("4")) {
                    logicalId = slot;
                } else {
                    logicalId = UriBundleUtil.getInstance().getLogicalSlotId(slot);
                }
                log.warn("updateMasterSlot using default master: return " + logicalId);
                return logicalId;
            }
            log.warn("/bin/kxoutil -c return no master", e);
            return 0;
        }
    }

    /**
     * invoked to set this node as master. This implies adding the services
     * 
     * @param master
     *            true if this node is master
     */
    private void setMaster(boolean master) {
        log.info("ServicesManager: setMaster. old state: " + this.master + " new state: " + master);
        if (master == this.master) {
            return;
        }
        // we cannot move from master to "not master".. do a kod
        if ((this.master == true) && (master == false)) {
            log.fatal("ILLEGAL TRANSITION. CANNOT setMaster(false) while isMaster is true.");
            ProcessUtil.loadProcess("/bin/sync", "/bin/sync");
            ProcessUtil.loadProcess("/sbin/init 6", "kod");
            return;
        }

        this.master = master;
        if (isMaster()) {
            if (log.isDebugEnabled()) {
                log.debug("SetMaster true");
            }
            // verify if this platform has been negotiated
            String localAddress = System.getProperty("com.briberia.executive.localaddress", "");
            String machineAddress = System.getProperty("com.briberia.executive.machine.inetaddress", "");

            // The machine address is taken over before the store is started. If IP aliasing fails
            // twice, the method returns with master already true but without store, frame services
            // or the store observer.
            if (!localAddress.equals(machineAddress) && !NativeInfo.isAXO2() && !NativeInfo.isPMV()) {
                // need to acquire machine address now
                try {
                    IPAliasingService.getInstance().start(new String[] {});
                } catch (ServiceException e1) {
                    IPAliasingService.getInstance().stop();
                    try {
                        IPAliasingService.getInstance().start(new String[] {});
                    } catch (ServiceException e) {
                        // failed to re-start IP Aliasing
                        log.fatal("cannot become Frame master. Someone else is already using our Machine IP address : "
                                + executive.getMachineAddress(), e);
                        return;
                    }
                }
            }

            UpdateLockManager.getUpdateLockManager().releaseUpdateLock("ServicesManager - Becomes master.");

            if (!isDBMaster()) {
                IPAliasUtil.notifyDB("ServicesManager -> we are Master but DB in slave mode");
            }
            try {
                if (log.isDebugEnabled()) {
                    log.debug("ServicesManager Starting StoreService");
                }
                StoreService.GetInstance().start(new String[] {});
                if (log.isDebugEnabled()) {
                    log.debug("ServicesManager Started StoreService");
                }
            } catch (ServiceException e) {
                log.fatal("cannot start StoreService", e);
            }
            // Sleeps for the full configured delay, re-sleeping the remainder after an interrupt.
            // With 0 or a negative value there is no wait.
            if (delayFrameServicesMs > 0) {
                long expiration = System.currentTimeMillis() + delayFrameServicesMs;
                while (System.currentTimeMillis() < expiration) {
                    try {
                        Thread.sleep(expiration - System.currentTimeMillis());
                    } catch (InterruptedException e) {
                        // ignore this
                    }
                }
            }
            // The observer is installed before the first processing, so a store change arriving
            // during that run is folded into it by the coalescing in
            // processUpdatedEquipmentPhysicalConfiguration.
            StoreFactory.getStoreInstance().setLastObserver(new Observer() {
                public void update(Observable o, Object arg) {
                    ServicesManager.this.processUpdatedEquipmentPhysicalConfiguration();
                }
            });
            processUpdatedEquipmentPhysicalConfiguration();

        } else {
            if (log.isDebugEnabled()) {
                log.debug("SetMaster false");
            }
            // The observer is cleared first so that store changes no longer trigger equipment
            // processing while services are being stopped.
            StoreFactory.getStoreInstance().setLastObserver(null);
            HeadsManager.getInstance().dispatchResetJmxConnection();
            if (!NativeInfo.isAXO2()) {
                IPAliasingService.getInstance().stop();
            }
            log.debug("stopping services now");
            // if going down, stop all services
            stopServices();
            log.debug("stopping services done");

            log.debug("stopping Store service now");
            StoreService.GetInstance().stop();
            log.debug("stopping Store service done");
        }
    }

    /**
     * Return if DB is master
     * 
     * @return boolean, is master
     */
    private boolean isDBMaster() {
        if (NativeInfo.isDevelopmentSystem() || NativeInfo.isSingleNode()) {
            return true;
        }
        // The exit code carries the answer: 1 means the DB is master, any other code means it is
        // not.
        int err = ProcessUtil.loadProcess("/bin/bash /etc/init.d/postgresql getIsMaster ServicesManager", "postgresql getIsMaster");
        log.debug("isDBMaster returns " + (err == 1));
        // postgresql getIsMaster return 1 if master, or 0 if not
        return (err == 1);
    }

    /**
     * @return Returns the master.
     */
    public boolean isMaster() {
        return master;
    }

    /**
     * will be invoked on updates to equip config. Nested invocations are not run concurrently: a request arriving while an update is in
     * progress makes the update run once more.
     */
    public void processUpdatedEquipmentPhysicalConfiguration() {
        log.debug("processUpdatedEquipmentPhysicalConfiguration invoked");
        synchronized (lock) {
            if (updatePhysicalActive) {
                updatePhysicalRequired = true;
                log.debug("updatePhysicalRequired set to true. returning now");
                log.debug("processUpdatedEquipmentPhysicalConfiguration return case 1");
                return;
            }
            updatePhysicalActive = true;
            log.debug("updatePhysicalActive set to true");
        }

        // Exceptions from the update are caught so that updatePhysicalActive is always cleared
        // below; otherwise every later call would return early and no further update would ever
        // run.
        try {
            synchronized (services) {
                processUpdateEquipment();
            }
        } catch (Exception e) {
            log.error("processUpdateEquipment() failed", e);
        }

        boolean redo = false;
        log.debug("redo set to false");
        synchronized (lock) {
            updatePhysicalActive = false;
            log.debug("updatePhysicalActive set to false");
            if (updatePhysicalRequired) {
                redo = true;
                log.debug("redo set to true");
                updatePhysicalRequired = false;
                log.debug("updatePhysicalRequired set to false");
            }

        }
        // The rerun is started after leaving the lock, so a call arriving during the rerun is
        // coalesced again rather than blocked.
        if (redo) {
            processUpdatedEquipmentPhysicalConfiguration();
        }
        log.debug("processUpdatedEquipmentPhysicalConfiguration return case 2");

    }

    private boolean isSameFrame(int logicalSlotId1, int logicalSlotId2) throws Exception {
        List<Frame> frames = config.getEquipment().getCluster().getFrames();
        Frame frame1 = null;
        Frame frame2 = null;
        for (Frame frame : frames) {
            Slot[] slots = frame.getSlotArray();
            for (Slot block : slots) {
                if (block.getLogicalId().intValue() == logicalSlotId1) {
                    frame1 = frame;
                }
                if (block.getLogicalId().intValue() == logicalSlotId2) {
                    frame2 = frame;
                }
            }
        }
        if ((frame1 != null) && (frame2 != null)) {
            return frame1.getId().equals(frame2.getId());
        } else {
            throw new Exception("unknown logicalSlotId");
        }
    }

    /**
     * invoked whenever the physical topology changes. When this happen, services might require an update in their parameters, hence, we
     * scrape the old list and reload the new ones.
     */
    private void processUpdateEquipment() {
        // only the master creates and configures services!
        if (!isMaster()) {
            return;
        }

        // save current list to resync the new services with it
        Service[] previousServices = services.toArray(new Service[0]);

        // clear all config.. these structures will be repopulated
        services.clear();
        serviceRegistry.clear();
        log.debug("clearing services list");

        // repopulate config.
        EquipmentPhysicalConfiguration config = null;

        try {
            config = readConfig();

            // samSlots flattens the slots of all frames in frame order; for example two frames of
            // 10 and 12 slots give 22 entries, the second frame from index 10.
            List<Frame> frames = config.getEquipment().getCluster().getFrames();
            int maxSlots = 0;
            for (Frame frame : frames) {
                maxSlots += frame.getSlotArray().length;
            }

            samSlots = new Slot[maxSlots];
            int slotIndex = 0;

            for (Frame frame : frames) {
                Slot[] slots = frame.getSlotArray();
                for (Slot block : slots) {
                    samSlots[slotIndex] = block;
                    slotIndex++;
                }
            }

        } catch (Exception e) {
            // not much to do..
            log.error("cannot read equipment configuration", e);
        }
        addFrameServices();

        // add device agents for the configured links
        if (config != null) {
            addDeviceAgentServices(config);
        }

        // Resync must come after both add steps and before startServices, so that services already
        // running get state 1 and are reloaded rather than started twice.
        resyncServices(previousServices);

        startServices();

        // get current room list
        RoomsManager.getInstance().reloadRoomList();

    }

    /**
     * will for each old service result determine if the service should be simply reloaded (and it's old status set to the new service) or if
     * it should be stopped
     * 
     * @param previousServices
     *            the old list of services
     */
    private void resyncServices(Service[] previousServices) {
        // first case, no old list: we need to use external system support to see if services that were running in the previous
        // frame master are running anyway on this master
        if (previousServices == null || previousServices.length == 0) {
            // On single node nothing is queried, and the new services keep their initial state.
            if (NativeInfo.isSingleNode())
                return;
            for (Service service : services) {
                // skip offline services
                if (!isSlotOnline(service.getLogicalSlotId())) {
                    service.setState(0);
                    continue;
                }

                JMXConnector jmxc = null;
                try {
                    ExecutiveManagementMBean exec;
                    if (NativeInfo.isSingleNode() && singleNodeManagementConnector != null) {
                        exec = singleNodeManagementConnector.getMBean();
                    } else {
                        String urlS = buildExecutiveJmxUrl(service.getInetAddress().getHostAddress());
                        JMXServiceURL url = new JMXServiceURL(urlS);
                        jmxc = JMXConnectorFactory.connect(url, null);

                        MBeanServerConnection executiveMbsc = jmxc.getMBeanServerConnection();

                        exec = (ExecutiveManagementMBean) MBeanUtils.getMBeanProxy(executiveMbsc, ExecutiveManagementMBean.MBEAN_NAME,
                                ExecutiveManagementMBean.class);
                    }
                    boolean running = exec.isRunning(service.getName(), service.getDeviceUri(), service.getDeviceUid());
                    service.setState(running ? 1 : 0);
                } catch (Exception e) {
                    log.warn("cannot get status of service. will restart " + service.getName());
                    service.setState(0);
                } finally {
                    if (jmxc != null) {
                        try {
                            jmxc.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return;
        }

        // copy the old service state to the matching new service
        for (Service oldService : previousServices) {
            // Old and new services are matched on the same key addService uses: service name
            // followed by device uri.
            Service newServiceInstance = serviceRegistry.get(oldService.getName() + oldService.getDeviceUri());

            // check for not matching services AND for services that changed their logical id and therefore changed address
            if ((newServiceInstance == null) || (oldService.getLogicalSlotId().equals(newServiceInstance.getLogicalSlotId()) == false)) {
                // if it was previously running, kill it
                stopService(oldService);
                continue;
            }

            if (oldService.getInetAddress() != null) {

                // sanity check. makes sure service is still there
                JMXConnector jmxc = null;
                try {
                    ExecutiveManagementMBean exec;
                    if (NativeInfo.isSingleNode() && singleNodeManagementConnector != null) {
                        exec = singleNodeManagementConnector.getMBean();
                    } else {
                        String urlS = buildExecutiveJmxUrl(oldService.getInetAddress().getHostAddress());
                        JMXServiceURL url = new JMXServiceURL(urlS);
                        jmxc = JMXConnectorFactory.connect(url, null);

                        MBeanServerConnection executiveMbsc = jmxc.getMBeanServerConnection();

                        exec = (ExecutiveManagementMBean) MBeanUtils.getMBeanProxy(executiveMbsc, ExecutiveManagementMBean.MBEAN_NAME,
                                ExecutiveManagementMBean.class);
                    }
                    // The old service's live state is checked before being copied, so a service
                    // that died is started rather than reloaded.
                    boolean running = exec.isRunning(oldService.getName(), oldService.getDeviceUri(), oldService.getDeviceUid());
                    oldService.setState(running ? 1 : 0);
                } catch (Exception e) {
                    log.warn("cannot get status of service. will restart " + oldService.getName());
                    oldService.setState(0);
                } finally {
                    if (jmxc != null) {
                        try {
                            jmxc.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
            newServiceInstance.setState(oldService.getState());
        }
    }

    /**
     * returns list of all services (for management purposes)
     * 
     * @return
     */
    public String[] getServices() {
        return serviceRegistry.keySet().toArray(new String[0]);
    }

    /**
     * returns the body of KX physical configuration.
     * 
     * @return the body of config (null in case something goes wrong...)
     */
    private EquipmentPhysicalConfiguration readConfig() {
        EquipmentPhysicalConfiguration config = null;
        try {

            // updateConfig removes the devices added by the previous call, so the same devices are
            // not added twice to a reused configuration.
            updateConfig();
            config = getConfig();

            BeanDAO<DeviceBean> deviceDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE);

            List<DeviceBean> devices = deviceDao.getAllBeans();

            for (DeviceBean deviceBean : devices) {
                if (log.isDebugEnabled()) {
                    log.debug("Loading device with uuid '" + deviceBean.getUUID() + "'");
                }

                DeviceModelBean deviceModelBean = deviceBean.getDeviceModel();
                if (deviceModelBean == null) {
                    log.fatal("Device '" + deviceBean.getUUID() + "' has no DeviceModelBean");
                    continue;
                }

                // Obtain data for DeviceModel
                String id = deviceModelBean.getId();
                // A device with a non-numeric version is logged and skipped.
                short majorVersion;
                short minorVersion;
                try {
                    majorVersion = Short.parseShort(deviceModelBean.getMajorVersion());
                    minorVersion = Short.parseShort(deviceModelBean.getMinorVersion());
                } catch (NumberFormatException e) {
                    log.error("Device '" + deviceBean.getUUID() + "' has an invalid model version", e);
                    continue;
                }
                DeviceModel deviceModel = DeviceModel.newModel(id, majorVersion, minorVersion);
                try {
                    DeviceBlock device = config.createDevice(deviceBean.getFriendlyName(), deviceModel, deviceBean.getUUID());
                    // Every device added is recorded so the next updateConfig can remove it again.
                    configLastDevices.add(device);
                } catch (DuplicateEntryException e) {
                    log.error("Error while loading the system", e);
                }
            }

            // get the DeviceNetworkBean from DB
            deviceNetworkDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE_NETWORK);
            // deviceNetworkBean is kept in a field because addDeviceAgentServices reads its links
            // from there.
            deviceNetworkBean = deviceNetworkDao.retrieve("DeviceNetworkBeanSingleton");
            config.setDeviceNetworkBean(deviceNetworkBean);
        } catch (DAOException e1) {
            e1.printStackTrace();
            log.error("Error while loading the system", e1);
        } catch (DAOManagerException e1) {
            e1.printStackTrace();
            log.error("Error while loading the system", e1);
        } catch (NotFoundException e) {
            log.warn("EquipmentBean not found. No device agents will be started", e);
        }
        return config;
    }

    /**
     * gets local shallow copy to config
     * 
     * @return
     */
    public EquipmentPhysicalConfiguration getConfig() {
        synchronized (equipConfigDao) {
            if (config == null) {
                updateConfig();
            }
        }
        return config;
    }

    /**
     * will add the device agent services for the links of the device network
     * 
     * @param config
     */
    private void addDeviceAgentServices(EquipmentPhysicalConfiguration config) {
        if (config == null) {
            return;
        }

        // Rebuilt on every run, so it only holds slots found in the current device network.
        slotsWithConnectedRouter.clear();

        Registry registry = config.getClusterTable().getRegistry();

        List<LinkBean> links = deviceNetworkBean.getLinkBeans();

        for (int x = 0; x < links.size(); x++) {
            try {
                LinkBean link = links.get(x);
                // get blocks
                URINode portURIA = URITreeNode.create(link.getPortAURI());
                URINode portURIB = URITreeNode.create(link.getPortBURI());

                // frame network ports are mapped to the master slot
                boolean portANetworkFrame = link.getPortAURI().endsWith(FRAME_NETWORK_PORT_SUFFIX);
                boolean portBNetworkFrame = link.getPortBURI().endsWith(FRAME_NETWORK_PORT_SUFFIX);

                PortBlock portA = (PortBlock) registry.getBlock(portURIA);
                PortBlock portB = (PortBlock) registry.getBlock(portURIB);

                DeviceBlock deviceA = portA.getDevice();
                DeviceBlock deviceB = portB.getDevice();

                Slot slot = null;
                String physicalPort = "";
                Integer logicalSlotId;

                if (portANetworkFrame || portBNetworkFrame) {
                    logicalSlotId = getMasterSlot();
                } else {
                    // The slot comes from port A's card, or from port B's if A is not on a card.
                    // If neither is, the link fails here and is only logged.
                    slot = getSlotId(portA);

                    physicalPort = portA.getPort().getPhysical();

                    if (slot == null) {
                        slot = getSlotId(portB);
                        physicalPort = portB.getPort().getPhysical();
                    }
                    logicalSlotId = slot.getLogicalId();
                }

                // skip legacy router links on a slot
                if ((link.getPortAURI().startsWith("agent.9000") || link.getPortBURI().startsWith("agent.9000")) && slot != null) {
                    log.debug("Skipping legacy router link.");
                    slotsWithConnectedRouter.add(slot.getHardId());
                    continue;
                }

                // get the deviceId for device A
                String id = deviceA.getDataGroup().getId();

                String uri;
                String uid;
                // Device A supplies the id, uri and UID. When A has no id, device B is used.
                if (id == null) {
                    id = deviceB.getDataGroup().getId();
                    uri = deviceB.getDescriptor().getUri().toString();
                    uid = deviceB.getUID();
                } else {
                    uri = deviceA.getDescriptor().getUri().toString();
                    uid = deviceA.getUID();
                }
                if (id != null) {

                    // get the agent service definition for this device
                    ServiceDefinition serviceDefinition = findAgentServiceForDeviceId(id);

                    if (serviceDefinition != null) {
                        // add args parameter with comm port
                        if (StringUtils.isNotBlank(physicalPort)) {
                            serviceDefinition.setArgsParameters(new String[] { "ComPort=" + physicalPort,
                                    "Path=" + ServicesManagerMBean.MBEAN_NAME });
                        } else {
                            serviceDefinition.setArgsParameters(new String[] { "Path=" + ServicesManagerMBean.MBEAN_NAME });
                        }
                        // Several links to the same device uri yield one service, and the slot of
                        // the first link wins.
                        addService(serviceDefinition, uri, logicalSlotId, uid);
                    }
                }
            } catch (Exception e) {
                log.error("unexpected error in adding agent for link index " + x);
            }
        }
    }

    /**
     * will add the list of frame services and register them in the service registry.
     */
    private void addFrameServices() {
        for (ServiceDefinition serviceDefinition : frameServices) {
            // finally, if the service is not enabled, just skip it
            if (!serviceDefinition.isEnabled()) {
                continue;
            }

            // frame services run on our local slot
            Integer slotId = new Integer(executive.getOurLogicalSlotId());

            if (isSlotOnline(slotId)) {
                addService(serviceDefinition, null, slotId, null);
            } else {
                log.warn("slot not online, not starting service " + serviceDefinition.getName() + "  slot " + slotId);
            }
        }
    }

    /**
     * will add a new service to both the service set and the service registry, indexing it by name/deviceuri
     * 
     * @param serviceDefinition
     * @param uri
     * @param logicalSlotId
     * @param uid
     */
    private void addService(ServiceDefinition serviceDefinition, String uri, Integer logicalSlotId, String uid) {
        // Null uri and uid are stored as "" so that registry keys and remote calls never contain
        // "null".
        if (uri == null) {
            uri = "";
        }
        if (uid == null) {
            uid = "";
        }

        // An existing entry under the same name + uri is kept as it is; the new definition, slot
        // and uid are ignored.
        Service service = serviceRegistry.get(serviceDefinition.getName() + uri);
        if (service == null) {
            service = new Service(serviceDefinition);
            if (log.isDebugEnabled()) {
                String address = "null";
                InetAddress inetAddress = executive.getInetAddress(logicalSlotId);
                if (inetAddress != null) {
                    address = inetAddress.getHostAddress();
                }
                log.debug("adding service " + service.getName() + " on (logical) slot " + logicalSlotId.intValue() + " with address: "
                        + address);
            }

            service.setInetAddress(executive.getInetAddress(logicalSlotId));
            service.setDeviceUri(uri);
            service.setDeviceUid(uid);
            service.setLogicalSlotId(logicalSlotId);
            serviceRegistry.put(serviceDefinition.getName() + uri, service);
            services.add(service);
            log.debug("adding service: " + service);
        }
    }

    /**
     * check if a slot is online, ie it has been added and the executive knows its address
     * 
     * @param logicalSlotId
     *            the logical slot id
     * @return true if the slot is active
     */
    private boolean isSlotOnline(Integer logicalSlotId) {
        // first, this node must know this slot
        if (!slots.contains(logicalSlotId)) {
            return false;
        }
        InetAddress ip = executive.getInetAddress(logicalSlotId);

        return ip != null;
    }

    /**
     * gets the slot of the card containing the given block
     * 
     * @param blockRef
     *            block reference
     * @return the slot, or null if the block is not on a card in a slot
     */
    private Slot getSlotId(BlockObject blockRef) {
        BlockObject block = blockRef;
        Slot result = null;

        // climb up the parent chain up to reach a card block
        while (block != null && !block.getDescriptor().getType().equals(Card.class)) {
            block = block.getParent();
        }

        if (block != null) {
            CardBlock card = (CardBlock) block;
            SlotBlock slot = card.getSlotBlock();
            if (slot != null) {
                result = slot.getSlot();
                if (result == null)
                    throw new IllegalArgumentException("Model is invalid. No HardId defined for slot");
            }
        }

        return result;
    }

    /**
     * finds the agent service definition supporting the given device id
     * 
     * @param deviceId
     * @return a copy of the service definition, or null if none is found
     */
    private ServiceDefinition findAgentServiceForDeviceId(String deviceId) {
        List<ServiceDefinition> services = executive.getDeviceServices();
        for (ServiceDefinition service : services) {
            String[] params = service.getStartParameters();
            for (String parm : params) {
                // Each start parameter is used as a regular expression against the literal
                // "supportedUri=agent.<deviceId>"; a parameter containing regex characters can
                // match several device ids.
                if ((SUPPORTED_URI_KEYWORD + "=" + "agent." + deviceId).matches(parm)) {
                    // Returns a new instance, so that setArgsParameters in addDeviceAgentServices
                    // acts on it and not on the executive's entry.
                    return new ServiceDefinition(service);
                }
            }
        }
        // did not find the service
        return null;
    }

    /**
     * will scrape the service list and will start services individually
     */
    private void startServices() {
        for (Service service : services) {
            startService(service);
        }
    }

    /**
     * will start all services for a given log slot id (ie, those associated to that slot)
     * 
     * @param logicalSlotId
     */
    private void startServices(int logicalSlotId) {
        log.debug("starting services for slot " + logicalSlotId);
        for (Service service : services) {
            if (service.getLogicalSlotId().intValue() == logicalSlotId) {
                log.info("starting service : " + service.getName() + " on slot " + service.getLogicalSlotId().intValue());
                startService(service);
            }
        }
    }

    /**
     * will stop all services, irrespective from the slot
     */
    private void stopServices() {
        log.debug("ServicesManager: stopServices");
        for (Service service : services) {
            stopService(service);
        }
    }

    /**
     * stops a single service
     * 
     * @param service
     *            the service to stop
     */
    private void stopService(Service service) {
        log.info("stopping service: " + service.toString());
        // do not stop a service that is not running
        if (!service.isRunning()) {
            log.warn("ServicesManager was asked to stop service but it is not running: " + service.toString());
            return;
        }
        if (!isSlotOnline(service.getLogicalSlotId())) {
            log.warn("service in offline slot: " + service.toString());
            return;
        }

        // Not null here, since isSlotOnline above required an address for this slot.
        InetAddress ip = executive.getInetAddress(service.getLogicalSlotId());
        service.setInetAddress(ip);

        String urlS = buildExecutiveJmxUrl(ip.getHostAddress());
        JMXConnector jmxc = null;
        try {
            JMXServiceURL url = new JMXServiceURL(urlS);
            jmxc = JMXConnectorFactory.connect(url, null);

            // Get an MBeanServerConnection on the remote VM.
            MBeanServerConnection executiveMbsc = jmxc.getMBeanServerConnection();

            // get a proxy to the remote executive
            ExecutiveManagementMBean exec = (ExecutiveManagementMBean) MBeanUtils.getMBeanProxy(executiveMbsc,
                    ExecutiveManagementMBean.MBEAN_NAME, ExecutiveManagementMBean.class);

            // stop the service
            exec.stopService(service.getName(), service.getDeviceUri(), service.getDeviceUid());
            // State is cleared only when the remote stop succeeds; on a failure the service still
            // counts as running.
            service.setState(0);

        } catch (MalformedURLException e1) {
            log.warn("cannot stop service " + service.getName(), e1);
        } catch (IOException e) {
            log.warn("cannot connect to remote executive MBean server for service " + service.getName(), e);
        } catch (java.lang.reflect.UndeclaredThrowableException ex) {
            log.warn("cannot stop service " + service.getName(), ex);
        } catch (ServiceException e) {
            log.warn("cannot stop service " + service.getName(), e);
        } finally {
            if (jmxc != null) {
                try {
                    jmxc.close();
                } catch (IOException e) {
                    // ignore this
                }
            }
        }

        // Device agent alarms are cleared even when the remote stop failed.
        if (!StringUtils.isEmpty(service.getDeviceUri())) {
            // clear the alarms of the device agent
            VroomAlarmDispatcher.getInstance().clearAlarms(service.getDeviceUri());
        }
    }

    /**
     * starts a single service on the executive of its slot. Reloads it if it is already running
     * 
     * @param service
     *            the service to start
     */
    private void startService(Service service) {
        // not started in offline slots
        if (!isSlotOnline(service.getLogicalSlotId())) {
            return;
        }

        // Single-node platforms reuse the connector opened in the constructor instead of opening a
        // JMX connection per service.
        if (NativeInfo.isSingleNode()) {
            ExecutiveManagementMBean exec = singleNodeManagementConnector.getMBean();
            if (exec != null) {
                startService(service, exec);
            } else {
                log.error("singleNode management MBean connector is not available. Cannot load service!");
            }
        } else {

            InetAddress ip = executive.getInetAddress(service.getLogicalSlotId());

            service.setInetAddress(ip);

            String urlS = buildExecutiveJmxUrl(ip.getHostAddress());
            JMXConnector jmxc = null;
            try {
                JMXServiceURL url = new JMXServiceURL(urlS);
                jmxc = JMXConnectorFactory.connect(url, null);

                // Get an MBeanServerConnection on the remote VM.
                MBeanServerConnection executiveMbsc = jmxc.getMBeanServerConnection();

                // get a proxy to the remote executive
                ExecutiveManagementMBean exec = (ExecutiveManagementMBean) MBeanUtils.getMBeanProxy(executiveMbsc,
                        ExecutiveManagementMBean.MBEAN_NAME, ExecutiveManagementMBean.class);

                startService(service, exec);

            } catch (MalformedURLException e1) {
                log.error("cannot start service " + service.getName(), e1);
            } catch (IOException e) {
                log.error("cannot connect to remote executive MBean server for service " + service.getName(), e);
            } finally {
                if (jmxc != null) {
                    try {
                        jmxc.close();
                    } catch (IOException e) {
                        // ignore this
                    }
                }
            }
        }
    }

    /**
     * Starts a service using an already built MBean connection. Will set service state to running. Reloads it if it is already running
     * 
     * @param service
     *            the service to start
     */
    private void startService(Service service, ExecutiveManagementMBean exec) {
        try {
            String[] args = new String[1];
            // masterSlot always comes first, followed by the service's own arguments; for example
            // masterSlot=12, ComPort=<port>, Path=<mbean name>.
            args[0] = new String("masterSlot=" + getMasterSlot());
            args = (String[]) ArrayUtils.addAll(args, service.getArgsParameters());

            // A running service is reloaded and keeps its state; otherwise it is started and
            // marked running only if the start call returns.
            if (service.isRunning()) {

                log.debug("reloading service " + service.getName());
                exec.reloadService(service.getName(), service.getDeviceUri(), service.getDeviceUid(), args);
                log.debug("reloaded service " + service.getName());
                if (NativeInfo.isAXO()) {
                    try {
                        Thread.sleep(1);
                    } catch (Exception ex) {
                    }
                }
            } else {
                log.debug("starting service " + service.getName());
                exec.startService(service.getName(), service.getDeviceUri(), service.getDeviceUid(), args);
                service.setState(1);
                log.debug("started service " + service.getName());
            }

        } catch (java.lang.reflect.UndeclaredThrowableException ex) {
            log.error("cannot start or restart service " + service.getName(), ex);
        } catch (ServiceException e) {
            log.error("cannot start or restart service " + service.getName(), e);
        }
    }

    /**
     * will return the executive remote JMX url based on the proto property and the supplied address
     * 
     * @param address
     *            IP address to substitute in proto
     * @return
     */
    private String buildExecutiveJmxUrl(String address) {
        if (address == null || address.equals("")) {
            address = "localhost";
        }
        String proto = System.getProperty("com.briberia.executive.jmxurlprototype",
                "service:jmx:rmi:///jndi/rmi://@:8086/jmxrmi");

        String[] parts = proto.split("@", 2);
        if (parts.length != 2) {
            log.error("invalid value for com.briberia.executive.jmxurlprototype system property. No @ substitution character found");
            return "";
        }
        String url = "";
        url = parts[0] + address + parts[1];
        return url;
    }

    /**
     * will return the head remote JMX url based on the proto property and the supplied address
     * 
     * @param address
     *            IP address to substitute in proto
     * @return
     */
    private String buildHeadJmxUrl(String address) {
        if (address == null || address.equals("")) {
            address = "localhost";
        }
        // Same substitution as buildExecutiveJmxUrl, on the head port 8084 by default.
        String proto = System.getProperty("com.briberia.executive.jmxhead0urlprototype", "service:jmx:rmi:///jndi/rmi://@:8084/jmxrmi");

        String[] parts = proto.split("@", 2);
        if (parts.length != 2) {
            log.error("invalid value for com.briberia.executive.jmxhead0urlprototype system property. No @ substitution character found");
            return "";
        }
        String url = "";
        url = parts[0] + address + parts[1];
        return url;
    }

    /**
     * will go through the work queue and process all requests in FIFO
     */
    public void run() {

        try {
            if (log.isDebugEnabled()) {
                log.debug("ServicesManager thread running, registerMasterObserver");
            }
            if (log.isDebugEnabled()) {
                log.debug("registerMasterObserver done");
            }

            // A failing request is logged and the loop continues with the next one; the loop ends
            // only when running is set to false.
            while (isRunning()) {
                try {
                    Request request = (Request) queue.getWork();
                    if (log.isDebugEnabled()) {
                        log.debug("got request from queue: " + request.getType().getName());
                    }
                    synchronized (services) {
                        processRequest(request);
                    }
                } catch (Exception e) {
                    log.error("unexpected error in ServicesManager thread - continuing", e);
                }
            }
        } catch (Exception e) {
            log.error("unexpected error in ServicesManager thread", e);
        }
    }

    /**
     * will process a single request
     * 
     * @param request
     */
    private void processRequest(Request request) {
        // Requests of any other type are ignored.
        if (request.getType().equals(RequestTypeEnum.INSERT)) {
            addNodePrivate(request.getAddress(), request.getLogicalSlotId());
            return;
        }
        if (request.getType().equals(RequestTypeEnum.REMOVE)) {
            removeNodePrivate(request.getAddress(), request.getLogicalSlotId());
            return;
        }
    }

    /**
     * returns our frame logical slot id
     * 
     * @return the slot id
     */
    public int getOurSlot() {
        try {
            int ourSlot = FrameExecutive.getInstance().getOurLogicalSlotId();
            log.debug("getOurSlot: " + ourSlot);
            return ourSlot;
        } catch (ExecutiveException e) {
            // Executive failures become unchecked, so callers such as the constructor and node
            // handling fail on them.
            throw new RuntimeException(e);
        }
    }

    /**
     * returns our local IP address
     * 
     * @return
     */
    public InetAddress getOurLocalAddress() {
        try {
            return FrameExecutive.getInstance().getLocalInetAddress();
        } catch (ExecutiveException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int mapHardSlotToLogical(int hardSlot) {
        return UriBundleUtil.getInstance().getLogicalSlotId(hardSlot);
    }

    public int mapLogicalSlotToHard(int logicalSlot) {
        return UriBundleUtil.getInstance().getHardSlotId(logicalSlot);
    }

    public synchronized Slot[] getSamSlots() {

        // populate at first usage on request
        if (samSlots == null) {
            processUpdatedEquipmentPhysicalConfiguration();
        }
        return samSlots;
    }

    public List<Integer> getSlotsWithConnectedRouter() {
        return slotsWithConnectedRouter;
    }

    // auto update on equip conf update
    public void update(Observable o, Object arg) {
        // Only invalidates; the next getConfig or updateConfig rebuilds from the store.
        synchronized (equipConfigDao) {
            config = null;
        }
    }

    /**
     * Update the config if needed
     */
    private void updateConfig() {
        synchronized (equipConfigDao) {
            try {
                // find if EquipmentLayout has been updated
                EquipmentLayoutBean equipmentBean = equipConfigDao.retrieve("EquipmentLayoutBeanSingleton");
                long currentLastModified = equipmentBean.getLastModifiedTime();
                // equip config has been modified
                if ((configLastModifiedTime != currentLastModified) || (config == null)) {
                    // we need to create a new EquipmentPhysicalConfiguration
                    config = null;
                    config = new EquipmentPhysicalConfiguration(equipmentBean);
                    configLastModifiedTime = currentLastModified;
                } else {
                    // remove the last devices from Config
                    for (DeviceBlock device : configLastDevices) {
                        config.removeDevice(device);
                    }
                }
                // Cleared in both cases; after a rebuild the recorded devices belonged to the old
                // configuration. On an exception the list is kept for the next attempt.
                configLastDevices.clear();
            } catch (Exception e) {
                log.warn("cannot get updated equipment");
            }
        }
    }

    /**
     * restarts the services of the specified wall VM
     * 
     * @param wallJvm
     *            - the VM whose services are restarted
     */
    public synchronized void serviceRestart(String wallJvm) {
        // Only the master restarts services. The JVM parameters must equal wallJvm exactly, and
        // running services are reloaded rather than started.
        if (!isMaster()) {
            return;
        }

        for (Service service : services) {
            if (service.getJvmParameters().equals(wallJvm)) {
                startService(service);
            }
        }
    }

    public void updateNode(Node arg0) {
    }

    private void setLoadingStatus(boolean done) {
        log.info("ServiceManager - System loading status: " + (done ? "done." : "loading..."));
        this.loadingStatus = done;
        // send a jmx notification
        Notification notification = new Notification("LoadingStatus", // type
                MBEAN_NAME, // source
                notificationSequenceNumber += 1); // increase and set sequence number
        notification.setUserData(new Boolean(done));

        sendNotification(notification);
    }

    public boolean getLoadingStatus() {
        return loadingStatus;
    }

    public void poke() {
        // do nothing
    }

}
