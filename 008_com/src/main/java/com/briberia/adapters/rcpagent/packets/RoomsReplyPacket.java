package com.briberia.adapters.rcpagent.packets;

import com.briberia.adapters.rcpagent.utils.SystemName;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;


public class RoomsReplyPacket extends QueryPacket {

	private final int ADDRESS_LENGTH = 4;
	
	public RoomsReplyPacket(InetAddress address, int port) {
		super(address, port);
		initialize();
		setOpcode(RCPProtocol.QUERY_ALL_ROOMS_RESPONSE);
		// Content starts at byte 6, after the header; addRooms writes relative to this position.
		buffer.position(6);
	}

	public RoomsReplyPacket(int port) {
		super(port);
		initialize();
		setOpcode(RCPProtocol.QUERY_ALL_ROOMS_RESPONSE);
		buffer.position(6);
	}

	public RoomsReplyPacket(ByteBuffer buffer) {
		super(buffer);
	}

	/**
	 * Each room takes 4 address bytes, then its name as maxLength ASCII bytes, NUL padded or
	 * truncated. A 2-byte CRC over the names follows. E.g. 2 rooms with maxLength 32 give
	 * 2*(4+32)+2 = 74.
	 */
	public void addRooms(String[] rooms, int maxLength, InetAddress ourAddress) {

		int length = 0;
		ByteBuffer buf = getBuffer();

		String systemName = SystemName.getSystemName();

		CRC16 crc = new CRC16();

		for (int i = 0; i < rooms.length; i++) {

			// put address first (this might be ip address assignment of this
			// room)
			buf.put(ourAddress.getAddress());
			// ourAddress must be 4 bytes long (IPv4) to match this count.
			length += ADDRESS_LENGTH;

			// create room entry as "systemname"\"room name"
			String room = systemName + '\\' + rooms[i];

			// pad it with zeros - so it has proper length
			String s = StringUtils.rightPad(room, maxLength, '\000');

			// and cut it to maximum length
			s = s.substring(0, maxLength);
			Charset cs = Charset.availableCharsets().get("US-ASCII");
			// encode replaces unmappable characters, so each char yields one byte.
			ByteBuffer b = cs.encode(s);

			buf.put(b);

			// save for crc calculation
			updateCRC(crc, b.array(), b.capacity());

			length += maxLength;
		}

		// add crc
		buf.putShort((short) crc.value);
		length += 2;

		setLength(length);
	}
	
	public Map<String, InetAddress> getRooms(int maxLength) {

		ByteBuffer buf = getBuffer();
		
		Map<String, InetAddress> ret = new Hashtable<String, InetAddress>();
		
		int length = getLength();
		int off = 6;
		
		byte[] addr = new byte[ADDRESS_LENGTH];
		byte[] name = new byte[maxLength];
		
		
		Charset cs = Charset.availableCharsets().get("US-ASCII");
		
		while (off < length) {
			
			buf.position(off);
			buf.get(addr, 0, ADDRESS_LENGTH);
			off += ADDRESS_LENGTH;
			
			buf.position(off);
			buf.get(name, 0, maxLength);
			int len = 0;
			
			// A name ends at the first NUL or after maxLength bytes.
			for (; len < name.length && name[len]!=0; len++);
			
			ByteBuffer bb = ByteBuffer.allocate(len);
			bb.put(name, 0, len);
			bb.position(0);
			CharBuffer cb = cs.decode(bb);
			off += maxLength;
			
			String s = cb.toString();
			
			try {
				// A later entry with the same name replaces the earlier one.
				ret.put(s, InetAddress.getByAddress(addr));
			} catch (UnknownHostException e) {
				// someone gave us a malformed packet with weird ip address. Ignore it.
			}
		}
		
		return ret;
	}

	/** CRC-16 (polynomial 0x1021, register starting at 0), the message bits shifted in MSB first. */
	private static final class CRC16 {
		int value = 0;

		void update(byte b) {
			int data = b;
			for (int bit = 7; bit >= 0; bit--) {
				data <<= 1;
				int in = (data >>> 8) & 1;
				value = ((value & 0x8000) != 0) ? ((value << 1) + in) ^ 0x1021 : (value << 1) + in;
			}
			value &= 0xFFFF;
		}
	}

	private void updateCRC(CRC16 crc, byte[] bs, int len) {
		assert bs.length >= len;
		for (int i = 0; i < len; i++) {
			byte b = bs[i];
			crc.update(b);
		}
	}

}
