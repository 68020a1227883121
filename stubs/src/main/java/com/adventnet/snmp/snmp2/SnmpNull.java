/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Null;

/** NULL, or one of the exceptions noSuchObject (0x80), noSuchInstance (0x81), endOfMibView (0x82). */
public class SnmpNull extends SnmpVar {

	public SnmpNull() {
		super(new Null());
	}

	public SnmpNull(byte tag) {
		super(new Null(tag & 0xFF));
	}
}
