/*
 * Holds an address index and the one byte to force there, kept in a one-byte buffer that can be
 * passed to fakeWrite and changed in place. Ordering and equality compare the index first, then
 * the signed byte, so index 5 with -1 sorts before index 5 with 3.
 */
package com.briberia.monako.benchmark.konnection.emulator;

import java.nio.ByteBuffer;

final class Overwrite implements Comparable {
	
	final Integer index;	
	final ByteBuffer value = ByteBuffer.allocate(1);
	
	public Overwrite(Integer index, byte value) {
		this.index = index;
		this.value.put(0,value);
	}
	
	public String toString() {
		return ""+index +"="+value.get(0);
	}
	
	public int hashCode() {
		return index.hashCode();
	}
	
	public int compareTo(Object other) {
		Overwrite o = (Overwrite)other;
		int c1 = index.compareTo(o.index);
		if ( c1 == 0 ) {
			byte b1 = value.get(0);
			byte b2 = o.value.get(0);
			if ( b1 == b2 ) 
				return 0;
			else if ( b1 < b2) 
				return -1;
			else 
				return 1;
		} else {
			return c1;
		}
	}
	
	public boolean equals(Object other) {
		
		if ( other != null && other.getClass().equals(getClass())) {
			
			return compareTo(other) == 0;
		}
		
		return false;
	}
}
