package com.briberia.adapters.gateway.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * A session with the frame's command gateway: a TCP connection to the frame address
 * (com.briberia.executive.machine.inetaddress) on the port named by com.briberia.adapters.gateway.port.
 * Commands go one per line; the gateway answers each command with one line.
 */
public class GatewaySession {

	public static final String PORT_KEY = "com.briberia.adapters.gateway.port";
	private static final int READ_TIMEOUT = 3000;

	private final Socket socket;
	private final BufferedReader in;
	private final PrintWriter out;
	private int unanswered;
	private String response = "";

	public GatewaySession() throws IOException {
		String port = System.getProperty(PORT_KEY);
		if (port == null) {
			throw new IOException("no gateway port (" + PORT_KEY + ")");
		}
		socket = new Socket(System.getProperty("com.briberia.executive.machine.inetaddress"), Integer.parseInt(port));
		socket.setSoTimeout(READ_TIMEOUT);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new PrintWriter(socket.getOutputStream(), true);
	}

	/** Sends a command; a write that fails shows when its response is read. */
	public synchronized void send(String command) {
		out.print(command + "\n");
		out.flush();
		unanswered++;
	}

	/** The response to the last command sent, read from the gateway when it has not been read yet. */
	public synchronized String getResponse() throws IOException {
		while (unanswered > 0) {
			String line = in.readLine();
			if (line == null) {
				throw new EOFException("the gateway closed the session");
			}
			response = line;
			unanswered--;
		}
		return response;
	}

	public synchronized void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// closed anyway
		}
	}
}
