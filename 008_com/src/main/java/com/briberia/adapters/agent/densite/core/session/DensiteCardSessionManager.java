/*
 * The eager singleton maps each frame address to one FrameLink, under the map's own lock. Each
 * link's reader thread connects, asks the presence of every known slot, reads units until the
 * socket fails, marks present cards absent and retries after five seconds. Commands run one at a
 * time per link, the caller waiting on commandLock until the reader matches an ACK or NAK to it.
 * Wherever both the link and its sessions map are locked, the link is locked first.
 */
package com.briberia.adapters.agent.densite.core.session;

import com.briberia.adapters.agent.densite.packets.DensitePDU;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;

/**
 * Keeps one TCP link to each frame controller that a bound listener names (its address, the port of
 * the system property com.briberia.adapters.agent.densite.port, 5000 by default), made again when it
 * drops, and hands each card slot's presence and units to the listeners of that slot (see
 * DensitePDU). The listeners are called on one thread per frame, never on the link's reader.
 */
public final class DensiteCardSessionManager {

	private static final Logger log = Logger.getLogger(DensiteCardSessionManager.class);

	public static final String PORT_PROPERTY = "com.briberia.adapters.agent.densite.port";
	private static final int DEFAULT_PORT = 5000;
	/** Milliseconds to wait for the frame's answer to a command, and between two connection attempts. */
	private static final int TIMEOUT = 5000;

	private static final DensiteCardSessionManager instance = new DensiteCardSessionManager();

	private final Map<InetAddress, FrameLink> links = new HashMap<InetAddress, FrameLink>();

	private DensiteCardSessionManager() {
	}

	public static DensiteCardSessionManager getInstance() {
		return instance;
	}

