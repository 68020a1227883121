/*
 * Remembers the last state a threshold status reported and warns whenever an update repeats it,
 * logging each change at debug level.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.ThresholdStatus;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Threshold listener stub simply logs the input.
 * 
 */
public class ThresholdListenerStub implements DataListener {

	private static Log log = LogFactory
			.getLog(ThresholdListenerStub.class);
	
	/**
	 * Starts at LEVEL_UNKNOWN, so a first update already in that state is warned about as
	 * unchanged.
	 */
	private StatusState last = StatusState.LEVEL_UNKNOWN;
	
	/* 
	 * (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		ThresholdStatus status = (ThresholdStatus) theData;
		if (status.getStatusState().equals(last)) {
			log.warn("The current state of "+status.getURI()+" did not change since last time (value is '"+status.getStateName());
		}
		// Stored after the comparison so the next call compares against this update; a single
		// instance bound to several URIs compares across all of them.
		last = status.getStatusState();
		if (log.isDebugEnabled()) {
			log.debug(status.getDataClassEnum().getName()+" "+status.getURI()+" changed");
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theURI) {
	}


}
