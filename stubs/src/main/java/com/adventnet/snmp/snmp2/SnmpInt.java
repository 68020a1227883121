/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Integer32;

/** INTEGER. */
public class SnmpInt extends SnmpVar {

	public SnmpInt(int value) {
		super(new Integer32(value));
	}
}
