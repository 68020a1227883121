/*
 * Parses an upgrade data request from a received buffer: a 3-byte address at payload offset 0 and
 * a 2-byte length at offset 3, read once at construction.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.ByteBuffer;

public class GetUpgradeDataRequestPacket extends RcpPacketTcpImpl {

	private int upgradeDataAddress;
	private int upgradeDataLength;

	public GetUpgradeDataRequestPacket(ByteBuffer buffer) {
		super(buffer);

		upgradeDataAddress = getValueAsInt(RCPProtocol.GET_UPGRADE_DATA_REQUEST_ADDRESS_OFFSET, 3);
		upgradeDataLength = getValueAsInt(RCPProtocol.GET_UPGRADE_DATA_REQUEST_LENGTH_OFFSET, 2);
	}

	public int getUpgradeDataAddress() {
		return upgradeDataAddress;
	}
	
	
	public int getUpgradeDataLength() {
		return upgradeDataLength;
	}

}
