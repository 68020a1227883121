/*
 * Common contract for RCP packets: header fields, opcode and length access, and reading and
 * writing payload values at offsets from the payload start.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public interface RcpPacket {

	/**
	 * Six header bytes precede the payload: framing, version, 2-byte count and 2-byte opcode.
	 */
	public static final int PAYLOAD_OFFSET = 6;

	void initialize();

	boolean isValid();
	
	short getOpcode();
	String getOpcodeAsHexString();
	void setOpcode(short opcode);
	
	Charset getCharset();
	ByteBuffer getBuffer();
	void setLength(int length);
	int getLength();
	void addContent(String value, int offset, int length);
	void addContent(byte value, int offset);
	void addContent(short value, int offset);
	void addContent(int value, int offset);
	
	String getValueAsString(int offset, int length);
	byte getValueAsByte(int offset);
	short getValueAsShort(int offset);
	
	String toString();
	
}
