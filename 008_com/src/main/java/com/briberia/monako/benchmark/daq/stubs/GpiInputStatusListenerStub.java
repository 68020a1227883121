/*
 * Logs each new GPI input status, with its state name and URI, at debug level; it keeps no state
 * and ignores data loss.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GpiInputStatusListenerStub implements DataListener {

	private static Log log = LogFactory
			.getLog(GpiInputStatusListenerStub.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,
	 *      java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		Status status = (Status) theData;
		// The level check skips building the message when debug is off, but the cast above still
		// runs on every call.
		if (log.isDebugEnabled()) {
			log.debug("New GPI status is '" + status.getStateName() + " for URI = "+status.getURI());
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
