/*
 * Heartbeat with no payload: its format reads and writes nothing, and process is the inherited
 * AbstractPacket method with an empty body, so receiving one changes no state here.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines Heartbeat packet from Supplier
 */
public class Heartbeat extends AbstractPacket {

    protected static final XMLFormat<Heartbeat> HEARTBEAT_XML_FORMAT = new XMLFormat<Heartbeat>(Heartbeat.class) {

		public void read(InputElement xml, Heartbeat heartbeat) throws XMLStreamException {
			// intentionally empty
		}

		public void write(Heartbeat heartbeat, OutputElement xml) throws XMLStreamException {
			// intentionally empty
		}
		
	};
			
	/**
	 * Doubles as the whole toString text.
	 */
	public String getPacketName() {
		return "Heartbeat Packet";
	}

	public String toString() {
		return getPacketName();
	}
}
