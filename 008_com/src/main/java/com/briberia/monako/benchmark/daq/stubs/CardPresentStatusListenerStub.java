package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A simple card present status (alarm) implementation that only logs the status
 * to the log system.
 * 
 */
public class CardPresentStatusListenerStub implements DataListener {

	private static Log log = LogFactory
			.getLog(CardPresentStatusListenerStub.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,
	 *      java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		// Assumes only Status data is delivered; any other type fails the cast.
		Status status = (Status) theData;
		// Logs at info on every update, with no level check.
		log.info(status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theURI) {
	}
}
