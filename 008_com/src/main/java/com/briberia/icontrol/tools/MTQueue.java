package com.briberia.icontrol.tools;

import java.util.LinkedList;

/**
 * A multi-thread FIFO queue: producers send, a consumer blocks in get until a message comes or the
 * queue is closed.
 */
public class MTQueue {

	/**
	 * Thrown by get once the queue is closed.
	 */
	public static class Closed extends Exception {

		private static final long serialVersionUID = 1L;

		public Closed() {
			super("queue closed");
		}
	}

	private final LinkedList<Object> messages = new LinkedList<Object>();

	private boolean closed;

	/**
	 * Adds a message; a closed queue drops it.
	 */
	public synchronized void send(Object message) {
		if (closed) {
			return;
		}
		messages.addLast(message);
		notifyAll();
	}

	/**
	 * Takes the oldest message, waiting for one.
	 * @throws Closed once the queue is closed
	 */
	public synchronized Object get() throws InterruptedException, Closed {
		while (messages.isEmpty()) {
			if (closed) {
				throw new Closed();
			}
			wait();
		}
		if (closed) {
			throw new Closed();
		}
		return messages.removeFirst();
	}

	public synchronized boolean isEmpty() {
		return messages.isEmpty();
	}

	/**
	 * Closes the queue and wakes the consumers waiting in get.
	 */
	public synchronized void close() {
		closed = true;
		messages.clear();
		notifyAll();
	}
}
