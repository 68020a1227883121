/*
 * Builds an LED command packet whose single content byte at offset 6 is a bitmask, value 1 for num
 * lock and 2 for caps lock; each setter changes only its own bit.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.ByteBuffer;

public class SetLedPacket extends RcpPacketTcpImpl {
	private ByteBuffer buf;

	public SetLedPacket() {
		super();

		initialize();
		setOpcode(RCPProtocol.SET_LED_COMMAND);

		setLength(1);

		buf = this.getBuffer();
		buf.position(6);
		// all leds off
		buf.put(6, (byte) 0);
	}

	public void setCapLock(boolean capLock) {
		buf.position(6);
		byte mask = buf.get(6);
		if (capLock)
			mask |= 2;
		else
			mask &= ~2;
		buf.put(6, mask);
	}

	public void setNumLock(boolean numLock) {
		buf.position(6);
		byte mask = buf.get(6);
		if (numLock)
			mask |= 1;
		else
			mask &= ~1;
		buf.put(6, mask);
	}

}
