package com.briberia.adapters.inputmanager.remote.command.message;

/**
 * Keep-alive queued by an idle CommandSender. Receivers run it as a no-op and do not log it.
 */
public class Poke extends Command {

	private static final long serialVersionUID = 1L;

	@Override
	public void run() {
		// this is a system command and does not take any action
	}

}
