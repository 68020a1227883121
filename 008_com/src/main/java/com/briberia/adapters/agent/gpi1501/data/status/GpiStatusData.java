/*
 * Holds the latest raw GPI status frame from the device and decodes it: byte 0 carries the eight
 * GPIO bits, bytes 1 to 3 the twenty GPI inputs, and bytes 4 to 10 a device timestamp. setData
 * keeps the prior frame and raises the changed flag only when the content differs, so the two
 * changed-status getters can XOR old and new bits. Until a frame arrives, or after reset, every
 * input reads ON and the timestamp is the current time.
 */
package com.briberia.adapters.agent.gpi1501.data.status;

import com.briberia.adapters.agent.gpi1501.GpiState;

import java.util.Arrays;
import java.util.Calendar;

public class GpiStatusData implements Gpi1501StatusInterface {
	/**
	 * Local time at which the last differing frame was accepted; getTimestamp uses it for any date
	 * or time part that the device sends as 0xff.
	 */
	private final Calendar systemTime = Calendar.getInstance();
	private boolean changed = false;
	private byte[] data;
	private byte[] previousData;
	
	public void setData(byte[] data) {
		if (!Arrays.equals(data, this.data)) {
			previousData = this.data;
			this.data = data;
			systemTime.setTimeInMillis(System.currentTimeMillis());
			setChanged(true);
		}
	}
	
	/**
	 * Inputs 0-7 come from byte 3, 8-15 from byte 2 and 16-19 from byte 1, and a set bit means
	 * OFF; for example, index 10 tests bit 2 (mask 4) of byte 2.
	 */
	public GpiState getGpiState(int index) {
		if (index >= 20 || index < 0) {
			throw new IllegalArgumentException("Invalid GPI input index provided: " + index);
		}
		
		if (data == null) {
			return GpiState.ON;
		}
		
		GpiState gpiState;
		int mask = 1;
		if (index <= 7) {
			mask = mask << index;
			if ((data[3] & mask) == mask) {
				gpiState = GpiState.OFF;
			} else {
				gpiState = GpiState.ON;
			}
		} else if (index > 7 && index <= 15) {
			index = index - 8;
			mask = mask << index;
			if ((data[2] & mask) == mask) {
				gpiState = GpiState.OFF;
			} else {
				gpiState = GpiState.ON;
			}
		} else {
			index = index - 16;
			mask = mask << index;
			if ((data[1] & mask) == mask) {
				gpiState = GpiState.OFF;
			} else {
				gpiState = GpiState.ON;
			}
		}
		
		return gpiState;
	}
	
	public GpiState getGpioState(int index) {
		if (index >= 8 || index < 0) {
			throw new IllegalArgumentException("Invalid GPI IO index provided: " + index);
		}

		if (data == null) {
			return GpiState.ON;
		}
		
		GpiState gpiState;
		int mask = 1;
		mask = mask << index;
		if ((data[0] & mask) == mask) {
			gpiState = GpiState.OFF;
		} else {
			gpiState = GpiState.ON;
		}

		return gpiState;
	}
	
	public long getTimestamp() {
		int year;
		int month;
		int day;
		int hours;
		int minutes;
		int seconds;

		Calendar timestamp = Calendar.getInstance();
		
		if (data == null) {
			return timestamp.getTimeInMillis();
		}
		
		// A first byte of 0xff marks the date (or, below, the time) as absent. Otherwise the year
		// is the high byte times 256 plus the unsigned low byte, and the 1-based month is shifted
		// to Calendar's 0-based month.
		if (data[4] != (byte) 0xff) {
			year = (data[4] << 8) ;
			year += (data[5] & 0xff);
			month = data[6] - 1;
			day = data[7];
		} else {
			year = systemTime.get(Calendar.YEAR);
			month = systemTime.get(Calendar.MONTH);
			day = systemTime.get(Calendar.DAY_OF_MONTH);
		}
		
		if (data[8] != (byte) 0xff) {
			hours = data[8];
			minutes = data[9];
			seconds = data[10];
		} else {
			hours = systemTime.get(Calendar.HOUR_OF_DAY);
			minutes = systemTime.get(Calendar.MINUTE);
			seconds = systemTime.get(Calendar.SECOND);
		}
		
		timestamp.clear();
		timestamp.set(year, month, day, hours, minutes, seconds);

		return timestamp.getTimeInMillis();
	}
	
	private int getChangedStatuses() {
		if (data == null || previousData == null) {
			// With no pair of frames to compare, all 8 GPIO bits (top byte) and all 20 GPI bits
			// (low 20 bits) are reported as changed.
			return 0xff0fffff;
		} else {
			int previousStatuses = getStatuses(previousData);
			int newStatuses = getStatuses(data);

			return previousStatuses ^ newStatuses;
		}
	}
	
	public int getGpiChangedStatuses() {
		return getChangedStatuses() & 0x000fffff;
	}

	public byte getGpioChangedStatuses() {
		return (byte) (getChangedStatuses() >> 24);
	}
	
	private int getStatuses(byte[] data) {
		int statuses = data[0] << 24;
		statuses += (data[1] << 16) & 0x00ff0000;
		statuses += (data[2] << 8) & 0x0000ff00;
		statuses += data[3] & 0x000000ff;
		
		return statuses;
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	
	public void reset() {
		this.data = null;
		this.previousData = null;
	}
}
