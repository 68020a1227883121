/*
 * Immutable: both the constructor and getParams copy the array, so no caller shares it; a null
 * array makes the constructor throw NullPointerException.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.util.Arrays;

/**
 * A report of a card: its operation and parameter bytes.
 */
public class DensiteMessage {

	private final DensiteOpcode opcode;
	private final byte[] params;

	public DensiteMessage(DensiteOpcode opcode, byte[] params) {
		this.opcode = opcode;
		this.params = params.clone();
	}

	public DensiteOpcode getOpcode() {
		return opcode;
	}

	public byte[] getParams() {
		return params.clone();
	}

	/**
	 * Reads without copying; an index outside the parameters throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public byte getValueAsByte(int index) {
		return params[index];
	}

	@Override
	public String toString() {
		return opcode + " " + Arrays.toString(params);
	}
}
