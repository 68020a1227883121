/*
 * Logs the enable/disable and detected/undetected transitions of one audio data item. It keeps the
 * last flags it saw, so each change is logged once, and it logs an error when data arrives for a
 * different URI.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AudioListenerStub implements DataListener {

	private static Log log = LogFactory.getLog(AudioListenerStub.class);

	private final URINode uri;

	/**
	 * Starts true, so the first enabled update logs "is enabled", while a first disabled update
	 * logs nothing.
	 */
	private boolean disabled = true;
	
	/**
	 * Starts false, so only a first detected update is logged.
	 */
	private boolean detected = false;

	private Audio data;

	public AudioListenerStub(URINode uri) {
		this.uri = uri;
	}

	public void handle(Data theData, Object theArgument) {
		data = (Audio) theData;
		if (data.isDisabled() && !disabled) {
			log.info(uri + " is disabled");
			disabled = true;
		} else if (data.isEnabled() && disabled) {
			disabled = false;
			log.info(uri + " is enabled");
		}
		if (data.isDetected() && !detected) {
			detected = true;
			log.info(uri + " is detected");
		} else if (!data.isDetected() && detected) {
			detected = false;
			log.info(uri + " is undetected");
		}
		
		if (log.isErrorEnabled() && !data.getURI().equals(uri)) {
			log.error("Expecting data with URI " + uri + " but got " + theData.getURI());
		}
		if (log.isDebugEnabled()) {
			log.debug(data.getDataClassEnum().getName() + " " + data.getURI()
					+ " changed");
		}
	}

	public void handleDataLoss(URINode theURI) {
	}
}
