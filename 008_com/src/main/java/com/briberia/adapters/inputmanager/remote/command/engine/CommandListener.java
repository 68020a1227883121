/*
 * Receives serialized Command objects from one connected socket and hands each one to the shared
 * CommandProcessor queue, tagged with the connection's remote socket id. run opens the object
 * stream through init, then reads in a loop until the task stops. Any read failure, including the
 * socket read timeout, is logged and stops the loop, and the socket is then closed. Poke commands
 * are queued like any other but are kept out of the debug log.
 */
package com.briberia.adapters.inputmanager.remote.command.engine;

import com.briberia.adapters.inputmanager.remote.command.message.Command;
import com.briberia.adapters.inputmanager.remote.command.message.Poke;
import com.briberia.adapters.inputmanager.remote.net.SocketManager;
import com.briberia.adapters.inputmanager.remote.net.Utils;
import com.briberia.adapters.inputmanager.thread.Task;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.logging.Log;

public class CommandListener extends Task  {

	final private String socketId;
	private ObjectInputStream ois;
	private final Socket socket;
	
	public CommandListener(Socket connection) throws IOException {
		this.socket = connection;
		socketId = Utils.getRemoteSocketId(connection);
		// A read blocks for at most CONNECTION_TIMEOUT ms. A peer that sends nothing in that time,
		// not even a Poke heartbeat, ends this listener through SocketTimeoutException.
		connection.setSoTimeout(SocketManager.CONNECTION_TIMEOUT);
	}

	public String getName() {
		return super.getName() + ':' + socketId;
	}

	public void run() {

		taskStarted();
		
		init();

		while (shouldRun()) {
			try {
				Command command = (Command) ois.readObject();
				// Commands such as RemoveDestinationCommand read this id back when they run, so it
				// has to be set before the command is queued.
				command.setSocketId(socketId);
				if (!(command instanceof Poke)) {
					getLog().debug("Recieving command: " + command);
				}
				CommandProcessor.getInstance().addCommand(command);
			} catch (SocketTimeoutException e) {
				String message = "Connection timeout: the peer is not responding.";
				Log log = getLog();
				// With debug logging on, the full stack trace goes to the debug log; otherwise
				// only a one-line error is written.
				if (log.isDebugEnabled()) {
					log.debug(message, e);
				} else {
					log.error(message);
				}
				stop();
			} catch (SocketException e) {
				String message = "SocketException: " + e.getMessage();
				Log log = getLog();
				if (log.isDebugEnabled()) {
					log.debug(message, e);
				} else {
					log.warn(message);
				}
				stop();
			} catch (Exception e) {
				getLog().error("Exception while receiving data.", e);
				stop();
			} 
		}
		
		close();
		
		taskStopped();
	}
	
	public void init() {
		try {
			InputStream is = socket.getInputStream();
			ois = new ObjectInputStream(new BufferedInputStream(is));
			// Only classes under com.briberia.adapters.inputmanager and its subpackages, plus
			// java.lang, may be deserialized; the trailing !* rejects every other class. A
			// rejected class makes readObject throw InvalidClassException, which the generic catch
			// logs before stopping the loop.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"com.briberia.adapters.inputmanager.**;java.lang.*;!*"));
		} catch (IOException e) {
			getLog().error("Unable to open input stream.", e);
			stop();
		}
	}
	
	public synchronized void close() {
		String socketId = Utils.getRemoteSocketId(socket);
		try {
			// A failure to close is ignored, and the "Socket closed" line is logged either way.
			socket.close();
		} catch (IOException ioe) {
		} // ignore
		getLog().info("Socket closed: " + socketId);
	}
}
