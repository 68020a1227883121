package com.briberia.adapters.agent.densite.core.session;

import com.briberia.adapters.agent.densite.exceptions.DensiteCardNotPresentException;
import com.briberia.adapters.agent.densite.exceptions.DensiteMessageNotHandledException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;

import java.io.IOException;

/**
 * The session to the card of one slot, over its frame's link: the card's presence and device id as
 * the frame last told them, and the commands to the card.
 */
public class DensiteCardSession {

	private final DensiteCardSessionManager.FrameLink link;
	private final int densiteAddress;
	private volatile boolean present;
	private volatile int deviceId = -1;

	DensiteCardSession(DensiteCardSessionManager.FrameLink link, int densiteAddress) {
		this.link = link;
		this.densiteAddress = densiteAddress;
	}

	public int getDensiteAddress() {
		return densiteAddress;
	}

	public boolean isCardPresent() {
		return present;
	}

	/** The device id of the card in the slot, -1 when there is none. */
	public int getDeviceId() {
		return deviceId;
	}

	void setPresence(boolean present, int deviceId) {
		this.deviceId = present ? deviceId : -1;
		this.present = present;
	}

	public void sendCommand(DensiteOpcode opcode) throws IOException, DensiteMessageNotHandledException,
			DensiteCardNotPresentException {
		sendCommand(opcode, new byte[0]);
	}

	/**
	 * Sends the command to the card and waits until the frame says the card did it.
	 *
	 * @throws DensiteCardNotPresentException when no card is in the slot
	 * @throws DensiteMessageNotHandledException when the card did not handle it
	 * @throws IOException when the link fails or the frame does not answer in time
	 */
	public void sendCommand(DensiteOpcode opcode, byte[] params) throws IOException, DensiteMessageNotHandledException,
			DensiteCardNotPresentException {
		if (!present) {
			throw new DensiteCardNotPresentException("No card in slot 0x" + Integer.toHexString(densiteAddress) + " of "
					+ link.getAddress());
		}
		DensitePDU answer = link.command(new DensitePDU(DensitePDU.Type.COMMAND, densiteAddress, opcode.getCode(), params));
		if (answer.getType() == DensitePDU.Type.NAK) {
			throw new DensiteMessageNotHandledException(opcode + " not handled by the card in slot 0x"
					+ Integer.toHexString(densiteAddress) + " of " + link.getAddress());
		}
	}

	@Override
	public String toString() {
		return link.getAddress() + "::0x" + Integer.toHexString(densiteAddress) + (present ? " (device " + deviceId + ")" : " (empty)");
	}
}
