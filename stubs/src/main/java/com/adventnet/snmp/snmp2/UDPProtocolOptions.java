/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** UDP addressing of a session (local side) or of a PDU (remote side). */
public class UDPProtocolOptions {

	private String[] localAddresses;
	private int localPort;
	private int receiveBufferSize;
	private String remoteHost;
	private int remotePort;
	private InetAddress remoteAddress;

	public UDPProtocolOptions() {
	}

	public UDPProtocolOptions(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public UDPProtocolOptions(String remoteHost, int remotePort) {
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
	}

	UDPProtocolOptions(InetAddress remoteAddress, int remotePort) {
		this.remoteAddress = remoteAddress;
		this.remoteHost = remoteAddress.getHostAddress();
		this.remotePort = remotePort;
	}

	public void setLocalAddresses(String[] localAddresses) {
		this.localAddresses = localAddresses;
	}

	String[] getLocalAddresses() {
		return localAddresses;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setReceiveBufferSize(int receiveBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
	}

	int getReceiveBufferSize() {
		return receiveBufferSize;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
		this.remoteAddress = null;
	}

	String getRemoteHost() {
		return remoteHost;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public int getRemotePort() {
		return remotePort;
	}

	/** The remote address, resolved from the remote host; null if it does not resolve. */
	public InetAddress getRemoteAddress() {
		if (remoteAddress == null && remoteHost != null) {
			try {
				remoteAddress = InetAddress.getByName(remoteHost);
			} catch (UnknownHostException e) {
				return null;
			}
		}
		return remoteAddress;
	}
}
