/*
 * Stand-in for the JDK 8 internal SNMP object identifier of this package, which JDK 17 no longer
 * has. Only what the project calls: build one from its dotted text and order two of them, arc by
 * arc as unsigned numbers, a prefix before the longer identifiers it starts.
 */
package com.sun.jmx.snmp;

public class SnmpOid implements Comparable<SnmpOid> {

	private final long[] arcs;

	public SnmpOid(String dotted) {
		String text = dotted.trim();
		if (text.startsWith(".")) {
			text = text.substring(1);
		}
		if (text.isEmpty()) {
			arcs = new long[0];
			return;
		}
		String[] parts = text.split("\\.");
		arcs = new long[parts.length];
		for (int i = 0; i < parts.length; i++) {
			arcs[i] = Long.parseLong(parts[i]);
			if (arcs[i] < 0 || arcs[i] > 0xFFFFFFFFL) {
				throw new IllegalArgumentException("bad OID arc " + parts[i] + " in " + dotted);
			}
		}
	}

	public int compareTo(SnmpOid other) {
		int common = Math.min(arcs.length, other.arcs.length);
		for (int i = 0; i < common; i++) {
			if (arcs[i] != other.arcs[i]) {
				return arcs[i] < other.arcs[i] ? -1 : 1;
			}
		}
		return Integer.compare(arcs.length, other.arcs.length);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arcs.length; i++) {
			sb.append(i == 0 ? "" : ".").append(arcs[i]);
		}
		return sb.toString();
	}
}
