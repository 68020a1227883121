/*
 * Stand-in for the licence manager service (a vendor's dongle and licence server), which is not
 * rebuilt. It always refuses: it holds no key, finds no feature, writes no fingerprint and installs
 * no licence update. Nothing lets a start, setting or test pass it.
 */
package com.briberia.licman.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LicenseManager {

	private final String ip;

	private LicenseManager(String ip) {
		this.ip = ip;
	}

	public static LicenseManager getInstance(String ip) {
		return new LicenseManager(ip);
	}

	/** Only the local licence manager is known; it refuses every request. */
	public static Map<String, LicenseManager> listAvailableLicenseManagers() {
		Map<String, LicenseManager> managers = new LinkedHashMap<String, LicenseManager>();
		managers.put("127.0.0.1", getInstance("127.0.0.1"));
		return managers;
	}

	/** Always refuses the licence update. */
	public static void applyUpdateFile(String updateFile, String licenseManagerIP) throws Exception {
		throw new Exception("licence manager refused the update file " + updateFile);
	}

	public String getIP() {
		return ip;
	}

	public Map<String, ProtectionKey> getKeys() {
		throw refused("no protection key");
	}

	public LicenseFeature findFeature(String featureID) {
		throw refused("no feature " + featureID);
	}

	public LicenseFeature findFeature(String featureID, String productID, String keyID) {
		throw refused("no feature " + featureID);
	}

	public List<LicenseFeature> findFeatureInstances(String featureID) {
		throw refused("no feature " + featureID);
	}

	public String createFingerprintFile(String path) {
		throw refused("no fingerprint");
	}

	private IllegalStateException refused(String what) {
		return new IllegalStateException("licence manager at " + ip + " refused: " + what);
	}

	public String toString() {
		return "License manager " + ip;
	}
}
