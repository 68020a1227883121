package com.briberia.adapters.agent.kalypso;

import com.briberia.adapters.agent.kayenne.KayenneURIGenerator;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

/**
 * A representation of a source element.
 */
class Source implements Serializable {
	/**
	 * The URI that corresponds to the source label state field
	 */
	private final String SOURCE_LABEL_URI;

	/**
	 * An array of 6 Strings that correspond to the tally indicator state fields.
	 */
	private final String[] TALLY_URI = new String[6];

	/**
	 * The state fields that correspond to each tally indicator state URI.
	 */
	private boolean[] tallyState = new boolean[6];

	/**
	 * Initialization state of the tally state fields.
	 */
	private boolean[] tallyInitSent = new boolean[6];

	/**
	 * The value of the source label state field.
	 */
	private String sourceLabel;

	/**
	 * An instance of an AlarmDispatcher which is used to propagate state changes.
	 */
	private AlarmDispatcher alarmDispatcher;

	/**
	 * Constructor which creates the URI map for state fields associated with
	 * this instance of Source.
	 * 
	 * @param baseURI The &quot;$(UnitName)&quot; value. Also used as the URI 
	 * prefix.
	 * @param press The input index. PP
	 * @param alarmDispatcher The AlarmDispatcher which should be used for state 
	 * alarm propagation.
	 */
	public Source(String baseURI, int press, AlarmDispatcher alarmDispatcher) {
		// A null dispatcher is allowed. State is still tracked without it.
		this.alarmDispatcher = alarmDispatcher;

		SOURCE_LABEL_URI = KayenneURIGenerator.getInstance().getURI(baseURI, press, KayenneURIGenerator.SOURCE_LABEL);

		// The TALLY_URI slot at each index is built from KayenneURIGenerator.TALLY at the same
		// index, so both arrays must stay 6 long.
		for (int tallyIndex = 0; tallyIndex < TALLY_URI.length; tallyIndex++) {
			TALLY_URI[tallyIndex] = KayenneURIGenerator.getInstance().getURI(baseURI, press, KayenneURIGenerator.TALLY[tallyIndex]);			
		}
	}
	/**
	 * Constructor which creates the URI map for state fields associated with
	 * this instance of Source. Includes the suite id. 
	 * 
	 * @param baseURI The &quot;$(UnitName)&quot; value. Also used as the URI 
	 * prefix.
	 * @param press The input index. PP
	 * @param alarmDispatcher The AlarmDispatcher which should be used for state 
	 * alarm propagation.
	 * @param suiteId The suite id which specifies which suite we are
	 * working with. SS
	 */
	public Source(String baseURI, int press, AlarmDispatcher alarmDispatcher, int suiteId) {
		this.alarmDispatcher = alarmDispatcher;

		SOURCE_LABEL_URI = KayenneURIGenerator.getInstance().getURI(baseURI, press, KayenneURIGenerator.SOURCE_LABEL, suiteId);

		// The suite id becomes part of every URI, so the same press number in different suites
		// gives distinct URIs.
		for (int tallyIndex = 0; tallyIndex < TALLY_URI.length; tallyIndex++) {
			TALLY_URI[tallyIndex] = KayenneURIGenerator.getInstance().getURI(baseURI, press, KayenneURIGenerator.TALLY[tallyIndex], suiteId);			
		}
	}

	/**
	 * Sets the state field value associated with the given tally ID 
	 * 
	 * @param state The new boolean value for the tally indicator
	 * @param tallyID The state field ID
	 */
	public void setTally(boolean state, int tallyID) {
		// tallyID must be 0 to 5. The first call always dispatches, even for false, because
		// tallyState starts false and would otherwise hide an initial false.
		if (!tallyInitSent[tallyID] || tallyState[tallyID] != state) {
			if (alarmDispatcher != null) {
				// true and false are sent as two fixed integer values, not as a boolean.
				alarmDispatcher.dispatch(TALLY_URI[tallyID], state ? 30 : 10);
			}
			tallyState[tallyID] = state;
			tallyInitSent[tallyID] = true;
		}
	}

	/**
	 * Returns the state value of a tally state field for the given tallyID
	 * 
	 * @param tallyID The tally id to key the state variable
	 * @return
	 */
	public boolean getTally(int tallyID) {
		// Before any setTally call, this returns false.
		return tallyState[tallyID];
	}

	/**
	 * Sets the state field associated with the source label
	 * 
	 * @param val The new value for the source label state field
	 */
	public void setSourceLabel(String val) {
		// A null sourceLabel forces a dispatch. Passing null for val stores null, so the next call
		// dispatches again.
		if (sourceLabel == null || !sourceLabel.equals(val)) {
			if (alarmDispatcher != null) {
				alarmDispatcher.dispatch(SOURCE_LABEL_URI, val);
			}
			sourceLabel = val;
		}
	}

	/**
	 * Returns the source label state variable 
	 * 
	 * @return The value of the source label state variable
	 */
	public String getSourceLabel() {
		return sourceLabel;
	}
}
