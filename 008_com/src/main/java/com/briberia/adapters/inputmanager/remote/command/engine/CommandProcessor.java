/*
 * Runs received commands one at a time on a single lazily created task that all listeners share.
 * addCommand queues a command and wakes the run loop. run polls under the monitor and waits while
 * the queue is empty. Each command then executes outside the lock, so a slow command does not
 * block producers, and a command that throws is logged and skipped.
 */
package com.briberia.adapters.inputmanager.remote.command.engine;

import com.briberia.adapters.inputmanager.remote.command.message.Command;
import com.briberia.adapters.inputmanager.remote.command.message.Poke;
import com.briberia.adapters.inputmanager.thread.Task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommandProcessor extends Task {

	private static CommandProcessor commandProcessor;

	private CommandProcessor() {}

	public static synchronized CommandProcessor getInstance() {
		if (commandProcessor == null) {
			commandProcessor = new CommandProcessor();
		}
		return commandProcessor;
	}

	private final Queue<Command> commands = new ConcurrentLinkedQueue<Command>();

	public synchronized void addCommand(Command command) {
		start();
		commands.add(command);
		notifyAll();
	}

	public void execute(Command command) {
		command.run();
	}

	public void run() {
		taskStarted();
		while (shouldRun()) {

			Command command;
			synchronized (this) {
				command = commands.poll();
				if (command == null) {
					try {
						// Wakes on notifyAll from addCommand or on an interrupt; continue rechecks
						// shouldRun before the next poll.
						wait();
					} catch (InterruptedException ex) {
					}
					continue;
				}
			}

			if (!(command instanceof Poke)) {
				getLog().debug("Processing command: " + command);
			}
			try {
				execute(command);
			} catch (Exception e) {
				getLog().error("Unable to execute command: " + command, e);
			}
		}
		taskStopped();
	}

}
