/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

/** An SNMP failure: a bad value, an unsupported request, or a session that can't send. */
public class SnmpException extends Exception {

	public SnmpException() {
		super();
	}

	public SnmpException(String message) {
		super(message);
	}
}
