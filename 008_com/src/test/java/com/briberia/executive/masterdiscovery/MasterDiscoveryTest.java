/*
 * Tests the registry that maps slot numbers to node addresses in-process, and runs a master
 * election across two real JVMs. For the election, each `MasterDiscoveryServer` runs through `ip
 * netns exec` in its own network namespace, and `MasterDiscoveryClient` is run in the same
 * namespace to read that server's state. `run` returns null on any non-zero exit, and that is how
 * the setup steps turn a missing permission into a skipped test. `cleanUp` runs after both tests;
 * deleting namespaces that were never made only yields null.
 */
package com.briberia.executive.masterdiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.nodedetector.NodeRegistry;
import com.briberia.executive.nodedetector.NodeRegistryImpl;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * Two MasterDiscoveryServers, each in a network namespace of its own joined by a veth pair named
 * eth0 on both ends, elect a master; MasterDiscoveryClient reads the result over JMX. The frame
 * alias the master sets stays inside its namespace. Skipped where namespaces cannot be made (not
 * root).
 */
public class MasterDiscoveryTest {

	/**
	 * The pid suffix keeps namespace names apart when several test JVMs run on one host.
	 */
	private final String ns1 = "mdt1-" + ProcessHandle.current().pid();
	private final String ns2 = "mdt2-" + ProcessHandle.current().pid();
	private final List<Process> servers = new ArrayList<Process>();

	/**
	 * Gives trimmed output on exit status 0 and null otherwise, so callers can pass the result to
	 * `Assume.assumeNotNull`.
	 */
	private static String run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor() == 0 ? out.trim() : null;
	}

	/**
	 * Prefixing `ip netns exec ns` makes the JVM see only that namespace's interfaces, its own
	 * `eth0` and `lo`.
	 */
	private List<String> java(String ns, String... args) {
		List<String> cmd = new ArrayList<String>(Arrays.asList("ip", "netns", "exec", ns,
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		return cmd;
	}

	private void server(String ns, int slot, String local, String peer) throws Exception {
		servers.add(new ProcessBuilder(java(ns, "-Djava.rmi.server.hostname=127.0.0.1",
				"-Dcom.briberia.commons.lang.NativeInfo.developmentSystem=true",
				"-Dcom.sun.management.jmxremote.port=8089", "-Dcom.sun.management.jmxremote.authenticate=false",
				"-Dcom.sun.management.jmxremote.ssl=false", MasterDiscoveryServer.class.getName(),
				"-l", local, "-v", "10.77.9.100", "-m", "255.255.255.0", "-s", "" + slot, peer)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start());
	}

	/**
	 * Returns the client's trimmed output, or null if it exits non-zero; the polling loop treats
	 * that null as not yet master.
	 */
	private String client(String ns, String option) throws Exception {
		return run(java(ns, MasterDiscoveryClient.class.getName(), option).toArray(new String[0]));
	}

	/** A node as MasterDiscoveryNodeSetProxy builds it from each notification: a new object. */
	private static Node node(String address, int slot) throws Exception {
		// Removal later uses a newly built Node rather than the instance that was added.
		Node node = new Node(InetAddress.getByName(address));
		node.setSlotNumber(slot);
		return node;
	}

	@Test
	public void removedNodeLeavesItsSlotToTheNodeThatTookItOver() throws Exception {
		NodeRegistry registry = new NodeRegistryImpl();
		registry.addNode(node("10.77.9.1", 1));
		registry.addNode(node("10.77.9.2", 1));
		registry.removeNode(node("10.77.9.1", 1));
		assertEquals(InetAddress.getByName("10.77.9.2"), registry.getInetAddress(1));
		registry.removeNode(node("10.77.9.2", 1));
		assertNull(registry.getInetAddress(1));
		assertEquals(0, registry.getInetAddresses().length);
	}

	@After
	public void cleanUp() throws Exception {
		// In the registry test `servers` is empty and the namespace deletions simply fail with
		// null.
		for (Process p : servers) {
			p.destroy();
			p.waitFor();
		}
		run("ip", "netns", "del", ns1);
		run("ip", "netns", "del", ns2);
	}

	@Test
	public void lowerSlotBecomesMasterAndTakesTheFrameAddress() throws Exception {
		// Each creation step skips the test instead of failing when `ip` is refused, as it is
		// without root.
		Assume.assumeNotNull(run("ip", "netns", "add", ns1));
		Assume.assumeNotNull(run("ip", "netns", "add", ns2));
		Assume.assumeNotNull(run("ip", "link", "add", "name", "eth0", "netns", ns1, "type", "veth", "peer", "name", "eth0", "netns", ns2));
		// Each namespace gets its `/24` address on `eth0`, and `lo` is brought up because the
		// client reaches the server's JMX over loopback.
		for (String[] ns : new String[][] { { ns1, "10.77.9.1/24" }, { ns2, "10.77.9.2/24" } }) {
			run("ip", "netns", "exec", ns[0], "ip", "addr", "add", ns[1], "dev", "eth0");
			run("ip", "netns", "exec", ns[0], "ip", "link", "set", "eth0", "up");
			run("ip", "netns", "exec", ns[0], "ip", "link", "set", "lo", "up");
		}
		// Slot 1 in ns1 and slot 2 in ns2, each naming the other's address as its peer.
		server(ns1, 1, "10.77.9.1", "10.77.9.2");
		server(ns2, 2, "10.77.9.2", "10.77.9.1");
		String state1 = null;
		// Polls every 500 ms for up to 30 s until ns1 reports MASTER.
		for (long end = System.currentTimeMillis() + 30000; !"MASTER".equals(state1) && System.currentTimeMillis() < end; Thread.sleep(500)) {
			state1 = client(ns1, "-m");
		}
		assertEquals("MASTER", state1);
		// ns2 must be the slave, and `-s` there reports 1, the master's slot.
		assertEquals("SLAVE", client(ns2, "-m"));
		assertEquals("1", client(ns2, "-s"));
		// The address is only checked in ns1, the master's namespace.
		assertTrue(run("ip", "netns", "exec", ns1, "ip", "-4", "addr", "show", "eth0").contains("10.77.9.100"));
	}
}
