package com.briberia.executive.masterdiscovery;

import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.nodedetector.NodeRegistry;
import com.briberia.executive.nodedetector.NodeRegistryImpl;
import com.briberia.executive.nodedetector.NodeSet;
import com.briberia.executive.nodedetector.Transmitter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mirrors the master discovery MBean's node list into a local registry and forwards changes to
 * registered observers. Most other NodeSet operations throw UnsupportedOperationException.
 */
public class MasterDiscoveryNodeSetProxy implements MasterObserver, NotificationListener, MBeanConnectorListener<MasterDiscoveryServerMBean>, NodeSet {
    private final Log log = LogFactory.getLog(MasterDiscoveryNodeSetProxy.class);
    
    /**
     * Same property and default as MasterDiscoveryClient, so both reach the same local JMX agent.
     */
    private String PORT = System.getProperty("executive.masterdiscovery.JMX_PORT", "8089");
    private NotificationEmitterMBeanConnector<MasterDiscoveryServerMBean> connector;
    private NodeRegistry registry;
    private List<MasterObserver> observers = new CopyOnWriteArrayList<MasterObserver>();
    private InetAddress localAddress;
    private int ourSlotNumber;
    
    /**
     * Guards mbeanFoundOnce, so the first node sync and an observer's replay never interleave.
     */
    private final Object mbeanFoundOnceLock = new Object();
    private boolean mbeanFoundOnce = false;

    public MasterDiscoveryNodeSetProxy() {
        try {
            // If the property is unset, getByName returns the loopback address. An unresolvable
            // name is only logged and leaves localAddress null.
            localAddress = InetAddress.getByName(System.getProperty("com.briberia.executive.localaddress"));
        } catch (UnknownHostException e) {
            log.fatal("uninitialized com.briberia.executive.localaddress");
        }
        registry = new NodeRegistryImpl();

        MasterDiscoveryNodeSetProxy listener = this;
        // Both listeners are added before start, so neither the found event nor early
        // notifications are missed.
        connector = new NotificationEmitterMBeanConnector<MasterDiscoveryServerMBean>("127.0.0.1", PORT, MasterDiscoveryServerMBean.MBEAN_NAME, MasterDiscoveryServerMBean.class);
        connector.addMBeanConnectorListener(listener);
        connector.addNotificationListener(listener);
        connector.start();
    }

    /**
     * The message holds the node address, the user data holds the slot number, and the type is
     * "add", "remove" or "update". Other types change nothing.
     */
    public void handleNotification(Notification notification, Object handback) {
        String address = notification.getMessage();
        Integer slotNumber = (Integer)notification.getUserData();
        String type = notification.getType();
        log.debug("Received " + type + " notification for slot " + slotNumber + " and address " + address);
        Node node;
        try {
            node = new Node(InetAddress.getByName(address));
        } catch (UnknownHostException e) {
            log.error("invalid IP address received from MasterDiscoveryServerMBean");
            return;
        }
        node.setSlotNumber(slotNumber);
        // The registry takes every node, including our own address. Only observers are spared the
        // local node.
        if (type.equals("add")) {
            addNode(node);
            for (MasterObserver observer : observers) {
                //don't send the remote server our address
                if (!node.getInetAddress().equals(localAddress)) {
                    observer.addNode(node);
                }
            }
        }
        else if (type.equals("remove"))
        {
            removeNode(node);
            for (MasterObserver observer : observers) {
                //don't send the remote server our address
                if (!node.getInetAddress().equals(localAddress)) {
                    observer.removeNode(node);
                }
            }
        }
        else if (type.equals("update"))
        {
            // updateNode does nothing, so an update reaches observers only.
            updateNode(node);
            for (MasterObserver observer : observers) {
                //don't send the remote server our address
                if (!node.getInetAddress().equals(localAddress)) {
                    observer.updateNode(node);
                }
            }
        }
    }

