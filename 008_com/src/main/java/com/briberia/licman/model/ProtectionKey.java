/*
 * Part of the licence manager stand-in (see LicenseManager): a protection key (dongle). The
 * refusing stand-in never hands one out.
 */
package com.briberia.licman.model;

import java.util.Map;

public class ProtectionKey {

	private final String keyID;
	private final Map<String, LicenseProduct> products;

	ProtectionKey(String keyID, Map<String, LicenseProduct> products) {
		this.keyID = keyID;
		this.products = products;
	}

	public String getKeyID() {
		return keyID;
	}

	public Map<String, LicenseProduct> getProducts() {
		return products;
	}

	/** Always refused by the licence manager. */
	public String createContextFile(String path) {
		throw new IllegalStateException("licence manager refused the context of key " + keyID);
	}

	public String toString() {
		return "Key " + keyID;
	}
}
