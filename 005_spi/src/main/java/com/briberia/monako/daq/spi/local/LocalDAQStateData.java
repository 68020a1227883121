package com.briberia.monako.daq.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQStateData;
import com.briberia.monako.daq.spi.DAQStatesEnum;
import com.briberia.monako.data.entity.impl.ApplicationStateDataImpl;
import com.briberia.monako.data.spi.DataRegistry;

/**
 * The local DAQ state as a data of the data registry: listeners bound to its URI are notified on
 * every state change.
 */
final class LocalDAQStateData extends ApplicationStateDataImpl implements DAQStateData {

	/**
	 * The current DAQ state.
	 */
	private volatile DAQStatesEnum state = DAQStatesEnum.UNKNOWN;

	/**
	 * Creates the state data and puts it in the given registry.
	 */
	LocalDAQStateData(URINode aURI, DataRegistry theRegistry) {
		super(aURI, ID, FRIENDLY_NAME, theRegistry);
		theRegistry.putData(this);
	}

	public DAQStatesEnum getState() {
		return state;
	}

	/**
	 * Sets the state and notifies the listeners of this data.
	 */
	void setState(DAQStatesEnum aState) {
		final DAQStatesEnum previous = this.state;
		this.state = aState;
		setTimestamp(System.currentTimeMillis());
		setChanged();
		notifyListeners(previous);
	}

}
