/*
 * Contract for a set of discovered nodes. It covers init with our slot, beacon updates, aging and
 * removal, observer registration, and address lookup by slot. The constants are the system
 * property names and defaults read when a node set is built.
 */
package com.briberia.executive.nodedetector;

import com.briberia.executive.masterdiscovery.MasterState;

import java.net.InetAddress;

public interface NodeSet {

    /**
     * Read with Integer.getInteger. AbstractNodeSet raises any value below 2 to 2.
     */
    String ALLOWED_MISSING_KEEP_ALIVE_PROP_NAME = "com.briberia.executive.nodeset.allowedmissingkeepalives";
    /**
     * AbstractNodeSet uses this as the lower bound as well as the default.
     */
    int DEFAULT_KEEP_ALIVE_TIME_PERIOD = 500;
    String TIMEPERIOD_BETWEEN_KEEPALIVE_PROP_NAME = "com.briberia.executive.nodeset.timeperiod";
    int DEFAULT_ALLOWED_MISSING_KEEP_ALIVES = 20;

    public void init(int masterReferenceId, int slotNumber);

	public void init(int masterReferenceId, int slotNumber, InetAddress[] inetAddress);

	public void shutdown();

	public void registerObserver(final MasterObserver observer);

	public InetAddress getInetAddress(int hardSlotId);

	public InetAddress [] getInetAddresses();

	public boolean isAllowedToRun();

	/**
	 * AbstractNodeSet implements this as a no-op and ages nodes through removeInactiveNodes
	 * instead.
	 */
	public void removeInactive(final int delay, Transmitter keepAliveTransmitThread);

	public void update(InetAddress remoteHost, boolean active, BeaconPacket packet);    

	public void setMasterState(MasterState state);

	public MasterState getMasterState(); 

	public int getLocalAge();

	public void setLocalAge(int localAge);

    public Node[] getNodes();
}
