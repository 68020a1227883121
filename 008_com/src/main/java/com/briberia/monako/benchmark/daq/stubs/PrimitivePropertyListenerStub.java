/*
 * Casts each received change to PrimitivePropertyData and writes the string form of its value to
 * the debug log; nothing is stored between calls.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.PrimitivePropertyData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only logs the value of the changed property at debug level.
 * 
 */
public class PrimitivePropertyListenerStub implements DataListener {

	private static Log log = LogFactory
			.getLog(PrimitivePropertyListenerStub.class);
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,
	 *      java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		PrimitivePropertyData data = (PrimitivePropertyData) theData;
		// getValue and toString are called only when debug is enabled, so with debug off the value
		// is never touched.
		if (log.isDebugEnabled()) {
			log.debug("Data value=" + data.getValue().toString());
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
