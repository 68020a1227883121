/*
 * Outbound heartbeat request with no fields; its format reads nothing and writes only empty text.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines Heartbeat-Request packet to Supplier
 */
public class HeartbeatRequest extends AbstractPacket {

    protected static final XMLFormat<HeartbeatRequest> HEARTBEAT_REQUEST_XML_FORMAT = new XMLFormat<HeartbeatRequest>(HeartbeatRequest.class) {

		public void read(InputElement xml, HeartbeatRequest heatbeatReq) throws XMLStreamException {
			// intentionally empty
		}

		public void write(HeartbeatRequest heatbeatReq, OutputElement xml) throws XMLStreamException {
			// The other request packets write nothing at all, but this one adds an empty text node
			// as the element's body.
			xml.addText("");
		}
	};

	public String getPacketName() {
		return "Heartbeat-Request Packet";
	}

	public String toString() {
		return getPacketName();
	}
}
