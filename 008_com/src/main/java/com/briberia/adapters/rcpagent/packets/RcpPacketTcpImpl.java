/*
 * Reads and writes RCP packets over a TCP stream using the inherited buffer. fill loads a 4-byte
 * header, checks the length it holds against MAX_PDU_LENGTH and the buffer capacity, then reads
 * that many body bytes after the header. send writes the header and content back out in one write.
 */
package com.briberia.adapters.rcpagent.packets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class RcpPacketTcpImpl extends GenericRcpPacket implements RcpPacketTcp {

	public RcpPacketTcpImpl() {
		super();
	}

	public RcpPacketTcpImpl(ByteBuffer buffer) {
		super(buffer);
	}

	/**
	 * Returns false for a complete header whose length is 0 and true after a full body read; a
	 * short header, end of stream or out-of-range length throws IOException.
	 */
	public boolean fill(InputStream in) throws IOException {

		// read first four bytes - which is total packet length (2 for length
		// of length + 2 for acual length ....)
		int read = in.read(buffer.array(), 0, 4);
		// A stream may deliver the header in pieces, so reading continues until 4 bytes arrive; a
		// first read of -1 or 0 skips the loop and ends in the error below.
		while (read > 0 && read < 4) {
			int n = in.read(buffer.array(), read, 4 - read);
			if (n == -1)
				break;
			read += n;
		}

		if (read == 4 && getLength() == 0)
			return false;

		if (read != 4) {
			log.debug("data from RCP2. cannot read length: 4 got: " + read);
			throw new IOException(read == -1 ? "end of stream" : "corrupted data");

		}

		int length = getLength();

		if (length > MAX_PDU_LENGTH) {
			log.debug("data from RCP2. length field is invalid: " + length + " MAX_PDU_LENGTH: " + MAX_PDU_LENGTH);
			throw new IOException("corrupted data");
		}

		if (length <= 0) {
			log.debug("data from RCP2. length field is invalid (<= 0): " + length);
			throw new IOException("corrupted data");
		}

		byte[] data = buffer.array();
		// The body is stored at offset 4, so it must fit in the array after the header.
		if (length > data.length - 4) {
			log.debug("data from RCP2. length field exceeds buffer: " + length + " capacity: " + data.length);
			throw new IOException("corrupted data");
		}

		// get remaining bytes (length - already got 4)
		readFully(in, data, 4, length);

		return true;
	}

	/**
	 * Loops because read may return fewer bytes than asked; end of stream before length bytes is
	 * an error.
	 */
	private static void readFully(InputStream in, byte[] data, int offset, int length) throws IOException {
		int total = 0;
		while (total < length) {
			int n = in.read(data, offset + total, length - total);
			if (n == -1)
				throw new IOException("end of stream");
			total += n;
		}
	}

	public void send(OutputStream out) throws IOException {
		// the same as getLength() - except for first 2 bytes in buffer which
		// store total packet length
		out.write(buffer.array(), 0, getLength() - 2 + 6);
	}

}
