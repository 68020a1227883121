/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.VariableBinding;

/**
 * An SNMP message: command (the PDU's BER tag as a byte), version (0 = v1, 1 = v2c), community,
 * request id, error status and index, variable bindings, and the UDP addressing it came from or goes to.
 */
public class SnmpPDU {

	private byte command;
	private int version;
	private String community = "public";
	private int reqid;
	private int errstat;
	private int errindex;
	private int trapType;
	private final Vector<SnmpVarBind> varBinds = new Vector<SnmpVarBind>();
	private UDPProtocolOptions protocolOptions;

	public byte getCommand() {
		return command;
	}

	public void setCommand(byte command) {
		this.command = command;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public int getReqid() {
		return reqid;
	}

	public void setReqid(int reqid) {
		this.reqid = reqid;
	}

	public void setErrstat(int errstat) {
		this.errstat = errstat;
	}

	public void setErrindex(int errindex) {
		this.errindex = errindex;
	}

	/** The generic trap number of an SNMPv1 trap (6 = enterprise specific); not sent in a v2c trap. */
	public void setTrapType(int trapType) {
		this.trapType = trapType;
	}

	public Vector getVariableBindings() {
		return varBinds;
	}

	public void addVariableBinding(SnmpVarBind varBind) {
		varBinds.add(varBind);
	}

	public UDPProtocolOptions getProtocolOptions() {
		return protocolOptions;
	}

	public void setProtocolOptions(UDPProtocolOptions protocolOptions) {
		this.protocolOptions = protocolOptions;
	}

	/** This message as an SNMP4J PDU. */
	PDU toPdu() {
		PDU pdu = new PDU();
		pdu.setType(command);
		pdu.setRequestID(new Integer32(reqid));
		pdu.setErrorStatus(errstat);
		pdu.setErrorIndex(errindex);
		for (SnmpVarBind vb : varBinds) {
			SnmpVar v = vb.getVariable() == null ? new SnmpNull() : vb.getVariable();
			pdu.add(new VariableBinding(((org.snmp4j.smi.OID) vb.getObjectID().toVariable()), v.toVariable()));
		}
		return pdu;
	}

	/** A received SNMP4J PDU as a message. */
	static SnmpPDU fromPdu(PDU pdu, int version, String community, UDPProtocolOptions from) {
		SnmpPDU p = new SnmpPDU();
		p.command = (byte) pdu.getType();
		p.version = version;
		p.community = community;
		p.reqid = pdu.getRequestID().getValue();
		p.protocolOptions = from;
		for (VariableBinding vb : pdu.getVariableBindings())
			p.varBinds.add(new SnmpVarBind(new SnmpOID(vb.getOid().getValue()), SnmpVar.fromVariable(vb.getVariable())));
		return p;
	}
}
