/*
 * Records two flags of an option and renders them after the common name, URI and description.
 */
package com.briberia.monako.sam.snapshot;

/**
 * The snapshot of an option: whether it is enabled and whether it needs a key.
 */
public class SnapOption extends Snap {

	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private boolean keyRequired;

	public SnapOption() {
	}

	public SnapOption(String uri, String aFriendlyName, String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isKeyRequired() {
		return keyRequired;
	}

	public void setKeyRequired(boolean keyRequired) {
		this.keyRequired = keyRequired;
	}

	@Override
	public String toString() {
		// For an enabled option that needs a key, the tail reads " enabled, key required"; the key
		// part is left out when no key is required.
		return super.toString() + (enabled ? " enabled" : " disabled") + (keyRequired ? ", key required" : "");
	}
}
