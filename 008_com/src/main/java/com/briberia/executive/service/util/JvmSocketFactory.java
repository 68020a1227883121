package com.briberia.executive.service.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Opens a connection to the service launcher of a JVM, named by its JVM reference (its K3PORT).
 */
public class JvmSocketFactory {

	private static final Log log = LogFactory.getLog(JvmSocketFactory.class);

	/**
	 * Connects to the JVM on this machine.
	 */
	public static Socket getSocketFromJvmReference(String jvmReference) {
		return getSocketFromJvmReference(jvmReference, InetAddress.getLoopbackAddress());
	}

	/**
	 * @return the connected socket, or null if the reference is not a port or nothing answers
	 */
	public static Socket getSocketFromJvmReference(String jvmReference, InetAddress inetAddress) {
		try {
			return new Socket(inetAddress, Integer.parseInt(jvmReference.trim()));
		} catch (NumberFormatException e) {
			log.error("invalid JVM reference [" + jvmReference + "]");
		} catch (IOException e) {
			log.debug("cannot connect to JVM [" + jvmReference + "] on " + inetAddress, e);
		}
		return null;
	}
}
