/*
 * Builds and reads the reply listing layout names. The payload is a 4-byte count, then for each
 * name a 4-byte length followed by its bytes.
 */
package com.briberia.adapters.rcpagent.packets;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LayoutListReplyPacket extends QueryPacket {

	public LayoutListReplyPacket(InetAddress address, int port, InetAddress ourAddress) {
		super(address, port);
		this.initialize();
		this.setOpcode(RCPProtocol.LAYOUT_LIST_RESPONSE);
		// Moves the position to the payload start for callers that write relatively.
		this.buffer.position(PAYLOAD_OFFSET);
	}
	
	public LayoutListReplyPacket(ByteBuffer buffer, int len) {
		super(buffer);
		this.setLength(len);
	}

	public List getLayouts() {
		List ret = new ArrayList();
		int off = 0;
		int count = getValueAsInt(off);
		off += 4;
		try {
			for (int i = 0; i < count; i++) {
				buffer.position(off);
				int slen = getValueAsInt(off);
				off += 4;
				// A negative length or one past the buffer limit ends parsing and returns the
				// names read so far.
				if (slen < 0 || slen > buffer.limit() - PAYLOAD_OFFSET - off) {
					log.warn("invalid layout name length: " + slen);
					break;
				}
				String s = getValueAsString(off, slen);
				off += slen;
				ret.add(new String(s));
			}
		} catch (Exception e) {
			log.warn("buffer overflow ?",  e);
		}
		return ret;
	}
	
	/**
	 * Writes the same layout getLayouts reads; the PDU length is not changed and must be set by
	 * the caller.
	 */
	public void addLayouts(List list) {
		int off = 0;
		addContent(list.size(), off);
		off += 4;   /* int is 4 bytes */
		for (int i = 0; i < list.size(); i++) {
			String layout = (String)list.get(i);
			addContent(layout.length(), off);
			off += 4;
			addContent(layout, off, layout.length());
			off += layout.length();
		}
	}
}
