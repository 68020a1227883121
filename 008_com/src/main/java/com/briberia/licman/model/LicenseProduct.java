/*
 * Part of the licence manager stand-in (see LicenseManager): a licensed product on a key. The
 * refusing stand-in never hands one out.
 */
package com.briberia.licman.model;

import java.util.Map;

public class LicenseProduct {

	private final String productID;
	private final Map<String, LicenseFeature> features;

	LicenseProduct(String productID, Map<String, LicenseFeature> features) {
		this.productID = productID;
		this.features = features;
	}

	public String getProductID() {
		return productID;
	}

	public Map<String, LicenseFeature> getFeatures() {
		return features;
	}
}
