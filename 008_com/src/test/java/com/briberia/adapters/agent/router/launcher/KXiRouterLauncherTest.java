package com.briberia.adapters.agent.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The launcher resolves the frame address from -DremoteIP, sets the configurator's properties from
 * its resource with that address, and starts the configurator with its arguments.
 */
public class KXiRouterLauncherTest {

	@Test
	public void startsTheConfiguratorWithTheFrameAddress() throws Exception {
		System.setProperty("user.home", System.getProperty("java.io.tmpdir"));
		System.setProperty("remoteIP", "127.0.0.2");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			KXiRouterLauncher.main(new String[] { "-edit" });
		} finally {
			System.setOut(old);
		}
		assertEquals("service:jmx:rmi:///jndi/rmi://127.0.0.2:8086/jmxrmi",
				System.getProperty("com.briberia.adapters.vroom.jmxurl"));
		assertTrue(out.toString(), out.toString().contains("RouterStarter started: args=[-edit] server=127.0.0.2"));
	}
}
