/*
 * Adds a text value to the common snapshot fields; toString prints it after " = ", showing "null"
 * when no value was set.
 */
package com.briberia.monako.sam.snapshot;

/**
 * The snapshot of a property: its value as text.
 */
public class SnapProperty extends Snap {

	private static final long serialVersionUID = 1L;

	private String value;

	public SnapProperty() {
	}

	public SnapProperty(String uri, String aFriendlyName, String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return super.toString() + " = " + value;
	}
}
