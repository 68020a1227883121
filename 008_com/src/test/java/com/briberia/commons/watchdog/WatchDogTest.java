/*
 * Starts a WatchDogServer on a free port before each test and records the status events of server
 * and client as "STATUS address" text in queues. One test checks that a normal client close is
 * reported as CLOSED. Another checks that a raw socket that stops sending is reported as FAILURE.
 * The last checks that a client talking to a server that never answers reports FAILURE.
 */
package com.briberia.commons.watchdog;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/**
 * The export watchdog: the store's WatchDogServer tells a normal end of an export session from a
 * client that stopped beating.
 */
public class WatchDogTest {

	/**
	 * The queues hold at most 10 events; add throws if one fills up.
	 */
	private final BlockingQueue<String> serverEvents = new ArrayBlockingQueue<String>(10);

	private final BlockingQueue<String> clientEvents = new ArrayBlockingQueue<String>(10);

	private int port;

	@Before
	public void startServer() throws Exception {
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		// Each test gets a new server on a fresh port, because @Before runs before every test.
		new WatchDogServer(port, recorder(serverEvents)).start();
	}

	private static WatchDogNotification recorder(final BlockingQueue<String> events) {
		return new WatchDogNotification() {
			public void remoteStatus(Object source, WatchDogStatus status, String address) {
				events.add(status + " " + address);
			}
		};
	}

	@Test
	public void closedSessionIsReportedAsClosed() throws Exception {
		WatchDogClient client = new WatchDogClient(InetAddress.getByName("127.0.0.1"), port, recorder(clientEvents));
		client.start();
		// The client runs for 1.5 s before it closes.
		Thread.sleep(1500);
		client.close();
		assertEquals("CLOSED 127.0.0.1", serverEvents.poll(5, TimeUnit.SECONDS));
		// A normal close gives the client nothing to report within 500 ms.
		assertEquals(null, clientEvents.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void missedHeartbeatIsReportedAsFailure() throws Exception {
		Socket silent = new Socket("127.0.0.1", port);
		// The socket sends a single heartbeat and then stays silent.
		silent.getOutputStream().write(WatchDogProtocol.HEARTBEAT);
		// For one second less than the timeout, no event may arrive; within the next 3 s FAILURE
		// must be reported.
		assertEquals(null, serverEvents.poll(WatchDogProtocol.TIMEOUT_MS - 1000, TimeUnit.MILLISECONDS));
		assertEquals("FAILURE 127.0.0.1", serverEvents.poll(3, TimeUnit.SECONDS));
		silent.close();
	}

	@Test
	public void clientReportsAServerThatStoppedAnswering() throws Exception {
		// This plain ServerSocket accepts the connection but never reads or writes.
		ServerSocket deaf = new ServerSocket(0);
		WatchDogClient client = new WatchDogClient(InetAddress.getByName("127.0.0.1"), deaf.getLocalPort(),
				recorder(clientEvents));
		// accept runs before start, so the client must already connect when it is constructed, or
		// accept would block here.
		Socket accepted = deaf.accept();
		client.start();
		assertEquals("FAILURE 127.0.0.1", clientEvents.poll(WatchDogProtocol.TIMEOUT_MS + 3000, TimeUnit.MILLISECONDS));
		accepted.close();
		deaf.close();
	}
}
