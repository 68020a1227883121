package com.briberia.executive.service.util;

/**
 * One key/value pair of a launcher command (see {@link EncodeDecode}).
 */
public class Attribute {

	public String key;
	public Object value;

	public Attribute(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
