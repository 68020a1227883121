package com.briberia.monako.data.bean.head;

import java.io.Serializable;

/**
 * This class allows <code>SdiResolution</code> to have a visual representation
 */
public class SdiResolution implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared instances returned by the lookups. They are mutable through the setters, so changing
	 * one changes every later lookup result.
	 */
	public static final SdiResolution SDI_1080i = new SdiResolution("Interlaced", (byte) 1);
	public static final SdiResolution SDI_1080p = new SdiResolution("Progressive", (byte) 2);

	/** Descriptive name to be shown in the PropertySheet's Combobox. */
	private String name;

	/** Identification number used at the communication between the HeadUnit and MNKClient. */
	private byte id;

	/**
	 * Same name and id as SDI_1080i.
	 */
	public SdiResolution() {
		this.name = "Interlaced";
		this.id = (byte) 1;
	}

	public SdiResolution(String name, byte id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public byte getId() {
		return this.id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(byte id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * This function obtains the desired <code>SdiResolution</code> based on its numeric identifier.
	 * 
	 * If the <code>SdiResolution</code> identifier does not match any existing option, then
	 * <code>SDI_1080p</code> option is returned by default.
	 * 
	 * @param id
	 *            numeric value for <code>SdiResolution</code>
	 * @return the desired <code>SdiResolution</code>
	 */
	public static SdiResolution getSdiResolution(byte id) {

		// Only id 1 maps to SDI_1080i. Every other id, including 0, yields SDI_1080p, the opposite
		// of the default in SdiDisplayMode.
		switch (id) {
		case 0x01:
			return SdiResolution.SDI_1080i;
		}
		return SdiResolution.SDI_1080p;
	}

	/**
	 * This function obtains the desired <code>SdiResolution</code> based on its descriptive name.
	 * 
	 * If the <code>SdiResolution</code> name does not match any existing option, then <code>SDI_1080p</code> option is
	 * returned by default.
	 * 
	 * @param name
	 *            String representation for <code>SdiResolution</code>
	 * @return the desired <code>SdiResolution</code>
	 */
	public static SdiResolution getSdiResolution(String name) {

		// Case-sensitive match. A null name throws NullPointerException.
		if (name.equals(SdiResolution.SDI_1080i.getName())) {
			return SdiResolution.SDI_1080i;
		}
		return SdiResolution.SDI_1080p;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SdiResolution)) {
			return false;
		} else {
			SdiResolution other = (SdiResolution) obj;
			if (!(obj instanceof SdiResolution)) {
				return false;
			}
			// Equality needs both name and id to match. If the argument's name was set to null,
			// this line throws.
			if (other.name.equals(this.name) && other.id == this.id) {
				return true;
			}
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 31 * (this.name == null ? 0 : this.name.hashCode()) + this.id;
	}

	/**
	 * Creates a new <code>SdiResolution</code> instance from its String representation.
	 * 
	 * @param arg the String representation
	 * @return new instance of SdiResolution
	 */
	public static SdiResolution valueOf(String arg) throws java.lang.NumberFormatException {

		// Returns new instances rather than the constants, so mutating the result leaves the
		// constants untouched. The new instances still compare equal to them.
		if (arg.equals(SdiResolution.SDI_1080i.getName())) {
			return new SdiResolution("Interlaced", (byte) 1);
		}
		return new SdiResolution("Progressive", (byte) 2);
	}
}
