/*
 * Builds `ServiceExecutive` in-process and calls `init`, which reads the table named by the `FILE`
 * system property, or the shipped one when that property is unset. The shipped table is split into
 * frame, device and post-frame services plus JVM services looked up by a port string. A table with
 * one service fails `init` with `ConfigurationException`. `clear` removes the property after each
 * test, so a table set by one test does not reach the next.
 */
package com.briberia.executive.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.junit.After;
import org.junit.Test;

/**
 * The shipped service table as ServiceExecutive reads it, and the rule that rejects a table with
 * fewer than two services.
 */
public class ServiceTableTest {

	/**
	 * System property that selects the service table file.
	 */
	private static final String FILE = "com.briberia.executive.FRAME_CONFIGURATION_FILE";

	@After
	public void clear() {
		System.clearProperty(FILE);
	}

	/**
	 * Keeps the order of the definitions, so the list comparisons below also check the order of
	 * the table.
	 */
	private static List<String> names(List<ServiceDefinition> defs) {
		List<String> names = new ArrayList<String>();
		for (ServiceDefinition def : defs) {
			names.add(def.getName());
		}
		return names;
	}

	@Test
	public void shippedTableSplitsServicesByScopeAndMemory() throws Exception {
		ServiceExecutive executive = new ServiceExecutive();
		executive.init();
		assertEquals(Arrays.asList("Vroom", "RcpAgent", "DatabaseBackup", "DAQService", "KMXFrameCardDetector", "GSMService"),
				names(executive.getFrameServices()));
		assertEquals(Arrays.asList("RouterAgent", "TSLNetworkAgent", "EthernetTallyAgent", "Gpi1501Agent"),
				names(executive.getDeviceServices()));
		assertTrue(executive.getPostFrameServices().isEmpty());
		// The key 9101 is the same port that appears as K3PORT in this JVM's first parameter.
		ServiceDefinition jvm = executive.getJvmService("9101");
		assertEquals("VroomJVM", jvm.getName());
		// common JVM parameters first, then the lowMem ones (highMemory is not set)
		assertArrayEquals(new String[] { "-Dcom.briberia.executive.K3PORT=9101", "-Dcom.briberia.executive.JMXPORT=1099",
				"-Dcom.briberia.adapter.gsmservice.core.LocalGsmServer.plugins=008_com/src/main/resources/gsmPlugins.xml",
				"-DlookupLogDirectory=/tmp/gsm-lookup",
				"-Xbootclasspath/a:target/monako-frame-1.0-SNAPSHOT-rmi-activation.jar",
				"-Dcom.briberia.jini.locators=008_com/src/main/resources/jini-locators.txt", "-Xmx256m" },
				jvm.getJvmParameters());
	}

	@Test
	public void tableWithOneServiceIsRejected() {
		// Only the file name is given.
		System.setProperty(FILE, "ExecutiveOneServiceConfig.xml");
		try {
			new ServiceExecutive().init();
			// Reached only if `init` accepts the table.
			fail("one service is not a valid table");
		} catch (ConfigurationException expected) {
		}
	}
}
