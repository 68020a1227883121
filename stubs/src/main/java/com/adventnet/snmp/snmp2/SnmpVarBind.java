/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

/** An OID with its value. */
public class SnmpVarBind {

	private SnmpOID objectID;
	private SnmpVar variable;

	public SnmpVarBind(SnmpOID objectID, SnmpVar variable) {
		this.objectID = objectID;
		this.variable = variable;
	}

	public SnmpOID getObjectID() {
		return objectID;
	}

	public void setObjectID(SnmpOID objectID) {
		this.objectID = objectID;
	}

	public SnmpVar getVariable() {
		return variable;
	}

	public void setVariable(SnmpVar variable) {
		this.variable = variable;
	}

	public String toString() {
		return objectID + " = " + variable;
	}
}
