package com.briberia.commons.util;

/**
 * Compares the version of the running Java VM (java.specification.version, e.g. "1.5" or "17")
 * with a given version, number by number.
 */
public class VMVersionComparator {

	private static final VMVersionComparator INSTANCE =
		new VMVersionComparator(System.getProperty("java.specification.version"));

	private final String vmVersion;

	VMVersionComparator(String vmVersion) {
		this.vmVersion = vmVersion;
	}

	public static VMVersionComparator getInstance() {
		return INSTANCE;
	}

	/**
	 * @param version a dotted version such as "1.5"
	 * @return less than 0 if the VM is older than version, 0 if the same, greater than 0 if newer
	 */
	public int compare(String version) {
		String[] vm = vmVersion.split("[._-]");
		String[] other = version.split("[._-]");
		for (int i = 0; i < Math.max(vm.length, other.length); i++) {
			int a = i < vm.length ? number(vm[i]) : 0;
			int b = i < other.length ? number(other[i]) : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		int end = 0;
		while (end < part.length() && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
	}
}
