package com.briberia.monako.data.bean.equipmentlayout;

import java.io.Serializable;

/**
 * The model of a device in a layout (an equipment, a frame or the card of a slot):
 * its id and its version.
 */
public final class DeviceModelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String majorVersion;
	private String minorVersion;

	public DeviceModelBean() {}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(String majorVersion) {
		this.majorVersion = majorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = Integer.toString(majorVersion);
	}

	public String getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(String minorVersion) {
		this.minorVersion = minorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion = Integer.toString(minorVersion);
	}
}
