package com.briberia.comm;

import gnu.io.RXTXCommDriver;
import gnu.io.SerialPort;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.comm.CommDriver;
import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

public class RXTXBridgeDriver implements CommDriver {

	private static final Logger log = new Logger(RXTXBridgeDriver.class.getName());

	private Map<String, String> portMappings = new HashMap<String, String>();

	private RXTXCommDriver delegateDriver;

	/**
	 * Create a new driver.
	 */
	public RXTXBridgeDriver() {
		delegateDriver = new RXTXCommDriver();
	}

	/**
	 * @see javax.comm.CommDriver#initialize()
	 */
	public void initialize() {
		// Aliases are registered as serial ports before RXTX scans, so they are listed even when
		// the mapped device does not exist.
		loadPortMapping();
		for (Iterator<String> portNames = portMappings.keySet().iterator(); portNames.hasNext();) {
			String alias = portNames.next();
			CommPortIdentifier.addPortName(alias, CommPortIdentifier.PORT_SERIAL, this);
		}

		delegateDriver.initialize();

		gnu.io.CommPortIdentifier port;
		// Every serial port RXTX finds is registered again under this driver, so opening any of them goes
		// through getCommPort and comes back wrapped.
		for (Enumeration<gnu.io.CommPortIdentifier> rxtxPorts = gnu.io.CommPortIdentifier.getPortIdentifiers(); rxtxPorts
				.hasMoreElements();) {
			port = rxtxPorts.nextElement();
			if (port.getPortType() == gnu.io.CommPortIdentifier.PORT_SERIAL) {
				CommPortIdentifier.addPortName(port.getName(), port.getPortType(), this);
			}
		}
	}

	/**
	 * @see javax.comm.CommDriver#getCommPort(java.lang.String,
	 *      int)
	 */
	public CommPort getCommPort(String portName, int portType) {
		// A line such as "COM1= " is stored with an empty device after trimming, and the check
		// below treats it as unmapped.
		String device = portMappings.get(portName);
		if (device == null || device.equals("")) { // no mapping exists in
			// configuration: just use
			// the port name as is
			device = portName;
		}
		// The cast expects the delegate to return a gnu.io SerialPort. Any other kind of port
		// throws ClassCastException.
		return new CommPortWrapper((SerialPort) delegateDriver.getCommPort(device, portType));
	}

	void loadPortMapping() {
		String configLocation = System.getProperty("com.briberia.comm.RXTXBridge.conf", "/etc/serial.conf");
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(configLocation));
			String s;
			while ((s = in.readLine()) != null) {
				// "COM1=/dev/ttyS0" splits into two parts. Lines with no '=', blank lines
				// included, or with a second '=' are logged and skipped. A repeated alias
				// overwrites the earlier one.
				String[] portInfo = s.split("=");
				if (portInfo.length == 2) {
					String alias = portInfo[0].trim();
					String device = portInfo[1].trim();
					portMappings.put(alias, device);
				} else {
					log.error("Invalid serial config line: '" + s + "'");
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file aborts initialize before any port name is registered.
			throw new RuntimeException("Error loading " + RXTXBridgeDriver.class.getName() + ". '" + configLocation
					+ "'.", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do with a file that was already read
				}
			}
		}
	}
}
