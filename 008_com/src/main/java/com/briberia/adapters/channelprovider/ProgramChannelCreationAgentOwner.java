/*
 * Claims ownership only of element URIs that StreamingUriHelper judges to be at stream-source
 * level.
 */
package com.briberia.adapters.channelprovider;

import com.briberia.adapters.channelcreationagent.ChannelCreationAgentOwner;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;

/**
 * The Class ProgramChannelCreationAgentOwner.
 */
public class ProgramChannelCreationAgentOwner implements ChannelCreationAgentOwner {

	/**
	 * {@inheritDoc}
	 */
	public boolean isOwner(String elementUri) {
		return StreamingUriHelper.isUriOfLevel(elementUri, StreamingUriHelper.UriLevel.STREAM_SOURCE);
	}

}
