package com.briberia.monako.sam.snapshot;

import java.io.Serializable;

/**
 * A serializable picture of one element of the equipment (equipment, frame, slot, card, property,
 * status, option) at the time it was taken: its URI, names and parent.
 */
public class Snap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uri;
	private String friendlyName;
	private String description;
	private Snap parent;

	public Snap() {
	}

	public Snap(String uri, String aFriendlyName, String aDescription) {
		this.uri = uri;
		this.friendlyName = aFriendlyName;
		this.description = aDescription;
	}

	public String getURI() {
		return uri;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getDescription() {
		return description;
	}

	public Snap getParent() {
		return parent;
	}

	public void setParent(Snap parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " '" + friendlyName + "' (" + uri + ")" + (description == null ? "" : ": " + description);
	}
}
