package com.briberia.executive.service.util;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The wire form of the launcher protocol (ServiceLauncherThread on K3PORT). A request is a 2-byte
 * big-endian length followed by that many bytes holding one value. A value is a tag byte and its
 * data: 'N' null; 'S' a string (2-byte length, UTF-8 bytes); 'I' an int; 'L' an array (2-byte
 * count, then each element); 'A' an {@link Attribute} (its key as a string value, then its value).
 * A command is an array of attributes.
 */
public class EncodeDecode {

	private static final byte NULL = 'N';
	private static final byte STRING = 'S';
	private static final byte INTEGER = 'I';
	private static final byte ARRAY = 'L';
	private static final byte ATTRIBUTE = 'A';

	private ByteBuffer buf;

	/**
	 * Encodes the command. {@link #getBuf()} then holds the length and the payload, its position
	 * at the end.
	 */
	public void encode(Object[] command) {
		ByteBuffer payload = ByteBuffer.allocate(Short.MAX_VALUE);
		put(payload, command);
		buf = ByteBuffer.allocate(2 + payload.position());
		buf.putShort((short) payload.position());
		buf.put(payload.array(), 0, payload.position());
	}

	public ByteBuffer getBuf() {
		return buf;
	}

	/**
	 * Decodes one value from the payload (the bytes after the length).
	 *
	 * @return the value, or null if the bytes are not a well-formed value
	 */
	public Object decode(ByteBuffer payload) {
		try {
			Object value = get(payload);
			return payload.hasRemaining() ? null : value;
		} catch (BufferUnderflowException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static void put(ByteBuffer b, Object value) {
		if (value == null) {
			b.put(NULL);
		} else if (value instanceof String) {
			byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
			b.put(STRING);
			b.putShort((short) bytes.length);
			b.put(bytes);
		} else if (value instanceof Integer) {
			b.put(INTEGER);
			b.putInt((Integer) value);
		} else if (value instanceof Object[]) {
			Object[] array = (Object[]) value;
			b.put(ARRAY);
			b.putShort((short) array.length);
			for (Object element : array) {
				put(b, element);
			}
		} else if (value instanceof Attribute) {
			b.put(ATTRIBUTE);
			put(b, ((Attribute) value).key);
			put(b, ((Attribute) value).value);
		} else {
			throw new IllegalArgumentException("cannot encode " + value.getClass().getName());
		}
	}

	private static Object get(ByteBuffer b) {
		byte tag = b.get();
		switch (tag) {
		case NULL:
			return null;
		case STRING: {
			byte[] bytes = new byte[b.getShort() & 0xFFFF];
			b.get(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		}
		case INTEGER:
			return b.getInt();
		case ARRAY: {
			int n = b.getShort() & 0xFFFF;
			// Arrays of strings come back as String[], so a String[] sent is a String[] received.
			Object[] elements = new Object[n];
			boolean allStrings = true;
			for (int i = 0; i < n; i++) {
				elements[i] = get(b);
				allStrings &= elements[i] instanceof String;
			}
			if (allStrings) {
				String[] strings = new String[n];
				System.arraycopy(elements, 0, strings, 0, n);
				return strings;
			}
			return elements;
		}
		case ATTRIBUTE: {
			Object key = get(b);
			if (!(key instanceof String)) {
				throw new IllegalArgumentException("attribute key is not a string");
			}
			return new Attribute((String) key, get(b));
		}
		default:
			throw new IllegalArgumentException("unknown tag " + tag);
		}
	}
}
