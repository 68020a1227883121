/*
 * Writes Command objects to one socket from a dedicated task and keeps a static registry, so any
 * code can send to a connection by its socket id. On construction each sender registers under its
 * id and stops any earlier sender for the same id; a client-side sender also becomes the default
 * used for a null id. The run loop sends queued commands and sends a Poke whenever the queue stays
 * empty for a heartbeat interval. On a write error or a closed socket it closes the socket,
 * deregisters itself and notifies the listener.
 */
package com.briberia.adapters.inputmanager.remote.command.engine;

import com.briberia.adapters.inputmanager.remote.command.message.Command;
import com.briberia.adapters.inputmanager.remote.command.message.Poke;
import com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener;
import com.briberia.adapters.inputmanager.remote.net.SocketManager;
import com.briberia.adapters.inputmanager.remote.net.Utils;
import com.briberia.adapters.inputmanager.thread.Task;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommandSender extends Task {

	private static Log log = LogFactory.getLog(CommandSender.class);
	
	private final Queue<Command> commands = new ConcurrentLinkedQueue<Command>();

	private final ObjectOutputStream oos;

	final private String socketId;
	
	final private boolean client;
	
	private final Socket socket;
	
	private final ConnectionStatusListener listener;
	
	final private static Map<String, CommandSender> commandSenders = Collections.synchronizedMap(new HashMap<String, CommandSender>());

	private static CommandSender clientCommandSender;
	
	public CommandSender(Socket connection, boolean client, ConnectionStatusListener listener) throws IOException {
		this.socket = connection;
		oos = new ObjectOutputStream(connection.getOutputStream());
		this.client = client;
		this.listener = listener;
		// The client keys by its local address and the server by the peer's address. On the server
		// this matches the remote id that CommandListener stamps on incoming commands.
		this.socketId = client ? Utils.getLocalSocketId(connection) : Utils.getRemoteSocketId(connection);
		CommandSender previous = commandSenders.get(socketId);
		if (previous != null) {
			previous.stop();
		}
		commandSenders.put(socketId, this);
		if (client) {
			clientCommandSender = this;
		}
	}
	
	@Override
	public String getName() {
		return super.getName() + ':' + socketId;
	}
	
	private static CommandSender getSender(String socketId) {

		if (socketId == null) {
			return clientCommandSender;
		} else {
			return commandSenders.get(socketId);
		}
	}

	static public boolean sendCommand(String socketId, Command command) {
		
		CommandSender sender = getSender(socketId);
		
		if (sender != null) {
			sender.addCommand(command);
			return true;
		} else {
			log.debug("No sender" + (socketId == null ? "." : " for socket id: " + socketId));
			return false;
		}
	}

	public synchronized void addCommand(Command command) {
		
		// A command added after the socket has closed is dropped silently, and the caller is not
		// told.
		if (socket.isClosed()) {
			return;
		}
		
		start();
		
		commands.add(command);
		
		notifyAll();
	}
	
	public void run() {

		taskStarted();
		
		while (shouldRun() && !socket.isClosed()) {
			Command command;
			synchronized (this) {
				command = commands.poll();
				if (command == null) {
					try {
						this.wait(SocketManager.CONNECTION_HEARTBEAT_INTERVAL);
					} catch (InterruptedException ex) {
					}
					
					// A Poke is queued only if nothing arrived during the wait. Calling addCommand
					// here is fine because this thread already holds the monitor, and Java
					// monitors are re-entrant.
					if (commands.isEmpty()) {
						addCommand(new Poke());
					}
					
					continue;
				}
			}
			if (!(command instanceof Poke)) {
				getLog().debug("Sending command: " + command);
			}
			try {
				oos.writeObject(command);
				// reset clears the stream's back-reference table. Later writes then send changed
				// objects in full, and the table does not grow with every command.
				oos.reset();
				oos.flush();
			} catch (Exception e) {
				getLog().error("Exception while sending data: " + e.getMessage());
				break; 
			}
		}

		close();
		
		// The two-argument remove drops the entry only if it still maps to this sender, so a newer
		// sender registered under the same id stays.
		commandSenders.remove(socketId, this);
		if (client && clientCommandSender == this) {
			clientCommandSender = null;
		}
		
		taskStopped();
	}
	
	public void close() {
		synchronized(this) {
			try {
				socket.close();
			} catch (IOException ioe) {} // ignore
			notifyAll();
		}
		getLog().info("Socket closed: " + socketId);
		notifyInputManagerServerOnSocketClosed(); 
	}
	
	public void notifyInputManagerServerOnSocketClosed() {
		
		if (listener != null) {
			listener.onConnectionClose(socketId);
		}
	}
	
}
