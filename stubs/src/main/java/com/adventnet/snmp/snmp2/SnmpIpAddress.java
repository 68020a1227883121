/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;

import org.snmp4j.smi.IpAddress;

/** IpAddress, from a host name or a dotted address. */
public class SnmpIpAddress extends SnmpVar {

	public SnmpIpAddress(String host) {
		super(new IpAddress(host));
	}

	SnmpIpAddress(InetAddress address) {
		super(new IpAddress(address));
	}
}
