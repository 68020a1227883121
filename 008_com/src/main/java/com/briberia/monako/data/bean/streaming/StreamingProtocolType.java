/*
 * Enumerates three transport protocols, each pairing an upper-case display name with the
 * lower-case string used as a URL scheme, both readable through getters.
 */
package com.briberia.monako.data.bean.streaming;

/**
 * Define different streaming transport protocol names.
 */
public enum StreamingProtocolType {
	UDP("UDP", "udp"),
	RTP("RTP", "rtp"),
	TCP("TCP", "tcp");
	
	private final String protocolName;
	private final String urlScheme;
	
	private StreamingProtocolType(final String protocolName, final String urlScheme) {
		this.protocolName = protocolName;
		this.urlScheme = urlScheme;
	}
	
	public String getProtocolName() {
		return protocolName;
	}
	
	public String getUrlScheme() {
		return urlScheme;
	}
}
