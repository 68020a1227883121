/*
 * Holds the LTC status byte and flags a change whenever a differing value arrives; only the exact
 * value 0x01 counts as present, so the 0xff reset value reads as absent.
 */
package com.briberia.adapters.agent.gpi1501.data.status;

public class LtcStatusData implements Gpi1501StatusInterface {
	private static final byte PRESENT = 0x01;
	private boolean changed = false;
	private byte data = (byte) 0xff;
	
	public void setData(byte data) {
		if (data != this.data) {
			this.data = data;
			setChanged(true);
		}
	}
	
	public boolean isPresent() {
		return data == PRESENT ? true : false;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	@Override
	public void reset() {
		setData((byte) 0xff);
	}
}
