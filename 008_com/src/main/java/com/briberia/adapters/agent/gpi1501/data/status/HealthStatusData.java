/*
 * Tracks the device health byte, marks it changed whenever a differing value arrives, and renders
 * its low three bits as a comma-separated list of fault texts.
 */
package com.briberia.adapters.agent.gpi1501.data.status;

public class HealthStatusData implements Gpi1501StatusInterface {
	private static final byte REAR_ABSENT_MASK = 0x01;
	private static final byte FPGA_ERROR_MASK = 0x02;
	private static final byte DATAFLASH_ERROR_MASK = 0x04;

	protected static final String REAR_ABSENT_TEXT = "Rear absent";
	protected static final String FPGA_ERROR_TEXT = "FPGA error";
	protected static final String DATAFLASH_ERROR_TEXT = "Dataflash error";

	private boolean changed = false;
	/**
	 * 0x80 is the no-response value that reset restores; it sets none of the three fault bits, so
	 * toString returns an empty string.
	 */
	private byte status = (byte) 0x80;

	public HealthStatusData() {}
	
	public HealthStatusData(byte status) {
		this.status = status;
	}
	
	public void setData(byte newStatus) {
		if (newStatus != status) {
			status = newStatus;
			changed = true;
		}
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Each later text is preceded by ", " only if something was already appended; for example,
		// status 0x05 gives "Rear absent, Dataflash error".
		if ((status & REAR_ABSENT_MASK) == REAR_ABSENT_MASK) {
			sb.append(REAR_ABSENT_TEXT);
		}
		if ((status & FPGA_ERROR_MASK) == FPGA_ERROR_MASK) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			sb.append(FPGA_ERROR_TEXT);
		}
		if ((status & DATAFLASH_ERROR_MASK) == DATAFLASH_ERROR_MASK) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			sb.append(DATAFLASH_ERROR_TEXT);
		}
		
		return sb.toString();
	}
	
	public void reset() {
		setData((byte) 0x80);
	}
}
