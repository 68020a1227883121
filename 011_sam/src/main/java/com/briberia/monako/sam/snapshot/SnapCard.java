/*
 * Holds a card's snapshot as a serial number plus lists of properties, statuses and options. Each
 * add method first points the child's parent at this card, so a child can walk up to its card and
 * slot. toString renders the card, then each child on its own indented line.
 */
package com.briberia.monako.sam.snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * The snapshot of a card: its serial number, properties, statuses and options.
 */
public class SnapCard extends Snap {

	private static final long serialVersionUID = 1L;

	private SnapProperty serialNumber;
	private final List<SnapProperty> properties = new ArrayList<SnapProperty>();
	private final List<SnapStatus> statuses = new ArrayList<SnapStatus>();
	private final List<SnapOption> options = new ArrayList<SnapOption>();

	public SnapCard() {
	}

	public SnapCard(String uri, String aFriendlyName, String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	public SnapProperty getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(SnapProperty serialNumber) {
		this.serialNumber = serialNumber;
	}

	public List<SnapProperty> getProperties() {
		return properties;
	}

	/**
	 * The parent is set before the property is added. Adding straight through the list returned by
	 * getProperties leaves the parent unset.
	 */
	public void addProperty(SnapProperty property) {
		property.setParent(this);
		properties.add(property);
	}

	public List<SnapStatus> getStatuses() {
		return statuses;
	}

	public void addStatus(SnapStatus status) {
		status.setParent(this);
		statuses.add(status);
	}

	public List<SnapOption> getOptions() {
		return options;
	}

	public void addOption(SnapOption option) {
		option.setParent(this);
		options.add(option);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(super.toString());
		// Only the serial number's value is printed, not its full toString, and nothing is printed
		// when it is null.
		if (serialNumber != null)
			buf.append("\n    serial number: ").append(serialNumber.getValue());
		for (Snap snap : properties)
			buf.append("\n    ").append(snap);
		for (Snap snap : statuses)
			buf.append("\n    ").append(snap);
		for (Snap snap : options)
			buf.append("\n    ").append(snap);
		return buf.toString();
	}
}
