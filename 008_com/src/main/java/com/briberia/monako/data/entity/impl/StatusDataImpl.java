/*
 * Represents a plain status data item: every constructor fixes the data class to STATUS and
 * forwards the remaining arguments to AbstractStatusDataImpl. The class is final and answers false
 * to both the detected and the threshold status checks, setting it apart from the other status
 * kinds.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.spi.StatusRegistry;

/**
 * Implementation of StatusData
 * 
 */
public final class StatusDataImpl  extends AbstractStatusDataImpl {

	public StatusDataImpl(URINode aURI,
			String theId,
			String aFriendlyName, StatusState[] theValidStates,
			Registry theRegistry, String theGroup,
			Data theParent,
			DurationDebouncingValue defaultSetDuration,
			DurationDebouncingValue defaultClearDuration,
			boolean diagnostic,
			boolean xadminVisible) {
		super(aURI,DataClassEnum.STATUS, theId,aFriendlyName, theValidStates, theRegistry,
				theGroup, theParent,defaultSetDuration,
				defaultClearDuration,
				diagnostic,
				xadminVisible);
	}

	/**
	 * Takes the valid states as a single string and a StatusRegistry, and passes null for the
	 * argument after the registry.
	 */
	public StatusDataImpl(URINode aURI,
			String aFriendlyName, String theValidStates,
			StatusRegistry theRegistry,
			boolean diagnostic,
			boolean xadminVisible) {
		super(aURI,DataClassEnum.STATUS, aFriendlyName, theValidStates, theRegistry,null, diagnostic,
				xadminVisible);
	}

	/**
	 * Gives no valid states at all and passes null for the argument after the registry.
	 */
	public StatusDataImpl(URINode aURI,
			String aFriendlyName,
			StatusRegistry theRegistry,
			boolean diagnostic,
			boolean xadminVisible) {
		super(aURI,DataClassEnum.STATUS, aFriendlyName, theRegistry,null, diagnostic,
				xadminVisible);
	}
	@Override
	public boolean isDetectedStatus() {
		return false;
	}
	@Override
	public boolean isThresholdStatus() {
		return false;
	}
	

}
