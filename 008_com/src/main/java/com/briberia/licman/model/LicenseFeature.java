/*
 * Part of the licence manager stand-in (see LicenseManager): a licensed feature of a product. The
 * refusing stand-in never hands one out.
 */
package com.briberia.licman.model;

public class LicenseFeature {

	private final String featureID;
	private final String name;
	private final LicenseProduct parentProduct;
	private final ProtectionKey parentKey;

	LicenseFeature(String featureID, String name, LicenseProduct parentProduct, ProtectionKey parentKey) {
		this.featureID = featureID;
		this.name = name;
		this.parentProduct = parentProduct;
		this.parentKey = parentKey;
	}

	public String getFeatureID() {
		return featureID;
	}

	public String getProductID() {
		return parentProduct.getProductID();
	}

	public String getName() {
		return name;
	}

	/** Key, product and feature ids joined. */
	public String getLongID() {
		return parentKey.getKeyID() + "/" + getProductID() + "/" + featureID;
	}

	public ProtectionKey getParentKey() {
		return parentKey;
	}

	public LicenseProduct getParentProduct() {
		return parentProduct;
	}

	public String toString() {
		return getLongID() + " " + name;
	}
}
