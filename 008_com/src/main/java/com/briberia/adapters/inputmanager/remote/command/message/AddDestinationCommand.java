/*
 * A request, run on the server, that copies a destination's uid, unresolved URI, priority and two
 * flags into serializable fields so that the destination object itself is not sent. When run, it
 * registers these values with the InputManagerServer singleton under the id of the connection the
 * command came from.
 */
package com.briberia.adapters.inputmanager.remote.command.message;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.Priority;
import com.briberia.adapters.inputmanager.remote.InputManagerServer;

public class AddDestinationCommand  extends Command {

	private static final long serialVersionUID = 1L;

	final private long destinationId;
	
	final private String requestedUri;
	
	final private Priority priority;
	
	final private boolean waitForRouterCrosspointConfirmation;

	final private boolean errorListener;
	
	public AddDestinationCommand(KXDestination destination) {
		destinationId = destination.getUid();
		requestedUri = destination.getUnresolvedUri();
		priority = destination.getPriority();
		waitForRouterCrosspointConfirmation = destination.waitForRouterCrosspointConfirmation();
		errorListener = destination.isErrorListener();
	}

	@Override
	public void run() {
		// The socket id is the one CommandListener set on receipt. errorListener is passed to the
		// server here, although toString leaves it out.
		InputManagerServer.getInstance().addDestination(
			getSocketId(), destinationId, requestedUri, priority,
			waitForRouterCrosspointConfirmation, errorListener);
	}

	@Override
	public String toString() {
		return super.toString() + " destinationId=" + destinationId
				+ " requestedUri=" + requestedUri
				+ " priority=" + priority
				+ " waitForRouterCrosspointConfirmation="
				+ waitForRouterCrosspointConfirmation;
	}
}
