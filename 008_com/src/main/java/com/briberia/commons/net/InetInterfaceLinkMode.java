package com.briberia.commons.net;

import java.io.Serializable;

/**
 * The link mode of a network interface: auto-negotiation, or a fixed speed (Mb/s) and duplex.
 * Its id is the form stored in the system properties and read by the network scripts:
 * "autoNegotiate" or "speed,duplex" (e.g. "100,full").
 */
public class InetInterfaceLinkMode implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String AUTO_NEGOTIATE = "autoNegotiate";

	private boolean autoNegotiate;

	private int speed;

	private Duplex duplex;

	/** for auto-negotiation: whether the adapter can negotiate gigabit */
	private boolean gigESupported;

	/**
	 * Auto-negotiation.
	 */
	public InetInterfaceLinkMode() {
		this.autoNegotiate = true;
	}

	public InetInterfaceLinkMode(int speed, Duplex duplex) {
		this.speed = speed;
		this.duplex = duplex;
	}

	/**
	 * @param id "autoNegotiate" or "speed,duplex"
	 * @throws IllegalArgumentException if id is neither
	 */
	public InetInterfaceLinkMode(String id) {
		if (id == null || AUTO_NEGOTIATE.equalsIgnoreCase(id.trim())) {
			this.autoNegotiate = true;
			return;
		}
		String[] parts = id.split(",");
		if (parts.length != 2) {
			throw new IllegalArgumentException("bad link mode: " + id);
		}
		this.speed = Integer.parseInt(parts[0].trim());
		this.duplex = Duplex.valueOf(parts[1].trim().toLowerCase());
	}

	public String getId() {
		return autoNegotiate ? AUTO_NEGOTIATE : speed + "," + duplex;
	}

	/** @return the speed in Mb/s, 0 for auto-negotiation */
	public int getSpeed() {
		return speed;
	}

	public boolean isGigESupported() {
		return gigESupported;
	}

	public void setGigESupported(boolean gigESupported) {
		this.gigESupported = gigESupported;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof InetInterfaceLinkMode)) {
			return false;
		}
		InetInterfaceLinkMode other = (InetInterfaceLinkMode) obj;
		return autoNegotiate == other.autoNegotiate && speed == other.speed && duplex == other.duplex;
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	/**
	 * @return the mode as shown to a user ("Auto-negotiate", "100 Mb/s full duplex")
	 */
	public String getFriendlyName() {
		return autoNegotiate ? "Auto-negotiate" + (gigESupported ? " (1000 Mb/s)" : "")
				: speed + " Mb/s " + duplex + " duplex";
	}

	@Override
	public String toString() {
		return getFriendlyName();
	}
}
