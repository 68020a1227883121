/*
 * Outbound request for the logical source map; it holds no fields, so both halves of its
 * Javolution format do nothing and the encoded element has no content.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines LogicalSourceMap-Request packet to Supplier
 */
public class LogicalSourceMapRequest extends AbstractPacket {

    protected static final XMLFormat<LogicalSourceMapRequest> lOG_SOURCE_MAP_REQUEST_XML_FORMAT = new XMLFormat<LogicalSourceMapRequest>(LogicalSourceMapRequest.class) {

		public void read(InputElement xml, LogicalSourceMapRequest logSourceMapReq) throws XMLStreamException {
			//intentionally empty
		}

		public void write(LogicalSourceMapRequest logSourceMapReq, OutputElement xml) throws XMLStreamException {
			//intentionally empty
		}
	};

	/**
	 * Returned unchanged by toString.
	 */
	public String getPacketName() {
		return "LogicalSourceMap-Request Packet";
	}

	public String toString() {
		return getPacketName();
	}
}
