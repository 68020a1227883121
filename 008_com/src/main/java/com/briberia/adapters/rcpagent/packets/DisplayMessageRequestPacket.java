/*
 * Builds the TCP packet that asks the device to show a text message with a normal or urgent
 * attribute. The payload is one attribute byte followed by the message and a terminating zero
 * byte.
 */
package com.briberia.adapters.rcpagent.packets;

public class DisplayMessageRequestPacket extends RcpPacketTcpImpl {


	public DisplayMessageRequestPacket(byte attribute, String message) {
		initialize();
		setOpcode(RCPProtocol.DISPLAY_MESSAGE_REQUEST);
		// Attribute byte plus message plus zero terminator; for "HI" the payload is 4 and the
		// stored count 6.
		setLength(RCPProtocol.DISPLAY_MESSAGE_REQUEST_LENGTH + message.length() + 1);
		addContent(attribute, RCPProtocol.DISPLAY_MESSAGE_REQUEST_ATTRIBUTE_OFFSET);
		// Writing one byte more than the text makes addContent pad it with a zero byte.
		addContent(message, RCPProtocol.DISPLAY_MESSAGE_REQUEST_STRING_OFFSET, message.length() + 1);
	}
	
	/**
	 * Leaves the length unset; setMessage must be called before sending.
	 */
	public DisplayMessageRequestPacket() {
		initialize();
		setOpcode(RCPProtocol.DISPLAY_MESSAGE_REQUEST);
	}
	
	public void setMessage(boolean highlighted, String message) {
		setLength(RCPProtocol.DISPLAY_MESSAGE_REQUEST_LENGTH + message.length() + 1);
		addContent(highlighted ? RCPProtocol.DISPLAY_MESSAGE_REQUEST_ATTRIBUTE_URGENT_MESSAGE : RCPProtocol.DISPLAY_MESSAGE_REQUEST_ATTRIBUTE_NORMAL_MESSAGE, RCPProtocol.DISPLAY_MESSAGE_REQUEST_ATTRIBUTE_OFFSET);
		addContent(message, RCPProtocol.DISPLAY_MESSAGE_REQUEST_STRING_OFFSET, message.length() + 1);
	}
	
}
