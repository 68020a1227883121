/*
 * Outbound request for the engineering source map; it carries no fields, so both sides of its
 * Javolution format do nothing and encoding yields an element with no content.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines EngineeringSourceMap-Request packet to Supplier
 */
public class EngineeringSourceMapRequest extends AbstractPacket {

    protected static final XMLFormat<EngineeringSourceMapRequest> ENG_SOURCE_MAP_REQUEST_XML_FORMAT = new XMLFormat<EngineeringSourceMapRequest>(EngineeringSourceMapRequest.class) {

		public void read(InputElement xml, EngineeringSourceMapRequest engSourceMapReq) throws XMLStreamException {
			// intentionally empty
		}

		public void write(EngineeringSourceMapRequest engSourceMapReq, OutputElement xml) throws XMLStreamException {
			// intentionally empty
		}
	};
	
	/**
	 * Also serves as the whole toString output.
	 */
	public String getPacketName() {
		return "EngineeringSourceMap-Request Packet";
	}

	public String toString() {
		return getPacketName();
	}
}
