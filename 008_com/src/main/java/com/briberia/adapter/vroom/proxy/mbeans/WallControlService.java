/*
 * Picks one wall control MBean implementation for the platform that NativeInfo detects and caches
 * it. Also builds JMX URLs to reach wall control at an address or a slot. The URL template comes
 * from a system property, with '@' standing for the host, and defaults to port 8086.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.AXO2WallControlservice;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.AXOWallcontrolService;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.DummyWallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.KXWallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.PMVWallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.RainbowWallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.STBProbeWallControlService;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;

import java.net.InetAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WallControlService {
	private static final Log log = LogFactory.getLog(WallControlService.class);

	/**
	 * Public and non-final, so outside code can replace it; getInstance creates an implementation
	 * only while it is null.
	 */
	public static WallControlServiceMBean instance;

	private WallControlService() {
	}

	/** singleton design pattern */
	public static synchronized WallControlServiceMBean getInstance() {
		// The checks run in order, so a development system gets the dummy service even when a
		// platform test would also match; any unmatched platform gets the KX service.
		if (null == instance) {
			if (NativeInfo.isDevelopmentSystem()) {
				instance = new DummyWallControlService();
			} else if (NativeInfo.isAXO()) {
				instance = new AXOWallcontrolService();
			} else if (NativeInfo.isAXO2()) {
				instance = new AXO2WallControlservice();
			} else if (NativeInfo.isPMV()) {
				instance = new PMVWallControlService();
			} else if (NativeInfo.isRainbow()) {
				instance = new RainbowWallControlService();
			} else if (NativeInfo.isSTBProbe()) {
				instance = new STBProbeWallControlService();
			} else {
				instance = new KXWallControlService();
			}
		}
		return instance;
	}

	public static String buildWallControlJmxUrl(final InetAddress inetAddress) {
		final String address = inetAddress.getHostAddress();
		return buildWallControlJmxUrl(address);
	}

	public static String buildWallControlJmxUrl(final String address) {
		final String proto = System.getProperty("com.briberia.adapters.vroom.jmxurlprototype", "service:jmx:rmi:///jndi/rmi://@:8086/jmxrmi");

		// A limit of 2 splits only at the first '@'. A template without '@' yields one part, which
		// logs an error and returns an empty string.
		final String[] parts = proto.split("@", 2);
		if (parts.length != 2) {
			WallControlService.log.error("invalid value for com.briberia.adapters.vroom.jmxurlprototype system property. No @ substitution character found");
			return "";
		}

		final String url = parts[0] + address + parts[1];
		return url;
	}

	public static String buildWallControlJmxUrl(final int slotId) {
		try {
			final InetAddress address = FrameExecutive.getInstance().getInetAddress(slotId);
			if (null == address) {
				return null;
			}
			return buildWallControlJmxUrl(address);
		} catch (final ExecutiveException e) {
			// The failure is logged without its exception, and the method then returns null, the
			// same result as a slot with no address.
			WallControlService.log.warn("cannot get executive !");

		}
		return null;
	}
}
