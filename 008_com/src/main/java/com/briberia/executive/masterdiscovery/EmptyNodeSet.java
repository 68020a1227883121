/*
 * Null-object NodeSet. Each init, shutdown, observer and update call does nothing, and address and
 * state lookups return null. isAllowedToRun reports false, the local age is 0, and getNodes yields
 * an empty array.
 */
package com.briberia.executive.masterdiscovery;

import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.nodedetector.NodeSet;
import com.briberia.executive.nodedetector.Transmitter;

import java.net.InetAddress;

/**
 * Empty implementation of NodeSet.
 */
public class EmptyNodeSet implements NodeSet {
    
    /**
     * Zero-length array shared by every getNodes call, so callers can loop over it without a null
     * check.
     */
    private Node[] nodes = new Node[0];
    
    public void init(int masterReferenceId, int slotNumber) {
    }
    public void init(int masterReferenceId, int slotNumber, InetAddress[] inetAddresses) {
    }
    public void shutdown() {
    }
    public void registerObserver(MasterObserver observer) {
    }
    /**
     * Returns null rather than an address, so callers must handle the null.
     */
    public InetAddress getInetAddress(int hardSlotId) {
        return null;
    }
    /**
     * Returns null, not an empty array, unlike getNodes.
     */
    public InetAddress[] getInetAddresses() {
        return null;
    }
    /**
     * Always false, so a caller checking this should never treat the set as running.
     */
    public boolean isAllowedToRun() {
        return false;
    }
    public void removeInactive(int keepAliveInterval, Transmitter keepAliveTransmitThread) {
    }
    public void update(InetAddress receivedPacketRemoteAddress, boolean active, BeaconPacket packet) {
    }
    public void setMasterState(MasterState state) {
    }
    public MasterState getMasterState() {
        return null;
    }
    public int getLocalAge() {
        return 0;
    }
    public void setLocalAge(int age) {
    }
    public Node[] getNodes() {
        return nodes;
    }
    
}
