package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A bulk listener that only logs the received data at debug level.
 * 
 */
public class DiagnosticsListenerStub 
implements BulkDataListener {

	private static Log log = 
		LogFactory.getLog(DiagnosticsListenerStub.class);
	
	/* 
	 * (non-Javadoc)
	 * @see com.briberia.monako.data.BulkDataListener#handle(com.briberia.monako.data.Data[])
	 */
	public void handle(Data[] theChangedData) {
		// The array must be non-null. The loop runs even when debug logging is off.
		for (int i = 0; i < theChangedData.length; i++) {
			if (log.isDebugEnabled()) {
				log.debug(theChangedData[i]);
			}
		}
	}
}
