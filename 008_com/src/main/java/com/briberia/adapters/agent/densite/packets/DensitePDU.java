package com.briberia.adapters.agent.densite.packets;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One unit of the link to a frame controller, which carries the units of all the cards of its frame:
 * STX (0x02), length (the bytes that follow it, 3 to 255), type, the card's bus address, the
 * opcode, then the parameters.
 * <ul>
 * <li>PRESENCE: without parameters, the host asks whether a card is in the slot; from the frame, the
 * answer, sent again whenever it changes: the card's device id (2 bytes) when a card is present, no
 * parameter when the slot is empty.</li>
 * <li>COMMAND: an operation for the card; the frame answers each one with ACK (done) or NAK (not
 * handled by the card), with the same address and opcode.</li>
 * <li>MESSAGE: a report of the card.</li>
 * </ul>
 */
public class DensitePDU {

	public static final int STX = 0x02;
	private static final int HEADER_LENGTH = 3;
	public static final int MAX_PARAMS = 255 - HEADER_LENGTH;

	public enum Type {
		PRESENCE('P'), COMMAND('C'), ACK('A'), NAK('N'), MESSAGE('M');

		private final int code;

		private Type(int code) {
			this.code = code;
		}

		static Type fromCode(int code) {
			for (Type type : values()) {
				if (type.code == code) {
					return type;
				}
			}
			return null;
		}
	}

	private final Type type;
	private final int densiteAddress;
	private final int opcode;
	private final byte[] params;

	public DensitePDU(Type type, int densiteAddress, int opcode, byte[] params) {
		if (params.length > MAX_PARAMS) {
			throw new IllegalArgumentException("At most " + MAX_PARAMS + " parameter bytes, not " + params.length);
		}
		this.type = type;
		this.densiteAddress = densiteAddress & 0xff;
		this.opcode = opcode & 0xff;
		this.params = params.clone();
	}

	/**
	 * Reads the next unit; a unit of an unknown type comes back with a null type.
	 *
	 * @throws IOException at the end of the stream, or when the bytes are not a unit (no STX, a bad
	 *             length): the link has lost its framing.
	 */
	public static DensitePDU read(DataInputStream in) throws IOException {
		int stx = in.readUnsignedByte();
		if (stx != STX) {
			throw new IOException("Not the start of a unit: 0x" + Integer.toHexString(stx));
		}
		int length = in.readUnsignedByte();
		if (length < HEADER_LENGTH) {
			throw new IOException("Unit length " + length + " is shorter than its header");
		}
		Type type = Type.fromCode(in.readUnsignedByte());
		int address = in.readUnsignedByte();
		int opcode = in.readUnsignedByte();
		byte[] params = new byte[length - HEADER_LENGTH];
		in.readFully(params);
		return new DensitePDU(type, address, opcode, params);
	}

	public byte[] toBytes() {
		byte[] bytes = new byte[2 + HEADER_LENGTH + params.length];
		bytes[0] = STX;
		bytes[1] = (byte) (HEADER_LENGTH + params.length);
		bytes[2] = (byte) type.code;
		bytes[3] = (byte) densiteAddress;
		bytes[4] = (byte) opcode;
		System.arraycopy(params, 0, bytes, 5, params.length);
		return bytes;
	}

	public Type getType() {
		return type;
	}

	public int getDensiteAddress() {
		return densiteAddress;
	}

	public int getOpcode() {
		return opcode;
	}

	public byte[] getParams() {
		return params.clone();
	}

	@Override
	public String toString() {
		return type + " 0x" + Integer.toHexString(densiteAddress) + " 0x" + Integer.toHexString(opcode) + " "
				+ Arrays.toString(params);
	}
}
