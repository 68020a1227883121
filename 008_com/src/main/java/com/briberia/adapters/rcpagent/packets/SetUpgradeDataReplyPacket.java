/*
 * Builds an upgrade data reply: a 3-byte address at content offset 0, then the data bytes.
 */
package com.briberia.adapters.rcpagent.packets;

public class SetUpgradeDataReplyPacket extends RcpPacketTcpImpl {

	public SetUpgradeDataReplyPacket(int address, byte[] data) {
		super();
		initialize();
		setOpcode(RCPProtocol.SET_UPGRADE_DATA_RESPONSE);
		setLength(3 + data.length);
		addContent(address, 0, 3);
		addContent(data, 3);
	}

}
