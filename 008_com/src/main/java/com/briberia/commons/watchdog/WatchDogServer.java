package com.briberia.commons.watchdog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Watches remote clients (WatchDogClient) on a TCP port: each client session ends with a CLOSED
 * status when the client closes it, or with FAILURE when its heartbeats stop or its connection breaks.
 * The address given to the listener is the client's.
 */
public class WatchDogServer implements Runnable {

	private static final Log log = LogFactory.getLog(WatchDogServer.class);

	private final ServerSocket serverSocket;

	private final WatchDogNotification listener;

	/**
	 * Binds the port.
	 * @throws IOException if the port cannot be bound
	 */
	public WatchDogServer(int port, WatchDogNotification listener) throws IOException {
		this.serverSocket = new ServerSocket(port);
		this.listener = listener;
	}

	/**
	 * Starts accepting clients.
	 */
	public void start() {
		Thread t = new Thread(this, "WatchDogServer:" + serverSocket.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						watch(socket);
					}
				}, "WatchDogServer session " + socket.getRemoteSocketAddress());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				log.error("WatchDogServer accept failed", e);
				return;
			}
		}
	}

	private void watch(Socket socket) {
		String address = socket.getInetAddress().getHostAddress();
		WatchDogStatus status = WatchDogStatus.FAILURE;
		try {
			socket.setSoTimeout(WatchDogProtocol.TIMEOUT_MS);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			while (true) {
				int b = in.read();
				if (b == WatchDogProtocol.HEARTBEAT) {
					out.write(WatchDogProtocol.HEARTBEAT);
					out.flush();
				} else {
					if (b == WatchDogProtocol.CLOSE) {
						status = WatchDogStatus.CLOSED;
					}
					break;
				}
			}
		} catch (SocketTimeoutException e) {
			log.warn("no heartbeat from " + address + " for " + WatchDogProtocol.TIMEOUT_MS + " ms");
		} catch (IOException e) {
			log.warn("watchdog connection from " + address + " broken", e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
		listener.remoteStatus(this, status, address);
	}
}
