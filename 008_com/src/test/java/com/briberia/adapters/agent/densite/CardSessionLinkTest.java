/*
 * Plays the frame side of a card session over a loopback socket. The session manager connects to a
 * local server socket, the test reads its presence request and writes reply units by hand, and a
 * Slot listener queues each presence change and report the session delivers. The steps run in
 * order on one link: a command before the card is present, a presence reply, a command answered
 * with a NAK, a short GPI status, and finally bytes without a start byte, which make the session
 * drop the link.
 */
package com.briberia.adapters.agent.densite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.briberia.adapters.agent.densite.core.session.DensiteCardListener;
import com.briberia.adapters.agent.densite.core.session.DensiteCardSession;
import com.briberia.adapters.agent.densite.core.session.DensiteCardSessionManager;
import com.briberia.adapters.agent.densite.exceptions.DensiteCardNotPresentException;
import com.briberia.adapters.agent.densite.exceptions.DensiteMessageNotHandledException;
import com.briberia.adapters.agent.densite.messages.DensiteMessageFactory;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.monako.resources.DensiteDeviceId;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The error paths of the card session: a command to an empty slot, a command the card does not
 * handle, a report too short for its operation, and a link that loses its framing.
 */
public class CardSessionLinkTest {

	/**
	 * Listener for one card with address 0x95 and device 7; presence changes are queued as
	 * Booleans and reports as PDUs, so the test can poll them in order.
	 */
	private static class Slot implements DensiteCardListener {
		final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
		/**
		 * Set by the manager through setDensiteCardSession; volatile so that a write from another
		 * thread is visible to the test thread.
		 */
		volatile DensiteCardSession session;

		public InetAddress getInetAddress() {
			return InetAddress.getLoopbackAddress();
		}

		public int getDensiteAddress() {
			return 0x95;
		}

		public List<Integer> getDeviceIds() {
			return Collections.singletonList(7);
		}

		public void setDensiteCardSession(DensiteCardSession cardSession) {
			session = cardSession;
		}

		public DensiteCardSession getDensiteCardSession() {
			return session;
		}

		public void handleCardPresence(boolean cardPresent) {
			events.add(cardPresent);
		}

		public void handleDensiteMessage(DensitePDU pdu) {
			events.add(pdu);
		}
	}

	@Test
	public void emptySlotUnhandledCommandShortReportAndLostFraming() throws Exception {
		ServerSocket frame = null;
		// Tries ports from 23500 upward until one binds on loopback with a backlog of one. Once
		// the port passes 23599 the bind error is rethrown, so at most 101 ports are tried.
		for (int port = 23500; frame == null; port++) {
			try {
				frame = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (java.io.IOException busy) {
				if (port > 23599) {
					throw busy;
				}
			}
		}
		// The manager takes its port from this property, so it is set before the listener is
		// bound; accept below then waits for the manager's connection.
		System.setProperty(DensiteCardSessionManager.PORT_PROPERTY, String.valueOf(frame.getLocalPort()));
		Slot slot = new Slot();
		DensiteCardSessionManager.getInstance().bindListener(slot);
		try {
			// Both accept and reads time out after ten seconds, so a silent manager fails the test
			// instead of hanging it.
			frame.setSoTimeout(10000);
			Socket link = frame.accept();
			link.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(link.getInputStream());
			OutputStream out = link.getOutputStream();
			// The first unit from the session is a presence PDU; until the frame answers it, the
			// card counts as absent and a command throws DensiteCardNotPresentException.
			assertEquals(DensitePDU.Type.PRESENCE, DensitePDU.read(in).getType());
			try {
				slot.session.sendCommand(DensiteOpcode.GET_HEALTH_STATUS);
				fail("a command reached an empty slot");
			} catch (DensiteCardNotPresentException expected) {
			}

			// The presence reply carries device id 7 in its payload; after it the listener
			// receives TRUE and the session reports device 7.
			out.write(new DensitePDU(DensitePDU.Type.PRESENCE, 0x95, 0, new byte[] { 0, 7 }).toBytes());
			assertEquals(Boolean.TRUE, slot.events.poll(5, TimeUnit.SECONDS));
			assertEquals(7, slot.session.getDeviceId());
			// Reads the next command off the link and answers it with a NAK for the same opcode.
			// This runs on its own thread because sendCommand waits on the test thread for the
			// answer before it throws.
			Thread answer = new Thread(() -> {
				try {
					DensitePDU command = DensitePDU.read(in);
					out.write(new DensitePDU(DensitePDU.Type.NAK, 0x95, command.getOpcode(), new byte[0]).toBytes());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			answer.start();
			try {
				slot.session.sendCommand(DensiteOpcode.SET_GPIO_STATE, new byte[] { 1, 0 });
				fail("a command the card did not handle was taken as done");
			} catch (DensiteMessageNotHandledException expected) {
			}
			// Joins so that the answer thread is done with the streams before the test writes to
			// them again.
			answer.join();

			// a GPI status of 3 bytes instead of 11 carries no report
			out.write(new DensitePDU(DensitePDU.Type.MESSAGE, 0x95, DensiteOpcode.GPI_STATUS.getCode(), new byte[3]).toBytes());
			// The short report still reaches the listener as a PDU, but the message factory
			// returns null for it.
			assertNull(DensiteMessageFactory.createMessageFromPDU(DensiteDeviceId.GPI_1501_DEV_ID,
					(DensitePDU) slot.events.poll(5, TimeUnit.SECONDS)));

			// a unit without its start byte: the link is dropped and the card counts as absent
			out.write(new byte[] { 0x55, 3, 'M', (byte) 0x95, 0 });
			// Losing the framing makes the session report absence, which arrives in the queue as
			// FALSE.
			assertEquals(Boolean.FALSE, slot.events.poll(5, TimeUnit.SECONDS));
			link.close();
		} finally {
			DensiteCardSessionManager.getInstance().unbindListener(slot);
			frame.close();
		}
	}
}
