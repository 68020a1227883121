package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.commons.lang.NativeInfo;

public class ConnectionServiceFactory {
	/**
	 * Always returns the in-frame singleton, whatever the network mode.
	 */
	public static ConnectionServiceMBean getLocalFrameConnectionService() {
		return ConnectionService.getInstance();
	}

	public static ConnectionServiceMBean getExternalFramesConnectionService() {
		// On VLAN-routed systems remote slots are reached through the local machine address, with
		// per-slot ports and names.
		if (NativeInfo.isVLanRouted()) {
			return VLanConnectionService.getInstance();
		}
		/** suppose we're running against the management node in the same frame as the adapter */
		return ConnectionService.getInstance();
	}
}
