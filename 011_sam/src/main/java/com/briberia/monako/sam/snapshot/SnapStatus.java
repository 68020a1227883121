/*
 * Adds the name of a status's current state to the common snapshot fields; toString prints it
 * after " = ", or "null" when it is unset.
 */
package com.briberia.monako.sam.snapshot;

/**
 * The snapshot of a status: the name of its state.
 */
public class SnapStatus extends Snap {

	private static final long serialVersionUID = 1L;

	private String statusKeyName;

	public SnapStatus() {
	}

	public SnapStatus(String uri, String aFriendlyName, String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	public String getStatusKeyName() {
		return statusKeyName;
	}

	public void setStatusKeyName(String statusKeyName) {
		this.statusKeyName = statusKeyName;
	}

	@Override
	public String toString() {
		return super.toString() + " = " + statusKeyName;
	}
}