    /**
     * Syncs the node list only for the first MBean found. Later reconnects rely on notifications.
     * It reads the MBean from the connector, not the argument.
     */
    public void mbeanFound(MasterDiscoveryServerMBean mbean) {
        synchronized (mbeanFoundOnceLock) {
            if (!mbeanFoundOnce) {
                MasterDiscoveryServerMBean proxy = connector.getMBean();
                Node[] nodes = proxy.getNodes();
                for (Node node : nodes) {
                    log.info("mbeanFound - add node " + node.toString());
                    //MasterDiscoveryServerMBean adds us first
                    if (!node.getInetAddress().equals(localAddress)) {
                        addNode(node);
                        for (MasterObserver observer : observers) {
                            observer.addNode(node);
                        }
                    }
                }
                // Set under the lock that updateObserver reads. Observers registered later replay
                // the registry themselves.
                mbeanFoundOnce = true;
            }
        }
    }

    /**
     * Does nothing, so nodes already in the registry are kept while the MBean is unreachable.
     */
    public void mbeanLost() {
        //we will be receiving this notification every time we start before the
        //MasterDiscoveryProxyMBean starts, and we will also receive it when master_discovery
        //dies or is killed
    }

    public void init(int masterReferenceId, int slotNumber) {
        throw new UnsupportedOperationException();
    }

    /**
     * Registers only the local node with our slot. masterReferenceId and the address list are
     * ignored.
     */
    public void init(int masterReferenceId, int slotNumber, InetAddress[] inetAddresses) {
        ourSlotNumber = slotNumber;
        Node node = new Node(localAddress);
        node.setSlotNumber(slotNumber);
        //mark ourselves as 'active'
        registry.addNode(node);
    }

    public void shutdown() {
        throw new UnsupportedOperationException();
    }

    public void registerObserver(MasterObserver observer) {
        assert observer != null;
        log.debug("registerObserver");
        // A repeated observer is not added twice, but each call still replays the nodes to it.
        if (!observers.contains(observer))
            observers.add(observer);
        updateObserver(observer);
    }
        
    /**
     * The local node is always sent first. Registry nodes follow only once the MBean has been
     * found.
     */
    private void updateObserver(MasterObserver observer) {
        //send this observer our interface address
        Node node = new Node(localAddress);
        node.setSlotNumber(ourSlotNumber);
        observer.addNode(node);
        //add all existing nodes
        synchronized (mbeanFoundOnceLock) {
            //if we still haven't found the remote mbean server, this code will be
            //run by 'mbeanFound' when the server is found
            if (mbeanFoundOnce) {
                Node[] nodes = registry.getNodes();
                for (Node tempnode : nodes) {
                    node = tempnode;
                    //don't send the remote server our address
                    if (!node.getInetAddress().equals(localAddress)) {
                        log.info("updateObserver - add node " + node.toString());
                        observer.addNode(node);
                    }
                }
            }
        }
    }
    
    /**
     * Returns the address of the host of the FME which is connected to the 
     * specified slot. 
     * @param hardSlotId the position in the frame on which the FME is connected
     * @return the address of the host of the specified FME slot, as held by the registry.
     */
    public InetAddress getInetAddress(int hardSlotId) {
        return registry.getInetAddress(hardSlotId);
    }
    
    /**
     * Returns the addresses list of the host of all the FMEs. 
     * @return the addresses list of the host of the FMEs. 
     */
    public InetAddress[] getInetAddresses() {
        return registry.getInetAddresses();
    }

    public boolean isAllowedToRun() {
        throw new UnsupportedOperationException();
    }

    public void removeInactive(int keepAliveInterval, Transmitter keepAliveTransmitThread) {
        throw new UnsupportedOperationException();
    }

    public void update(InetAddress receivedPacketRemoteAddress, boolean active, BeaconPacket packet) {
        throw new UnsupportedOperationException();
    }

    public void setMasterState(MasterState newState) {
        throw new UnsupportedOperationException();
    }

    public MasterState getMasterState() {
        throw new UnsupportedOperationException();
    }

    public int getLocalAge() {
        throw new UnsupportedOperationException();
    }

    public void setLocalAge(int age) {
        throw new UnsupportedOperationException();
    }

    public void addNode(Node node) {
        registry.addNode(node);
    }

    public void removeNode(Node node) {
        registry.removeNode(node);
    }

    /**
     * Does nothing: an update changes nothing in the registry.
     */
    public void updateNode(Node node) {
    }

    public int mapHardSlotToLogical(int hardSlotId) {
        throw new UnsupportedOperationException();
    }

    public int mapLogicalSlotToHard(int logicalSlotId) {
        throw new UnsupportedOperationException();
    }
    
    public Node[] getNodes () {
        return registry.getNodes();
    }
    
}
