/*
 * Immutable pair of a channel UUID and a destination ID; serializable because
 * ChannelAssignmentNotification stores it as user data, which JMX may serialize with the
 * notification.
 */
package com.briberia.adapters.agent.router.monitorwall;

import java.io.Serializable;

/**
 * The Crosspoint routed from a Channel to a Monitor Wall destination.
 */
public class Crosspoint implements Serializable
{
	private static final long serialVersionUID = -4316227003856672452L;

	private final String channelUUID;
	private final String destinationID;

	public Crosspoint(String channelUUID, String destinationID)
	{
		this.channelUUID = channelUUID;
		this.destinationID = destinationID;
	}

	public String getChannelUUID()
	{
		return channelUUID;
	}

	public String getDestinationID()
	{
		return destinationID;
	}
}
