/*
 * Carries a destination id and its requested URI. When run, it tells the InputManagerClient
 * singleton that the input for that destination was unassigned; toString is inherited, so logs
 * show none of these fields.
 */
package com.briberia.adapters.inputmanager.remote.command.message;

import com.briberia.adapters.inputmanager.remote.InputManagerClient;

public class InputUnassignedCommand extends Command {
	
	private static final long serialVersionUID = 1L;
	
	final private long destinationId;
	final private String requestedURI;
	
	public InputUnassignedCommand(long destinationId, String requestedURI) {
		this.destinationId = destinationId;
		this.requestedURI = requestedURI;
	}
	
	@Override
	public void run() {
		InputManagerClient.getInstance().onInputUnassigned(destinationId, requestedURI);
	}
}
