package com.briberia.adapters.channelmanager;

/**
 * Gives the channel manager of this process.
 */
public final class ChannelManagerFactory {

	private static final AbstractChannelManager INSTANCE = new AbstractChannelManager() {
	};

	private ChannelManagerFactory() {
	}

	public static AbstractChannelManager getInstance() {
		return INSTANCE;
	}
}
