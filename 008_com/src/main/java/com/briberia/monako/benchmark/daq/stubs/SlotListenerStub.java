package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Slot;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple slot listener stub. Only logs a message to notify
 * if a card has been added or removed.
 * 
 */
public class SlotListenerStub implements DataListener {

	private static Log log = LogFactory
			.getLog(SlotListenerStub.class);

	/* 
	 * (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		// Assumes only Slot data is delivered; any other type fails the cast.
		Slot slot = ((Slot) theData);
		// The message text is built on every call, because there is no debug-level check here.
		if (slot.isCardPresent()) {
			log.debug("Card added "+slot.getURI());
		} else {
			log.debug("Card removed "+slot.getURI());
		}
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theURI) {
	}
}
