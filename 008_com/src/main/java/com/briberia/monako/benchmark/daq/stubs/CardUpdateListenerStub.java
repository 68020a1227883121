package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.CardUpdateState;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A listener to the card update state data. It only logs the card update
 * state.
 * 
 */
public class CardUpdateListenerStub 
implements DataListener {

	private static Log log = 
		LogFactory.getLog(CardUpdateListenerStub.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,
	 *      java.lang.Object)
	 */
	public void handle(Data aTheData, Object aTheArgument) {
		// Assumes only CardUpdateState data is delivered; any other type fails the cast.
		CardUpdateState state = (CardUpdateState) aTheData;
		// Logs at info on every update, with no level check.
		log.info(state);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theURI) {
	}
}
