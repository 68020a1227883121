/*
 * Tells the InputManagerClient singleton that a destination's requested URI was resolved to an
 * input, carrying the destination id with both the requested and the resolved URI.
 */
package com.briberia.adapters.inputmanager.remote.command.message;

import com.briberia.adapters.inputmanager.remote.InputManagerClient;

public class InputAssignedCommand extends Command {
	
	private static final long serialVersionUID = 1L;

	final private long destinationId;
	final private String requestedURI;
	final private String resolvedURI;
	
	public InputAssignedCommand(long destinationId, String requestedURI, String resolvedURI) {
		this.destinationId = destinationId;
		this.requestedURI = requestedURI;
		this.resolvedURI = resolvedURI;
	}
	
	@Override
	public void run() {
		// Runs on the receiving side through CommandProcessor, not on the sender's thread.
		InputManagerClient.getInstance().onInputAssigned(destinationId, requestedURI, resolvedURI);
	}

	@Override
	public String toString() {
		return super.toString() + " destinationId=" + destinationId
				+ " requestedURI=" + requestedURI
				+ " resolvedURI=" + resolvedURI;
	}
}
