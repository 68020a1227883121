/*
 * Logs each card update state carried by a frame update state at debug level, keeps no state, and
 * ignores data loss.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.CardUpdateState;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.FrameUpdateState;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Frame update state stub only delivers logs on the update state.
 * 
 */
public class FrameUpdateStateListenerStub implements DataListener {

	private static Log log = LogFactory
			.getLog(FrameUpdateStateListenerStub.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,
	 *      java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		// The cast throws ClassCastException if the listener is bound to data that is not a
		// FrameUpdateState.
		FrameUpdateState frameUpdateState = (FrameUpdateState) theData;
		CardUpdateState[] cardStates = frameUpdateState
				.getCardUpdateStates();
		// The loop walks every card state even when debug is off; the level check only skips
		// building and writing each message.
		for (CardUpdateState cardState: cardStates) {
			if (log.isDebugEnabled()) {
				log.debug("Card state with URI changed: " + cardState.toString());
			}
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
