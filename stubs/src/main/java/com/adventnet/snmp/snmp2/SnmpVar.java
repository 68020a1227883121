/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;


import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/** An SNMP value; it holds the SNMP4J variable that goes on the wire. */
public abstract class SnmpVar {

	private final Variable variable;

	protected SnmpVar(Variable variable) {
		this.variable = variable;
	}

	Variable toVariable() {
		return variable;
	}

	/** The BER type tag of this value. */
	public byte getType() {
		return (byte) variable.getSyntax();
	}

	/** The value as a Java object: Integer, Long, String, InetAddress or null. */
	public Object getVarObject() {
		if (variable instanceof Integer32)
			return Integer.valueOf(variable.toInt());
		if (variable instanceof IpAddress)
			return ((IpAddress) variable).getInetAddress();
		if (variable instanceof Null)
			return null;
		if (variable instanceof OctetString || variable instanceof OID)
			return toString();
		return Long.valueOf(variable.toLong());
	}

	public String toString() {
		return variable.toString();
	}

	/** Builds a value of the given type (a BER tag) from its text. */
	public static SnmpVar createVariable(String value, byte type) throws SnmpException {
		try {
			switch (type & 0xFF) {
			case 0x02: return new SnmpInt(Integer.parseInt(value.trim()));
			case 0x04: return new SnmpString(value);
			case 0x05: return new SnmpNull();
			case 0x06: return new SnmpOID(value);
			case 0x40: return new SnmpIpAddress(value);
			case 0x41: return wrap(new Counter32(Long.parseLong(value.trim())));
			case 0x42: return wrap(new Gauge32(Long.parseLong(value.trim())));
			case 0x43: return wrap(new TimeTicks(Long.parseLong(value.trim())));
			case 0x46: return wrap(new Counter64(Long.parseLong(value.trim())));
			default: throw new SnmpException("unsupported type " + (type & 0xFF));
			}
		} catch (IllegalArgumentException e) {
			throw new SnmpException("bad value '" + value + "' for type " + (type & 0xFF) + ": " + e.getMessage());
		}
	}

	private static SnmpVar wrap(Variable v) {
		return new SnmpVar(v) {};
	}

	/** The value of a variable received from the wire. */
	static SnmpVar fromVariable(Variable v) {
		if (v instanceof Integer32)
			return new SnmpInt(v.toInt());
		if (v instanceof IpAddress)
			return new SnmpIpAddress(((IpAddress) v).getInetAddress());
		if (v instanceof OctetString)
			return new SnmpString(((OctetString) v).getValue());
		if (v instanceof OID)
			return new SnmpOID(((OID) v).getValue());
		if (v instanceof Null)
			return new SnmpNull((byte) v.getSyntax());
		return wrap(v);
	}
}
