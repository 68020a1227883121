package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.DetectedStatusData;
import com.briberia.monako.data.spi.StatusRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Included log message when state has changed.
 */
public final class DetectedStatusDataImpl extends AbstractStatusDataImpl implements DetectedStatusData
{
	private static Log log = LogFactory.getLog(DetectedStatusDataImpl.class);

	/**
	 * This starts as unknown, so the first logged change reads from LEVEL_UNKNOWN.
	 */
	StatusState previous = StatusState.LEVEL_UNKNOWN;

    /**
     * Constructor of a DetectedStatusDataImpl.
     * @param aURI
     * @param theId
     * @param aFriendlyName
	 * @param theValidStates
	 * @param theRegistry The registry associated to this data
     * @param theParent
     */
    public DetectedStatusDataImpl(URINode aURI, String theId, String aFriendlyName, StatusState[] theValidStates, StatusRegistry theRegistry, String theGroup, Data theParent, DurationDebouncingValue defaultSetDuration, DurationDebouncingValue defaultClearDuration, boolean xadminVisible)
    {
        // by default, do not use filter
		super(aURI, DataClassEnum.DETECTED_STATUS, theId, aFriendlyName, theValidStates, theRegistry, theGroup, theParent, defaultSetDuration, defaultClearDuration, false, xadminVisible);
	}

	public DetectedStatusDataImpl(URINode aURI, String aFriendlyName, String theValidStates, StatusRegistry theRegistry, boolean xadminVisible)
	{
		// by default, do not use filter
		super(aURI, DataClassEnum.DETECTED_STATUS, aFriendlyName, theValidStates, theRegistry, null, false, xadminVisible);
	}

    /**
     * Constructor using valid states from enum
     * @param aURI
     * @param aFriendlyName
     * @param theRegistry
     */
    public DetectedStatusDataImpl(URINode aURI, String aFriendlyName, StatusRegistry theRegistry, boolean xadminVisible)
    {
        // by default, do not use filter
		super(aURI, DataClassEnum.DETECTED_STATUS, aFriendlyName, theRegistry, null, false, xadminVisible);
    }


	@Override
	public final void setState(StatusState theState)
	{
		super.setState(theState);

		// The message is logged only when the changed flag is set after the update. The "from"
		// state is the one given to the previous call, starting from LEVEL_UNKNOWN.
		if (log.isInfoEnabled() && hasChanged())
			log.info("Detected status with URI '" + getURI() + "' changed from " + previous.getName() + " to " + theState.getName());
		// This is updated on every call, even when nothing changed, so it always holds the last
		// requested state rather than the last logged one.
		previous = theState;
	}

    @Override
    public final boolean isDetectedStatus()
    {
        return true;
    }

    @Override
    public final boolean isThresholdStatus()
    {
        return false;
    }

}
