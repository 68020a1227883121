/*
 * Carries a destination id and its error status. When run on the receiving side, it hands both to
 * the InputManagerClient singleton's onError.
 */
package com.briberia.adapters.inputmanager.remote.command.message;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;

public class ErrorCommand extends Command {

	private static final long serialVersionUID = 1L;

	final private long destinationId;
	
	final private KXDestination.ErrorStatus errorStatus;
	
	public ErrorCommand(long destinationId, KXDestination.ErrorStatus errorStatus) {
		this.destinationId = destinationId;
		this.errorStatus = errorStatus;
	}

	@Override
	public void run() {
		// Only the primitive id and the status are serialized, not a destination object.
		InputManagerClient.getInstance().onError(destinationId, errorStatus);
	}

	@Override
	public String toString() {
		return super.toString() + " destinationId=" + destinationId
				+ " errorStatus=" + errorStatus;
	}
	
}
