/*
 * Combines Probing and WindowConfigSource with page ids, out-of-spec and timeout thresholds, and
 * their message strings.
 */
package com.briberia.monako.data;

public interface DVB extends Probing, WindowConfigSource {

	int getPageId();

	int getAncillaryPageId();

	int getDVBOutOfSpecThreshold();

	int getDVBTimeoutThreshold();

	String getDVBOutOfSpecError();

	String getDVBSubtitleTimeout();

}
