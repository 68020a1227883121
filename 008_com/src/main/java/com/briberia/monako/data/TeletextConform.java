/*
 * Probing and window-source contract giving two TTX thresholds as ints and two TTX values as
 * strings.
 */
package com.briberia.monako.data;

public interface TeletextConform extends Probing, WindowConfigSource {

	public int getTTXOutOfSpecThreshold();
	
	public int getTTXTimeoutThreshold();

	public String getTTXOutOfSpecError();
	
	public String getTTXSubtitleTimeout();
}
