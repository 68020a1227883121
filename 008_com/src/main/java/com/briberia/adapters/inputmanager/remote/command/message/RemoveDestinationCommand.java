/*
 * Sends only a destination's uid. When run, it asks the InputManagerServer singleton to remove
 * that destination for the connection the command arrived on.
 */
package com.briberia.adapters.inputmanager.remote.command.message;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.remote.InputManagerServer;

public class RemoveDestinationCommand extends Command {
	
	private static final long serialVersionUID = 1L;

	final private long destinationId;
	
	public RemoveDestinationCommand(KXDestination destination) {
		destinationId = destination.getUid();
	}

	@Override
	public void run() {
		InputManagerServer.getInstance().removeDestination(getSocketId(), destinationId);
	}

	@Override
	public String toString() {
		return super.toString() + " destinationId=" + destinationId;
	}

}
