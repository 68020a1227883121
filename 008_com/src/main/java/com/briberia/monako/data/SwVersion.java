/*
 * Probing contract that exposes a software version as a string.
 */
package com.briberia.monako.data;

public interface SwVersion extends Probing {
	
	public String getSwVersion();
	
}
