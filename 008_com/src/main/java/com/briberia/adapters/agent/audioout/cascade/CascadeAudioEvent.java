/*
 * An immutable record of a cascade audio SET or RESET for one slot and head, stamped with its
 * creation time.
 */
package com.briberia.adapters.agent.audioout.cascade;

import java.io.Serializable;

public class CascadeAudioEvent implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public enum EventType {
		SET,
		RESET
	}
	
	private final EventType eventType;
	private final int slotNumber;
	private final int headNumber;
	/**
	 * This field is transient, so a deserialized copy holds 0 here. The dispatcher compares it
	 * with the current time to discard stale events.
	 */
	private final transient long timestamp;

	public EventType getEventType() {
		return eventType;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public int getHeadNumber() {
		return headNumber;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public CascadeAudioEvent(EventType eventType, int slotNumber, int headNumber) {
		this.eventType = eventType;
		this.slotNumber = slotNumber;
		this.headNumber = headNumber;
		timestamp = System.currentTimeMillis();
	}
	
	public String toString() {
		return "{" + eventType + ", slotNumber=" + slotNumber +
			   ", headNumber=" + headNumber + "}";
	}
}
