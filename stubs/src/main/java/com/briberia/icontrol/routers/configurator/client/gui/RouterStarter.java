/*
 * Stand-in for the router configurator GUI (another program, not part of this product's sources).
 * KXiRouterLauncher sets the frame's addresses as system properties and calls main; this stand-in
 * only shows that it was started, with the arguments and the server address it was given.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import java.util.Arrays;

public class RouterStarter {

	/** The system property holding the router server (frame) address. */
	public static final String SERVER_PROPERTY = "com.briberia.executive.machine.inetaddress";

	private RouterStarter() {
	}

	public static void main(String[] args) {
		System.out.println("RouterStarter started: args=" + Arrays.toString(args)
			+ " server=" + System.getProperty(SERVER_PROPERTY)
			+ " jmx=" + System.getProperty("com.briberia.adapters.vroom.jmxurl"));
	}
}
