/*
 * Declares what the node executive offers its services: its own frame and logical slot, the
 * address of each logical slot and of the machine, the service lists grouped as frame, device and
 * post-frame services, the ServiceExecutive that runs those services, registration of node-set
 * observers, and shutdown.
 */
package com.briberia.executive;

import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.service.ServiceDefinition;
import com.briberia.executive.service.ServiceExecutive;

import java.net.InetAddress;
import java.util.List;

/**
 * The node executive as its services see it: addresses, slot and the service table.
 */
public interface Executive {

	public int getOurFrameId();

	public int getOurLogicalSlotId();

	/**
	 * ExecutiveManagement.getInetAddress catches a NullPointerException thrown by this call and
	 * returns null instead.
	 */
	public InetAddress getInetAddress(int logicalSlotId);

	public InetAddress[] getInetAddresses();

	public String getUniqueLocalHostName();

	public String getMachineAddress();

	public InetAddress getMachineInetAddress();

	public String getMachineNetMask();

	public InetAddress getLocalInetAddress();

	public String getSystemName();

	public ServiceExecutive getServiceExecutive();

	public List<ServiceDefinition> getFrameServices();

	public List<ServiceDefinition> getDeviceServices();

	public List<ServiceDefinition> getPostFrameServices();

	public void registerMasterObserver(MasterObserver masterObserver);

	public void registerObserver(MasterObserver masterObserver);

	public void shutdown();
}
