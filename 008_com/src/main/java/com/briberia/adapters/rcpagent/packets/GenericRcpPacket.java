/*
 * Holds one RCP packet in a ByteBuffer laid out as framing byte 3, version byte 1, a two-byte
 * count, a two-byte opcode, and the payload from PAYLOAD_OFFSET. Builders call initialize,
 * setOpcode, setLength and addContent; received packets wrap an existing buffer and use the
 * getValue methods. All content offsets are relative to the payload start.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenericRcpPacket implements RcpPacket {

	protected static final Log log = LogFactory.getLog(GenericRcpPacket.class);
	
	protected static final int MAX_PDU_LENGTH = 1500;
	protected static final int MIN_PDU_LENGTH = 6;
	
	protected static final int FRAMING_BYTE_OFFSET = 0;
	protected static final byte FRAMING_BYTE_VALUE = 3;
	
	protected static final int VERSION_OFFSET = 1;
	protected static final byte VERSION_VALUE = 1;
	
	protected static final int COUNT_OFFSET = 2;
	protected static final int OPCODE_OFFSET = 4;
	
	protected final ByteBuffer buffer;
	
	protected static final Charset charset = Charset.forName("ISO-8859-1");
	
	public GenericRcpPacket() {
		// Outgoing packets get a fresh 1500-byte buffer.
		buffer = ByteBuffer.allocate(MAX_PDU_LENGTH);
	}
	
	public GenericRcpPacket(ByteBuffer buffer) {
		this.buffer = buffer;
	}
	
	public void initialize() {
		/* fill in the version and framing byte */
		buffer.put(FRAMING_BYTE_OFFSET, FRAMING_BYTE_VALUE);
		buffer.put(VERSION_OFFSET, VERSION_VALUE);
	}
	
	public void setLength(int length) {
		/* the stored count covers the opcode plus the payload */
		buffer.putShort(COUNT_OFFSET, (short)(length + 2));
	}
	
	public int getLength() {
		/* the stored count covers the opcode plus the payload */
		return buffer.getShort(COUNT_OFFSET);
	}
	
	public short getOpcode() {
		return buffer.getShort(OPCODE_OFFSET);
	} 
	
	public String getOpcodeAsHexString() {
		return Integer.toHexString(getOpcode() & 0xffff);
	}
	
	public void setOpcode(short opcode) {
		buffer.putShort(OPCODE_OFFSET, opcode);
	}
	
	/**
	 * Total bytes on the wire: stored count plus the 6-byte header minus the 2 already counted for
	 * the opcode, so a count of 6 gives 10.
	 */
	public int getBufferLength() {
		return getLength() + PAYLOAD_OFFSET - 2;
	}
	
	/**
	 * Checks only the framing and version bytes; count and opcode are not examined.
	 */
	public boolean isValid() {
		if (buffer.get(FRAMING_BYTE_OFFSET) != FRAMING_BYTE_VALUE) return false;
		if (buffer.get(VERSION_OFFSET) != VERSION_VALUE) return false;
		return true;
	}
	
	public Charset getCharset() {
		return charset;
	}

	public ByteBuffer getBuffer() {
		return buffer;
	}
	
	/**
	 * Writes exactly length bytes, truncating a longer string and padding with zero bytes once the
	 * encoded bytes run out; "AB" with length 4 becomes 'A','B',0,0.
	 */
	public void addContent(String value, int offset, int length) {
		/*
		 * Since this fills in only a given number characters, we do not
		 * change the length of the PDU. That will be done by the caller.
		 */
		buffer.position(PAYLOAD_OFFSET + offset);
		ByteBuffer b = charset.encode(value);
		for (int i = 0; i < length; i++) {
			try {
				buffer.put(b.get());
			} catch (BufferUnderflowException e) {
				buffer.put((byte)0);
			}
		}
	}

	/**
	 * Layout: 4-byte length in the buffer's byte order, then the string bytes with no terminator.
	 */
	public void addContent(String string, int off) {
		/*
		 * Writes the string length as an int, followed by the string itself.
		 * The length of the PDU is not changed.
		 */
		
		addContent(string.length(), off);
		off += 4;   /* it's an int (4 bytes) */
		addContent(string, off, string.length());
	}

	public void addContent(byte value, int offset) {
		buffer.put(PAYLOAD_OFFSET + offset, value);
	}
	
	public void addContent(byte[] value, int offset) {
		buffer.position(PAYLOAD_OFFSET + offset);
		buffer.put(value);
	}

	public void addContent(short value, int offset) {
		buffer.putShort(PAYLOAD_OFFSET + offset, value);
	}

	public void addContent(int value, int offset) {
		buffer.putInt(PAYLOAD_OFFSET + offset, value);
	}

	/**
	 * Stores the low intSize bytes most significant first; 0x012345 with size 3 becomes 01 23 45.
	 * The asserts act only when assertions are enabled.
	 */
	public void addContent(int value, int offset, int intSize) {
		assert(value >= 0);
		assert(intSize >= 1 && intSize < 4);
		assert(value < Math.pow(2, 8 * intSize)) : "Value out of range: " + value + " for " + intSize + " byte(s).";
		offset += PAYLOAD_OFFSET;
		for (int positionFromRight = 0; positionFromRight < intSize; positionFromRight++) {
			byte byteToWrite = (byte) (value >>> (8 * positionFromRight));
			buffer.put(offset + (intSize - 1) - positionFromRight, byteToWrite);
		}
	}

	/**
	 * Drops trailing zero bytes before decoding, so zero-padded fields come back without padding;
	 * a length of zero or less gives an empty string. It reads the backing array directly.
	 */
	public String getValueAsString(int offset, int length) {
		if (length <= 0) {
			return "";
		}
		
		while (length > 0 && buffer.get(PAYLOAD_OFFSET + offset + length - 1) == 0) {
			length--;
		}
		
		String s = charset.decode(ByteBuffer.wrap(buffer.array(), PAYLOAD_OFFSET + offset, length)).toString(); 
		return s;
	}

	public byte getValueAsByte(int offset) {
		return buffer.get(PAYLOAD_OFFSET + offset);
	}

	public short getValueAsShort(int offset) {
		return buffer.getShort(PAYLOAD_OFFSET + offset);
	}
	
	public int getValueAsInt(int offset) {
		return buffer.getInt(PAYLOAD_OFFSET + offset);
	}

	/**
	 * Reads an unsigned big-endian value; bytes 01 00 with size 2 give 256.
	 */
	public int getValueAsInt(int offset, int intSize) {
		assert(intSize >= 1 && intSize < 4);
		offset += PAYLOAD_OFFSET;
		int result = 0;
		for (int positionFromRight = 0; positionFromRight < intSize; positionFromRight++) {
			byte byteRead = buffer.get(offset + (intSize -1) - positionFromRight);
			result |= (byteRead & 0xff) << (8 *positionFromRight);
		}
		return result;
	}
	
	/**
	 * Prints the first length bytes of the backing array in hex, eight per line, to standard
	 * output.
	 */
	public void dumpBuf(int length) {
		byte[] buf = buffer.array();
		System.out.println("Dump Length: " + length);
		for (int i=0; i < length; i++) {
			String s = Integer.toHexString(buf[i] & 0xff);
			if (s.length() == 1) s = "0" + s;
			System.out.print(s + " ");
			if ((i+1) % 8 == 0) {
				System.out.println();
			}
		}
		System.out.println();
	}
	
}
