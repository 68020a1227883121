/*
 * Holds the URS status byte and flags a change whenever a differing value arrives; bit 1 reports
 * presence and bit 0 reports validity, each checked on its own.
 */
package com.briberia.adapters.agent.gpi1501.data.status;

public class UrsStatusData implements Gpi1501StatusInterface {
	private final static byte PRESENT = 0x02;
	private final static byte VALID = 0x01;
	private boolean changed = false;
	/**
	 * 0x80, which reset restores, has neither bit set, so it reads as absent and invalid.
	 */
	private byte data = (byte) 0x80;

	public void setData(byte data) {
		if (data != this.data) {
			this.data = data;
			setChanged(true);
		}
	}
	
	public boolean isPresent() {
		return (data & PRESENT) == PRESENT ? true : false;
	}

	public boolean isValid() {
		return (data & VALID) == VALID ? true : false;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	
	@Override
	public void reset() {
		setData((byte) 0x80);
	}
}
