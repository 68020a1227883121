/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;

/** OCTET STRING. */
public class SnmpString extends SnmpVar {

	public SnmpString(String value) {
		super(new OctetString(value == null ? "" : value));
	}

	SnmpString(byte[] value) {
		super(new OctetString(value));
	}
}
