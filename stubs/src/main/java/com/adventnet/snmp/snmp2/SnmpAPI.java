/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

/** PDU command and value type codes (their BER tags as bytes), and the OID prefix setting. */
public class SnmpAPI {

	public static final byte GET_REQ_MSG = (byte) 0xA0;
	public static final byte SET_REQ_MSG = (byte) 0xA3;
	public static final byte TIMETICKS = (byte) 0x43;

	/** Arcs put in front of an OID string that does not begin with '.'. */
	private static volatile int[] oidPrefix = new int[0];

	public static void setOIDPrefix(SnmpOID prefix) {
		oidPrefix = prefix.toIntArray();
	}

	static int[] getOIDPrefix() {
		return oidPrefix;
	}

	public void close() {
	}
}
