package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;

/**
 * A simple stub to a data ready status observer. It only counts the number of
 * time the status has been raised.
 * 
 */
public class DataReadyStatusListenerStub implements DataListener {

	private int count = 0;
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		// Counts every call, whatever the data or argument. A data loss does not count.
		count++;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theURI) {
	}

	/**
	 * Returns the number of times this status has been raised since the
	 * creation.
	 * 
	 * @return the number of state changed.
	 */
	public int getCount() {
		// Count of handle calls since this stub was created.
		return count;
	}
}
