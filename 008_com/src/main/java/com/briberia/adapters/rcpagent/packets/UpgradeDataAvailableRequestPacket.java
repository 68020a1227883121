package com.briberia.adapters.rcpagent.packets;

public class UpgradeDataAvailableRequestPacket extends RcpPacketTcpImpl {

	public UpgradeDataAvailableRequestPacket() {
		super();
		initialize();
		setOpcode((short) 0x8017);
		// There is no content, so send() writes only 0 - 2 + 6 = 4 bytes.
		setLength(0);
	}

}
