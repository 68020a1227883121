package com.briberia.monako.sam.snapshot;

/**
 * The snapshot of what a card discovered of its frame: the Densite frame IP address.
 */
public class SnapCardDiscovery extends Snap {

	private static final long serialVersionUID = 1L;

	private int densiteFrameIpAddress;

	public SnapCardDiscovery() {
	}

	public SnapCardDiscovery(String uri, String aFriendlyName, String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	/** @return the address, most significant byte first */
	public int getDensiteFrameIpAddress() {
		return densiteFrameIpAddress;
	}

	public void setDensiteFrameIpAddress(int densiteFrameIpAddress) {
		this.densiteFrameIpAddress = densiteFrameIpAddress;
	}

	/** @return the address as a dotted quad, e.g. "10.0.0.2" */
	public String getDensiteFrameIpAddressAsString() {
		int a = densiteFrameIpAddress;
		return ((a >>> 24) & 0xFF) + "." + ((a >>> 16) & 0xFF) + "." + ((a >>> 8) & 0xFF) + "." + (a & 0xFF);
	}
}
