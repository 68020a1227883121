/*
 * Adds to a streaming source the two pieces a program URL is built from: a transport stream base
 * URL and a filter suffix appended after the program part.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.command.streaming.StreamingSource;

public interface TransportStreamSourceInfo extends StreamingSource
{
	String getTransportStreamBaseUrl();

	String getFilterInformation();

}
