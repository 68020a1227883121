/*
 * Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2), which no registry serves. Only the
 * members the SNMP agent calls, written from its callers; the wire protocol is handed on to SNMP4J.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

/**
 * OBJECT IDENTIFIER. A string that begins with '.' is absolute; any other string is put behind the
 * prefix of SnmpAPI.setOIDPrefix. toString() gives the absolute form with a leading '.'.
 */
public class SnmpOID extends SnmpVar {

	public SnmpOID(String oid) {
		super(new OID(parse(oid)));
	}

	public SnmpOID(int[] arcs) {
		super(new OID(arcs));
	}

	private static int[] parse(String s) {
		String t = s.trim();
		int[] prefix = t.startsWith(".") ? new int[0] : SnmpAPI.getOIDPrefix();
		if (t.startsWith("."))
			t = t.substring(1);
		String[] parts = t.length() == 0 ? new String[0] : t.split("\\.");
		int[] arcs = new int[prefix.length + parts.length];
		System.arraycopy(prefix, 0, arcs, 0, prefix.length);
		for (int i = 0; i < parts.length; i++)
			arcs[prefix.length + i] = (int) Long.parseLong(parts[i]);
		return arcs;
	}

	public int[] toIntArray() {
		return ((OID) toVariable()).getValue();
	}

	public String toString() {
		return "." + ((OID) toVariable()).toDottedString();
	}

	public boolean equals(Object o) {
		return o instanceof SnmpOID && toVariable().equals(((SnmpOID) o).toVariable());
	}

	public int hashCode() {
		return toVariable().hashCode();
	}
}
