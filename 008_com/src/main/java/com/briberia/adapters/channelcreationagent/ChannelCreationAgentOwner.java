package com.briberia.adapters.channelcreationagent;

/**
 * Tells which element URIs a channel creation agent takes care of.
 */
public interface ChannelCreationAgentOwner {

	/**
	 * @param elementUri the URI of an element (a stream source, a program ...)
	 * @return true when channels for this element are created by this owner's agent
	 */
	boolean isOwner(String elementUri);
}
