/*
 * Describes a slot by three ids and a virtual flag, and optionally holds the card snapshot found
 * in it, linking that card's parent back to the slot.
 */
package com.briberia.monako.sam.snapshot;

/**
 * The snapshot of a slot and of the card it holds, if any.
 */
public class SnapSlot extends Snap {

	private static final long serialVersionUID = 1L;

	private Integer hardSlotID;
	private Integer logicalSlotID;
	private String slotID;
	private boolean virtual;
	private SnapCard card;

	public SnapSlot() {
	}

	public SnapSlot(String uri, String aFriendlyName, String aDescription) {
		super(uri, aFriendlyName, aDescription);
	}

	public Integer getHardSlotID() {
		return hardSlotID;
	}

	public void setHardSlotID(Integer hardSlotID) {
		this.hardSlotID = hardSlotID;
	}

	public Integer getLogicalSlotID() {
		return logicalSlotID;
	}

	public void setLogicalSlotID(Integer logicalSlotID) {
		this.logicalSlotID = logicalSlotID;
	}

	public String getSlotID() {
		return slotID;
	}

	public void setSlotID(String slotID) {
		this.slotID = slotID;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public void setVirtual(boolean virtual) {
		this.virtual = virtual;
	}

	/** @return the card of the slot, or null when the slot is empty */
	public SnapCard getCard() {
		return card;
	}

	public void setCard(SnapCard card) {
		// A null card is accepted and simply empties the slot; the card held before keeps its
		// parent link.
		if (card != null)
			card.setParent(this);
		this.card = card;
	}

	@Override
	public String toString() {
		// Every line of the card's text is shifted eight spaces right, so the card's four-space
		// children end up twelve spaces in; unset ids print as "null".
		return super.toString() + " slot " + slotID + " (hard " + hardSlotID + ", logical " + logicalSlotID + ")"
				+ (card == null ? " empty" : "\n        " + card.toString().replace("\n", "\n        "));
	}
}
