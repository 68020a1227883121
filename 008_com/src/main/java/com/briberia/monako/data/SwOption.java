/*
 * Probing contract giving an option state byte from configuration data, plus an options array.
 */
package com.briberia.monako.data;

public interface SwOption extends Probing {
	public byte getOptionState(Data configData);

	public Option[] getOptionsArray(); 

}
