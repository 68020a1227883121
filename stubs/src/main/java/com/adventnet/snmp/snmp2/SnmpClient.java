/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

/** Receives the PDUs that come in on a session. */
public interface SnmpClient {

	/** Whether a PDU with this community is accepted; a refused PDU is dropped. */
	boolean authenticate(SnmpPDU pdu, String community);

	/** Called for each accepted PDU; the return value tells whether it was handled. */
	boolean callback(SnmpSession session, SnmpPDU pdu, int requestID);

	void debugPrint(String debugOutput);
}
