/*
 * Builds an upgrade-data-available request that carries only the header, with content length 0.
 */
package com.briberia.adapters.rcpagent.packets;

public class UpgradeDataAvailableRequestPacket extends RcpPacketTcpImpl {

	public UpgradeDataAvailableRequestPacket() {
		super();
		initialize();
		setOpcode(RCPProtocol.UPGRADE_DATA_AVAILABLE_REQUEST);
		setLength(0);
	}

}
