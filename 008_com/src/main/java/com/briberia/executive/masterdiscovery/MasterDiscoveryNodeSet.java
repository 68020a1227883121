package com.briberia.executive.masterdiscovery;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.executive.nodedetector.AbstractNodeSet;
import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.nodedetector.Transmitter;
import com.briberia.executive.nodedetector.unicast.KeepAliveReceiveThread;
import com.briberia.executive.nodedetector.unicast.KeepAliveTransmitThread;

import java.net.InetAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MasterDiscovery node set.
 *
 */
public final class MasterDiscoveryNodeSet extends AbstractNodeSet {
    private static Log log = LogFactory.getLog(MasterDiscoveryNodeSet.class);
    
    KeepAliveReceiveThread receiveThread = null;
    KeepAliveTransmitThread transmitThread = null;
    
    public MasterDiscoveryNodeSet(InetAddress localAddress, InetAddress machineInetAddress) {
        super(localAddress, machineInetAddress);
    }
    
    /** Keepalive network port for master discovery. */
    public static final int port = 7571;
    
    public void init(int masterReferenceId, int slotNumber) {
        super.init(masterReferenceId, slotNumber);
    }

    public void init(int masterReferenceId, int slotNumber, InetAddress[] inetAddresses) {
        super.init(masterReferenceId, slotNumber, inetAddresses);
        
        // In single-node mode, only the base init runs. No threads are created and allowedToRun is
        // not set.
        if (NativeInfo.isSingleNode()) {
            log.info("single node configuration: not sending beacon presence");
            return;
        }

        // Create receive and transmit threads and start them.
        receiveThread = new KeepAliveReceiveThread(port, masterReferenceId, timePeriod, this);
        transmitThread
            = new KeepAliveTransmitThread
                (port, masterReferenceId, slotNumber, timePeriod, this, inetAddresses);
        // Set before the threads start, so they are already allowed to run on their first pass.
        allowedToRun = true;
        receiveThread.start();
        transmitThread.start();
    }
    
    /**
     * Signal the receiving thread that it is allowed to stop and waits for it... 
     */
    public void shutdown () {
        // Cleared before joining so both threads can stop. The base shutdown runs only after both
        // joins return or an interrupt cuts the wait.
        allowedToRun = false;
        try {
            if (receiveThread != null) receiveThread.join();
            if (transmitThread != null) transmitThread.join();
        } catch (InterruptedException e) {}
        super.shutdown();
    }
    
    /**
     * Removes inactive nodes from the registry and notifies all registered observes.
     * Uses the specified transmitter to send a beacon packet if necessary.
     */
    public void removeInactive(int keepAliveInterval, Transmitter transmitter) {
        // keepAliveInterval is not used. Removal and any beacon sending are left to the base
        // class.
        removeInactiveNodes(transmitter);
    }

    /**
     * Called by the receive thread to notify this registry that a remote node has received network data.
     * This method is called on every received beacon packet. Updates the state of the aged node and
     * notifies all registered observers of the new state. A new node entry is added to the registry if
     * the packet sender is not yet registered and the registry has available nodes. 
     */
    public void update(InetAddress remoteHost, boolean active, BeaconPacket packet) {
        super.updateNode(remoteHost, active, packet);
    }

    @Override
    protected void legacyTransmitKeepAlive(Transmitter transmitThread, InetAddress ipAddress) {
        //do nothing - no legacy keep-alive in MasterDiscovery
    }

    /**
     * Set by setMasterState and consumed by isNodeChangeOfInterest, which can run on the receive
     * thread, hence volatile.
     */
    public volatile boolean recentStateChange = false;
    /**
     * Called when this nodeSet was executed on to change it's master state machine
     * to a different state (for example to force a change to a running master).
     */
    public void setMasterState(MasterState newState) {
        super.setMasterState(newState);
        recentStateChange = true;
    }

    @Override
    protected boolean isNodeChangeOfInterest(Node node, BeaconPacket packet) {
        // After a forced state change, the next node update counts as of interest even if the
        // states match. The flag covers only that one check.
        boolean of_interest = recentStateChange || !(node.getMasterState().equals(packet.getMaster()));
        recentStateChange = false;
        return of_interest;
    }

    @Override
    protected boolean isLocalBeaconUsed() {
        /* The local beacon info can't be relied upon since we can have mirrored
         * slots running the same fme in which case the age could also be the
         * same.
         */
        return false;
    }
}
