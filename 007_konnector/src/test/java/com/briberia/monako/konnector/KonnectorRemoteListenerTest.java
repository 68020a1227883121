package com.briberia.monako.konnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A listener of the remote Konnector registered before the DAQ sets the buffer descriptor: the
 * connection made before the descriptor breaks no read, and is reported once the descriptor is set.
 * The Konnector's port is fixed, so the test runs again in a network namespace of its own.
 */
public class KonnectorRemoteListenerTest {

	@Test
	public void aConnectionBeforeTheDescriptorIsReportedOnceItIsSet() throws Exception {
		if (System.getProperty(AgentTestSupport.DATABASE_SOCKET) == null) {
			AgentTestSupport.rerunInNamespace(KonnectorRemoteListenerTest.class, "ip link set lo up", 60);
			return;
		}
		final BlockingQueue<Integer> established = new LinkedBlockingQueue<Integer>();
		ServerSocket remote = new ServerSocket(KonnectorRemote.KONNECTOR_PORT);
		final KonnectorRemoteImpl konnector = new KonnectorRemoteImpl("127.0.0.1");
		konnector.addKonnectorRemoteListener(new KonnectorRemoteListener() {
			public void connectionEstablished(int id) {
				established.add(id);
			}

			public void connectionLost(int id) {
			}
		});
		final BlockingQueue<Object> reads = new LinkedBlockingQueue<Object>();
		Thread reader = new Thread() {
			public void run() {
				try {
					reads.add(konnector.waitRead());
				} catch (Throwable e) {
					reads.add(e);
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		Socket process = remote.accept();
		// the buffer length, then one frame: a chunk of 4 bytes at offset 0, then the end of frame
		process.getOutputStream().write(new byte[] { 0, 0, 0, 8, 0, 0, 0, 4, 0, 0, 0, 0, 1, 2, 3, 4, 0, 0, 0, 0, 0, 0, 0,
				0 });
		Object read = reads.poll(10, TimeUnit.SECONDS);
		assertTrue(String.valueOf(read), read instanceof ByteBuffer);
		assertNull(established.poll(200, TimeUnit.MILLISECONDS));

		RemoteDescriptor.getInstance().resetInfo(8, Collections.singletonList(new RemoteDescriptorInfo("7", 7, 7,
				"127.0.0.1", 0, 8, 0, 0, false, false, -1)));
		assertEquals(Integer.valueOf(7), established.poll(10, TimeUnit.SECONDS));
	}
}
