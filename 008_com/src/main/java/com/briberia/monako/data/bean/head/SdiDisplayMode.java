package com.briberia.monako.data.bean.head;

/**
 * This class contains all enum values supported by the HeadUnit firmware regarding to the SDI Display Mode.
 */
public enum SdiDisplayMode {

	/**
	 * Ids are compared with the byte exchanged with the HeadUnit. toString returns the display
	 * name, so Enum.valueOf cannot parse it back; use getSdiDisplayMode(String) instead.
	 */
	KeepAspectRatio("Keep Aspect Ratio", (byte) 0x0), //
	FullScreen("Full Screen", (byte) 0x1);

	/** Descriptive name to be shown in the PropertySheet's Combobox. */
	private final String name;

	/** Identification number used at the communication between the HeadUnit and MNKClient. */
	private final byte id;

	private SdiDisplayMode(String name, byte id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public byte getId() {
		return this.id;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * This function obtains the desired <code>SdiDisplayMode</code> based on its numeric identifier.
	 * 
	 * If the <code>SdiDisplayMode</code> identifier does not match any existing option, then
	 * <code>KeepAspectRatio</code> option is returned by default.
	 * 
	 * @param id
	 *            numeric value for <code>SdiDisplayMode</code>
	 * @return the desired <code>SdiDisplayMode</code>
	 */
	public static SdiDisplayMode getSdiDisplayMode(byte id) {

		// browses all configurable values for SDI_DISPLAY_MODE
		for (SdiDisplayMode mode : SdiDisplayMode.values()) {
			if (id == mode.getId()) {
				return mode;
			}
		}
		// Any unknown id falls back to KeepAspectRatio, so out-of-range values cannot be told
		// apart from id 0.
		return SdiDisplayMode.KeepAspectRatio;
	}

	/**
	 * This function obtains the desired <code>SdiDisplayMode</code> based on its descriptive name.
	 * 
	 * If the <code>SdiDisplayMode</code> name does not match any existing option, then <code>KeepAspectRatio</code>
	 * option is returned by default.
	 * 
	 * @param name
	 *            String representation for <code>SdiDisplayMode</code>
	 * @return the desired <code>SdiDisplayMode</code>
	 */
	public static SdiDisplayMode getSdiDisplayMode(String name) {

		// browses all configurable values for SDI_DISPLAY_MODE
		for (SdiDisplayMode mode : SdiDisplayMode.values()) {
			// Case-sensitive match on the display name, not the constant name. A null name throws
			// NullPointerException.
			if (name.equals(mode.getName())) {
				return mode;
			}
		}
		return SdiDisplayMode.KeepAspectRatio;
	}

}
