/*
 * Sends button states, login replies, keep-alives and display messages to one RCP client over a
 * shared socket. Button updates go through a per-key cache, so a state equal to the last one sent
 * is not resent, and the cache changes only after a successful flush. The button methods are
 * synchronized; the others are not.
 */
package com.briberia.adapters.rcpagent.packets;

import com.briberia.adapters.rcpagent.RcpWriter;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RcpWriterImpl implements RcpWriter {

	/**
	 * Apache commons logging
	 */
	@SuppressWarnings("hiding")
	private static final Log log = LogFactory.getLog(RcpWriterImpl.class);

	private Socket socket;

	/**
	 * Last state sent for keys 432 to 441, one slot per key at key minus 432; starts at 0.
	 */
	private int[] rcpButtonsState = new int[10];

	private RcpPacketTcp keepAlivePacket;

	private DisplayMessageRequestPacket messagePacket;

	public RcpWriterImpl(Socket socket) {
		super();
		this.socket = socket;
		keepAlivePacket = new KeepAlivePacket();
		messagePacket = new DisplayMessageRequestPacket();
		for (int i = 0; i < this.rcpButtonsState.length; ++i) {
			this.rcpButtonsState[i] = 0;
		}
	}

	/**
	 * Always sends state 0 and skips the cache check.
	 */
	public synchronized void sendCommandCompleted(short directModeKey) {
		this.sendCommandCompletedOverride(directModeKey, 0);
	}

	public synchronized void sendCommandCompleted(short directModeKey, int state) {
		// Example: key 435 maps to slot 3; keys outside 432 to 441 are never cached and are always
		// sent.
		int index = directModeKey - 432;

		if (index >= 0 && index < this.rcpButtonsState.length) {
			if (this.rcpButtonsState[index] == state) {

				// we don't send anything to the rcp as the expected
				// state
				// is already present

				return;
			}
		}
		this.sendCommandCompletedOverride(directModeKey, state);
	}

	public synchronized void sendCommandCompletedOverride(short directModeKey, int state) {
		try {
			
			int index = directModeKey - 432;
			
			log.debug("button update 0x" + Integer.toHexString((int) directModeKey) + " state " + state);
			
			RcpPacketTcpImpl packet = new RcpPacketTcpImpl();
			packet.initialize();
			packet.setOpcode(RCPProtocol.SET_BUTTON_STATE);
			// Content layout: the key as a short at offset 0 and the state byte at offset 2, so
			// three content bytes.
			packet.addContent((byte) state, 2);
			packet.addContent(directModeKey, 0);
			packet.setLength(3);
			
			// Send buffer sized to the packet's wire size, getLength() - 2 + 6.
			socket.setSendBufferSize(packet.getLength()-2+6);
			packet.send(socket.getOutputStream());
			socket.getOutputStream().flush();
			
			// The cache keeps the new state only once the write has succeeded.
			if (index >= 0 && index < this.rcpButtonsState.length) {
				this.rcpButtonsState[index] = state;
			}
		} catch (IOException e) {
			// Write failures are logged, not thrown, and the cached state stays as it was, so the
			// next request with this state is sent again.
			log.warn("cannot send button update 0x" + Integer.toHexString((int) directModeKey) + " state " + state, e);
		}
	}

	public void loginReply(byte status) throws IOException {
		this.loginReply(status, 0);
	};

	public void loginReply(byte status, int port) throws IOException {
		RcpPacketTcpImpl packet = new RcpPacketTcpImpl();

		packet.initialize();
		packet.setOpcode(RCPProtocol.POSITION_LOGIN_RESPONSE);
		ByteBuffer buf = packet.getBuffer();
		buf.position(6);
		buf.put(status);
		// Status 0 carries a 2-byte port after the status byte (content length 3); any other
		// status sends only the status byte (length 1).
		if (status == 0) {
			buf.putShort(7, (short) port);

			packet.setLength(3);
		} else
			packet.setLength(1);

		try {
			// Waits 200 ms before replying; an interrupt is ignored and the reply is still sent.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			
		}
		packet.send(socket.getOutputStream());
		socket.getOutputStream().flush();

	}

	public void sendKeepAlive() throws IOException {
		// Leaves room for five keep-alive packets in the send buffer.
		socket.setSendBufferSize(5*(keepAlivePacket.getLength()-2+6));
		keepAlivePacket.send(socket.getOutputStream());
		socket.getOutputStream().flush();
	}

	/**
	 * Reuses one message packet; an IOException is logged, not thrown, and no flush follows the
	 * write.
	 */
	public void sendMessage(boolean highlited, String message) {
		messagePacket.setMessage(highlited, message);
		try {
			messagePacket.send(socket.getOutputStream());
		} catch (IOException e) {
			log.warn("cannot send message to RCP2. Message is '" + message + "'", e);
		}

	}
}
