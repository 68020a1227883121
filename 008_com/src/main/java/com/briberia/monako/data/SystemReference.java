/*
 * Probing contract for the system reference: origin and status as bytes, source and format as
 * shorts.
 */
package com.briberia.monako.data;

public interface SystemReference extends Probing {

	public byte getSystemReferenceOrigin();
	public short getSystemReferenceSource();
	public short getSystemReferenceFormat();
	public byte getSystemReferenceStatus();
}
