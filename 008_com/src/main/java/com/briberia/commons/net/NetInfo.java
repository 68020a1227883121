package com.briberia.commons.net;

import java.net.InetAddress;
import java.net.NetworkInterface;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.commons.lang.NativeInfo;

/**
 * Information about the network interfaces of this machine.
 */
public class NetInfo {

	private static final Log log = LogFactory.getLog(NetInfo.class);

	private NetInfo() {
	}

	/**
	 * @return the interface of the frame network: the system interface
	 *   (FrameExecutive.EthInterface, default eth0), else the interface holding the machine address
	 *   the executive published; null if neither is found
	 */
	public static NetworkInterface getMasterNetworkInterface() {
		try {
			NetworkInterface nic = NetworkInterface.getByName(NativeInfo.getSystemEthInterfaceName());
			if (nic != null) {
				return nic;
			}
			String machine = System.getProperty(NativeInfo.MACHINE_ADDRESS_KEY);
			if (machine != null) {
				return NetworkInterface.getByInetAddress(InetAddress.getByName(machine));
			}
		} catch (Exception e) {
			log.warn("cannot find the master network interface", e);
		}
		return null;
	}
}
