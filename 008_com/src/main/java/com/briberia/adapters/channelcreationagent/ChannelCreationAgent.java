package com.briberia.adapters.channelcreationagent;

/**
 * Creates channels for the elements it is activated for, and keeps creating them for what is added
 * to these elements until it is deactivated.
 */
public interface ChannelCreationAgent extends ChannelCreationAgentOwner {

	void activate(String elementUri);

	void deactivate(String elementUri);
}
