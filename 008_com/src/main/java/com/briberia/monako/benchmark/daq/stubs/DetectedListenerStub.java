/*
 * Logs the state name of one detected status at info level on each update, for the URI given at
 * construction.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple detected status listener. It only prints a log of the current state.
 * 
 */
public class DetectedListenerStub
implements DataListener {

	private static Log log = LogFactory.getLog(DetectedListenerStub.class);

	private final URINode uri;
	
	public DetectedListenerStub(URINode theURI) {
		// Assertions run only when the JVM enables them, so otherwise a null URI is accepted.
		assert theURI!=null;
		uri = theURI;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,
	 *      java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		Status detected = (Status) theData;
		if (log.isInfoEnabled()) {
			log.info("Detected status "+uri+" is "+detected.getStateName());
		}
		// Checks that the data belongs to this listener's URI, and, like the constructor check,
		// runs only with assertions enabled.
		assert uri.equals(detected.getURI());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theURI) {
	}
}