	/**
	 * Gives the listener the session of its slot, and tells it of the card's presence once the frame
	 * has told it.
	 */
	public void bindListener(DensiteCardListener listener) {
		FrameLink link;
		synchronized (links) {
			link = links.get(listener.getInetAddress());
			if (link == null) {
				// Integer.getInteger falls back to 5000 when the property is unset or not a
				// number; it is read only when a link is made, so a change affects only new links.
				link = new FrameLink(listener.getInetAddress(), Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
				links.put(listener.getInetAddress(), link);
				link.start();
			}
		}
		link.bind(listener);
	}

	/** Stops handing the listener its slot's units; the link to a frame no one listens to is closed. */
	public void unbindListener(DensiteCardListener listener) {
		synchronized (links) {
			FrameLink link = links.get(listener.getInetAddress());
			// Only when the last listener leaves is the link dropped from the map and closed; a
			// later bind to that frame makes a new link with new sessions.
			if (link != null && link.unbind(listener)) {
				links.remove(listener.getInetAddress());
				link.close();
			}
		}
	}

	/** The link to one frame controller. */
	static final class FrameLink implements Runnable {

		private final InetAddress address;
		private final int port;
		/**
		 * Copy-on-write so the reader and event thread iterate it without a lock while binds add
		 * to it.
		 */
		private final List<DensiteCardListener> listeners = new CopyOnWriteArrayList<DensiteCardListener>();
		/**
		 * One session per slot address, shared by all listeners of that slot; guarded by its own
		 * lock.
		 */
		private final Map<Integer, DensiteCardSession> sessions = new HashMap<Integer, DensiteCardSession>();
		/**
		 * One thread, so listener calls keep the order in which units arrived.
		 */
		private final ExecutorService events;
		private final Object commandLock = new Object();
		private final Thread reader;
		private volatile boolean running = true;
		private volatile Socket socket;
		private OutputStream out;
		private DensitePDU pending;
		private DensitePDU answer;

		FrameLink(InetAddress address, int port) {
			this.address = address;
			this.port = port;
			events = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "Card link events " + address.getHostAddress());
				t.setDaemon(true);
				return t;
			});
			reader = new Thread(this, "Card link " + address.getHostAddress() + ":" + port);
			reader.setDaemon(true);
		}

		InetAddress getAddress() {
			return address;
		}

		void start() {
			reader.start();
		}

		/** Gives the listener its slot's session, and asks for the slot's card if the link is up. */
		void bind(DensiteCardListener listener) {
			// Holding this while checking out pairs with the reader's block that sets out and asks
			// every slot: either the reader sees the new session, or this call sees out set and
			// asks itself.
			synchronized (this) {
				DensiteCardSession session;
				synchronized (sessions) {
					session = sessions.get(listener.getDensiteAddress());
					if (session == null) {
						session = new DensiteCardSession(this, listener.getDensiteAddress());
						sessions.put(listener.getDensiteAddress(), session);
					}
				}
				listener.setDensiteCardSession(session);
				listeners.add(listener);
				if (out != null) {
					try {
						askPresence(listener.getDensiteAddress());
					} catch (IOException e) {
						log.debug("Presence of slot 0x" + Integer.toHexString(listener.getDensiteAddress())
								+ " asked when the link to " + address + " is up again: " + e.getMessage());
					}
				}
			}
		}

		/** Whether no listener is left. */
		boolean unbind(DensiteCardListener listener) {
			listeners.remove(listener);
			return listeners.isEmpty();
		}

		/**
		 * running goes false first so the reader neither logs the drop nor retries; closing the
		 * socket ends a blocked read, and the interrupt ends the sleep between attempts.
		 */
		void close() {
			running = false;
			closeSocket();
			reader.interrupt();
			events.shutdown();
		}

		private void closeSocket() {
			// Read once, since the reader may null the field meanwhile.
			Socket s = socket;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}

		private void askPresence(int densiteAddress) throws IOException {
			write(new DensitePDU(DensitePDU.Type.PRESENCE, densiteAddress, 0, new byte[0]));
		}

		private void write(DensitePDU pdu) throws IOException {
			// One lock for every write, so units from bind, the reader and commands never
			// interleave their bytes.
			synchronized (this) {
				if (out == null) {
					throw new IOException("No link to " + address + ":" + port);
				}
				out.write(pdu.toBytes());
				out.flush();
			}
		}

		/** Sends a command and returns the frame's answer to it (ACK or NAK). */
		DensitePDU command(DensitePDU command) throws IOException {
			synchronized (commandLock) {
				pending = command;
				answer = null;
				try {
					write(command);
					long end = System.currentTimeMillis() + TIMEOUT;
					// The loop ends on an answer, when time is up or on close; any other wake-up
					// waits again for what is left, so a wait woken after 2000 ms waits 3000 more.
					for (long left = TIMEOUT; answer == null && left > 0 && running; left = end - System.currentTimeMillis()) {
						commandLock.wait(left);
					}
					if (answer == null) {
						throw new IOException("No answer from " + address + " to " + command);
					}
					return answer;
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IOException("Interrupted waiting for the answer to " + command);
				} finally {
					// Cleared so an answer arriving while no command waits is only logged.
					pending = null;
				}
			}
		}

		public void run() {
			while (running) {
				Socket s = new Socket();
				try {
					s.connect(new InetSocketAddress(address, port), TIMEOUT);
					// Published before the presence asks so close() can shut it at any point.
					socket = s;
					log.info("Link to the frame controller " + address + ":" + port + " is up");
					synchronized (this) {
						out = s.getOutputStream();
						List<Integer> slots;
						synchronized (sessions) {
							slots = new ArrayList<Integer>(sessions.keySet());
						}
						for (int slot : slots) {
							askPresence(slot);
						}
					}
					DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
					while (running) {
						// A unit of unknown type comes back with a null type and is only logged; a
						// framing error throws and drops the link, and the reconnect starts
						// reading afresh.
						handle(DensitePDU.read(in));
					}
				} catch (IOException e) {
					if (running) {
						log.warn("Link to the frame controller " + address + ":" + port + " is down: " + e);
					}
				} finally {
					synchronized (this) {
						out = null;
					}
					closeSocket();
					socket = null;
					linkLost();
				}
				if (running) {
					try {
						Thread.sleep(TIMEOUT);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}

		private void handle(final DensitePDU pdu) {
			if (pdu.getType() == null) {
				log.warn("Unit of an unknown type from " + address + ": " + pdu);
				return;
			}
			switch (pdu.getType()) {
			case ACK:
			case NAK:
				synchronized (commandLock) {
					if (pending != null && pending.getDensiteAddress() == pdu.getDensiteAddress()
							&& pending.getOpcode() == pdu.getOpcode()) {
						answer = pdu;
						commandLock.notifyAll();
					} else {
						log.warn("Answer to no command from " + address + ": " + pdu);
					}
				}
				break;
			case PRESENCE:
				byte[] id = pdu.getParams();
				// Two or more bytes mean a card, its id the first two big-endian: 0x12 0x34 gives
				// 0x1234 (4660); fewer mean an empty slot and -1.
				boolean present = id.length >= 2;
				presence(pdu.getDensiteAddress(), present, present ? ((id[0] & 0xff) << 8) | (id[1] & 0xff) : -1);
				break;
			case MESSAGE:
				for (final DensiteCardListener listener : listeners) {
					if (listener.getDensiteAddress() == pdu.getDensiteAddress()) {
						post(() -> listener.handleDensiteMessage(pdu));
					}
				}
				break;
			default:
				log.warn("Unit not meant for the host from " + address + ": " + pdu);
			}
		}

		private void presence(int densiteAddress, final boolean present, int deviceId) {
			DensiteCardSession session;
			synchronized (sessions) {
				session = sessions.get(densiteAddress);
			}
			// A slot no listener has bound has no session, so its presence is dropped.
			if (session == null) {
				return;
			}
			// The session changes at once on the reader thread, while listeners hear of it later
			// on the event thread, so a session may be newer than the event being handled.
			session.setPresence(present, deviceId);
			for (final DensiteCardListener listener : listeners) {
				if (listener.getDensiteAddress() == densiteAddress) {
					post(() -> listener.handleCardPresence(present));
				}
			}
		}

		private void post(Runnable event) {
			// Nothing is posted after close; the catch covers a shutdown between the check and
			// execute.
			if (running) {
				try {
					events.execute(event);
				} catch (RejectedExecutionException closed) {
					// the link was closed meanwhile
				}
			}
		}

		/** The cards of a frame that can't be reached are absent. */
		private void linkLost() {
			// Wakes a waiting command; unless the link was closed, it waits again until its time
			// is up.
			synchronized (commandLock) {
				commandLock.notifyAll();
			}
			List<DensiteCardSession> present = new ArrayList<DensiteCardSession>();
			// Only slots with a card get the absent event, so empty slots are not told twice.
			synchronized (sessions) {
				for (DensiteCardSession session : sessions.values()) {
					if (session.isCardPresent()) {
						present.add(session);
					}
				}
			}
			for (DensiteCardSession session : present) {
				presence(session.getDensiteAddress(), false, -1);
			}
		}
	}
}
