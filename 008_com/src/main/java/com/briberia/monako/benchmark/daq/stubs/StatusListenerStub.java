package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A listener to the status change event. It only logs the status changed.
 * 
 */
public class StatusListenerStub implements DataListener {

	private static Log log = LogFactory
			.getLog(StatusListenerStub.class);
	
	/* 
	 * (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		// Assumes only Status data is delivered; any other type fails the cast.
		Status data = (Status) theData;
		if (log.isDebugEnabled()) {
			// Only the data class name and URI are logged, not the new state.
			log.debug(data.getDataClassEnum().getName()+" "+data.getURI()+" changed");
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
