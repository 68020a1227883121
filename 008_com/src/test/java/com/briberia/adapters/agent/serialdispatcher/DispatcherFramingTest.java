/*
 * Drives a Dispatcher directly: frames are fed through serialDataReceived, and what it writes
 * toward the serial side is collected in a byte stream. Loopback server sockets act as the TCP
 * peers. OPEN frames are built by hand in open, and all other frames come from DispatcherMess. The
 * tests cover the two checksums, traffic on a link both ways with bad frames dropped, reopening a
 * link to a new address after a close, a link read from ConnectionList.Dispatcher at start, and a
 * port above the signed 16-bit range.
 */
package com.briberia.adapters.agent.serialdispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The dispatcher's serial frames (0x7E, length, version, command, link id, checksums) open a TCP link
 * to a peer here and carry its lines both ways; frames with a bad length or checksum are dropped.
 */
public class DispatcherFramingTest {

	/**
	 * The dispatcher reads its known links from this file in the working directory; a file that
	 * existed before the test is left, and one the test made is deleted after each test.
	 */
	private final File connections = new File("ConnectionList.Dispatcher");
	private final boolean hadConnections = connections.exists();

	@After
	public void removeConnectionList() {
		if (!hadConnections) {
			connections.delete();
		}
	}

	/** A peer on a free port of a fixed range. */
	static ServerSocket peer() throws Exception {
		// Tries ports upward from 23300 and rethrows the bind failure once 23400 is also taken, so
		// 101 ports are tried in all.
		for (int port = 23300;; port++) {
			try {
				return new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (java.io.IOException busy) {
				if (port > 23399) {
					throw busy;
				}
			}
		}
	}

	static byte[] open(int link, int port, int length) {
		byte[] data = { (byte) (link >> 8), (byte) link, 127, 0, 0, 1, (byte) (port >> 8), (byte) port };
		byte[] frame = new byte[7 + data.length];
		frame[0] = 0x7E;
		frame[1] = (byte) (length >> 8);
		frame[2] = (byte) length;
		frame[3] = Dispatcher.VERSION_2;
		frame[4] = Dispatcher.OPEN_COMMAND;
		System.arraycopy(data, 0, frame, 5, data.length);
		// Only the 8 data bytes are summed, not the header.
		int sum = ChecksumRFC1071.get16BitChecksum(data);
		frame[13] = (byte) (sum >> 8);
		frame[14] = (byte) sum;
		return frame;
	}

	@Test
	public void rfc1071Checksums() {
		// the example of RFC 1071: the one's complement sum of these words is 0xDDF2
		byte[] words = { 0x00, 0x01, (byte) 0xF2, 0x03, (byte) 0xF4, (byte) 0xF5, (byte) 0xF6, (byte) 0xF7 };
		// 0xDDF2 complemented is 0x220D.
		assertEquals(0x220D, ChecksumRFC1071.get16BitChecksum(words));
		// an odd byte count is padded with a zero byte
		assertEquals(0xFFFF - 0x0100, ChecksumRFC1071.get16BitChecksum(new byte[] { 1 }));
		// the 8-bit sum folds its carry back: 0xFF + 0x02 = 0x101 -> 0x02, complemented 0xFD
		assertEquals((byte) 0xFD, ChecksumRFC1071.get8BitChecksum(new byte[] { (byte) 0xFF, 0x02 }));
	}

	@Test
	public void linkCarriesBytesBothWaysAndBadFramesAreDropped() throws Exception {
		ServerSocket server = peer();
		try {
			ByteArrayOutputStream serialOut = new ByteArrayOutputStream();
			Dispatcher dispatcher = new Dispatcher(serialOut);

			// an OPEN whose length is not 8 is dropped: no connection reaches the peer
			server.setSoTimeout(500);
			// With the 500 ms timeout, accept throwing SocketTimeoutException is the passing
			// outcome.
			dispatcher.serialDataReceived(new ByteArrayInputStream(open(1, server.getLocalPort(), 7)));
			try {
				server.accept().close();
				throw new AssertionError("a bad-length OPEN opened a link");
			} catch (SocketTimeoutException expected) {
			}

			// The same OPEN with length 8 does connect; accept waits up to five seconds.
			dispatcher.serialDataReceived(new ByteArrayInputStream(open(1, server.getLocalPort(), 8)));
			server.setSoTimeout(5000);
			Socket link = server.accept();
			link.setSoTimeout(3000);
			BufferedReader fromLink = new BufferedReader(new InputStreamReader(link.getInputStream(), "UTF-8"));

			// A SEND with its last byte raised by one; the next readLine getting hello shows lost
			// never reached the peer.
			byte[] bad = new DispatcherMess((short) 1, "lost".getBytes("UTF-8"), Dispatcher.SEND_COMMAND).mMessage;
			bad[bad.length - 1]++;
			dispatcher.serialDataReceived(new ByteArrayInputStream(bad));
			dispatcher.serialDataReceived(new ByteArrayInputStream(
					new DispatcherMess((short) 1, "hello".getBytes("UTF-8"), Dispatcher.SEND_COMMAND).mMessage));
			assertEquals("hello", fromLink.readLine());

			PrintWriter toLink = new PrintWriter(link.getOutputStream(), true);
			toLink.println("world");
			// The expected frame carries world without the line end that println sent.
			byte[] expected = new DispatcherMess((short) 1, "world".getBytes("UTF-8")).mMessage;
			// Polls every 20 ms for up to five seconds until enough bytes are out; the array
			// compare then also fails on extra bytes.
			for (long end = System.currentTimeMillis() + 5000; serialOut.size() < expected.length
					&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			}
			assertArrayEquals(expected, serialOut.toByteArray());

			// CLOSE with empty data ends the TCP link, which the peer sees as end of stream, so
			// readLine gives null.
			byte[] close = new DispatcherMess((short) 1, new byte[0], Dispatcher.CLOSE_COMMAND).mMessage;
			dispatcher.serialDataReceived(new ByteArrayInputStream(close));
			assertNull(fromLink.readLine());

			// the peer ends the link it was given again: the next send opens a new one
			Thread.sleep(500);
			dispatcher.serialDataReceived(new ByteArrayInputStream(
					new DispatcherMess((short) 1, "again".getBytes("UTF-8"), Dispatcher.SEND_COMMAND).mMessage));
			server.accept().close();
			// The pause lets the dispatcher see the peer's close before back is sent.
			Thread.sleep(500);
			dispatcher.serialDataReceived(new ByteArrayInputStream(
					new DispatcherMess((short) 1, "back".getBytes("UTF-8"), Dispatcher.SEND_COMMAND).mMessage));
			Socket back = server.accept();
			assertEquals("back", new BufferedReader(new InputStreamReader(back.getInputStream(), "UTF-8")).readLine());
			back.close();
			dispatcher.shutDown();
		} finally {
			server.close();
		}
	}

	@Test
	public void anOpenAfterACloseTakesTheLinkToItsNewAddress() throws Exception {
		ServerSocket first = peer();
		ServerSocket second = peer();
		try {
			Dispatcher dispatcher = new Dispatcher(new ByteArrayOutputStream());
			// Link 2 is opened to the first peer, closed, and opened again to the second; moved
			// must arrive at the second peer.
			dispatcher.serialDataReceived(new ByteArrayInputStream(open(2, first.getLocalPort(), 8)));
			first.setSoTimeout(5000);
			Socket old = first.accept();
			old.setSoTimeout(3000);
			dispatcher.serialDataReceived(new ByteArrayInputStream(
					new DispatcherMess((short) 2, new byte[0], Dispatcher.CLOSE_COMMAND).mMessage));
			// End of stream on the old socket shows the close reached the first peer before the
			// reopen.
			assertNull(new BufferedReader(new InputStreamReader(old.getInputStream(), "UTF-8")).readLine());
			Thread.sleep(500);

			// the link is opened again to another peer: the next send reaches that one
			dispatcher.serialDataReceived(new ByteArrayInputStream(open(2, second.getLocalPort(), 8)));
			dispatcher.serialDataReceived(new ByteArrayInputStream(
					new DispatcherMess((short) 2, "moved".getBytes("UTF-8"), Dispatcher.SEND_COMMAND).mMessage));
			second.setSoTimeout(5000);
			Socket moved = second.accept();
			assertEquals("moved", new BufferedReader(new InputStreamReader(moved.getInputStream(), "UTF-8")).readLine());
			moved.close();
			dispatcher.shutDown();
		} finally {
			first.close();
			second.close();
		}
	}

	@Test
	public void aLinkLoadedAtStartIsStillKnownAfterTheNextStart() throws Exception {
		ServerSocket server = peer();
		try {
			// One line of link id, address and port. The first dispatcher is shut down at once,
			// and the second must still know link 4, so the entry survives a start and shutdown.
			PrintWriter file = new PrintWriter(connections);
			file.println("4 127.0.0.1 " + server.getLocalPort());
			file.close();
			new Dispatcher(new ByteArrayOutputStream()).shutDown();
			Dispatcher dispatcher = new Dispatcher(new ByteArrayOutputStream());
			dispatcher.serialDataReceived(new ByteArrayInputStream(
					new DispatcherMess((short) 4, "kept".getBytes("UTF-8"), Dispatcher.SEND_COMMAND).mMessage));
			server.setSoTimeout(5000);
			Socket link = server.accept();
			assertEquals("kept", new BufferedReader(new InputStreamReader(link.getInputStream(), "UTF-8")).readLine());
			link.close();
			dispatcher.shutDown();
		} finally {
			server.close();
		}
	}

	@Test
	public void anOpenReachesAPortAbove32767() throws Exception {
		// Port 0 lets the system choose, and the test is skipped unless the port is above 32767.
		// Such a port has the top bit of its high byte set: 40000 is 0x9C40, and its high byte
		// read as a signed Java byte is -100.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			Assume.assumeTrue(server.getLocalPort() > 32767);
			Dispatcher dispatcher = new Dispatcher(new ByteArrayOutputStream());
			dispatcher.serialDataReceived(new ByteArrayInputStream(open(3, server.getLocalPort(), 8)));
			server.setSoTimeout(5000);
			server.accept().close();
			dispatcher.shutDown();
		} finally {
			server.close();
		}
	}
}
