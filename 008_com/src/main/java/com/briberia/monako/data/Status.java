package com.briberia.monako.data;

/**
 * Data class cataloguing and decoding status records received from devices.
 */
public interface Status extends StateProperty, ProbingProperty, Calibreable {

	/**
	 * These Strings are compile-time constants, so their values are inlined into every class that
	 * reads them; changing one means recompiling those classes too.
	 */
	String GENERIC_GROUP = "generic";
	/**
	 * Item ids listed with GENERIC_GROUP. They use the same camelCase form as DATA_READY_ID.
	 */
	String CARD_PRESENT_ID = "cardPresent";
	String ON_ERROR_ID = "onError";
	
	/**
	 * This group constant ends in _GROUP_NAME while the generic one ends in _GROUP, though both
	 * hold a plain group id string.
	 */
	String DIAGNOSTIC_GROUP_NAME = "diagnostic";
	/**
	 * Item id listed with DIAGNOSTIC_GROUP_NAME.
	 */
	String DATA_READY_ID = "dataReady";
	
	/** Default from of the state table string for no specific configuration. */
	int DEFAULT_MIN_KEY = 0;
	/** Default to of the state table string for no specific configuration. */
	int DEFAULT_MAX_KEY = 1;
	/**
	 * Default lookup table of values :
	 * "[minKey] normal" [maxKey] "error"
	 */
	String DEFAULT_STATES_STRING = DEFAULT_MIN_KEY+" "+StatusState.LEVEL_NORMAL_TAG+","+DEFAULT_MAX_KEY+" "+StatusState.LEVEL_ERROR_TAG;
	/** The parsed-equivalent of the string. Array of 2 elements. */
	StateValue[] DEFAULT_LOOKUP = StateValue.parseStates(DEFAULT_STATES_STRING);
	/** Default value of a parameter with no specific configuration. */
	StateValue DEFAULT = new StateValue(StatusState.LEVEL_UNKNOWN.getValue(), StatusState.LEVEL_UNKNOWN.name());
	/** Default 2 states, 'normal' and 'error' */
	StatusState[] DEFAULT_STATES = StatusState.parseStates(DEFAULT_STATES_STRING);
	
	/**
	 * Returns the exact high/low/etc level indicated by this status, eg. 'LEVEL_WARNING'.
	 * Whenever some state names are applied, we expect some {@link StatusState} instances to be returned.
	 * @return The state name or {@link StatusState#LEVEL_UNKNOWN}.
	 */
	StatusState getStatusState();
	
	/**
	 * Indicates if the parameter's type is text or not.
	 * @return True or false.
	 */
	boolean isTextual();
	
	/**
	 * Returns the state value, eg. 0, 1, etc.
	 * @return This status state value.
	 */
	int getStateValue();
	
	/**
	 * The name of the state, extracted from the decoded state names.
	 * @return The state name or null.
	 */
	String getStateName();

	/*
	 * Retrieves a StatusState instance from its byte id.
	 * @param stateValue The state value integer identifier.
	 * @return A StatusState instance or null.
	 */
	StatusState getStatusState(int stateValue);
	
	/**
	 * Returns the list of valid states fro this Status object.
	 * @return An array of valid states.
	 */
	StatusState[] getValidStates();
	
	/**
	 * Tells whether or not the parameter state corresponds to a valid state (ie. present in the valid states list).
	 * @param state The state to verify.
	 * @return Whether or not state is valid.
	 */
	boolean isValidState(StatusState state);
	
	/**
	 * Tells if this status object is a detected status. An example of detected status is a SDI
	 * video signal format.
	 * @return Whether or not is is detected status object.
	 */
	boolean isDetectedStatus();
	/**
	 * Tells if this status object is a diagnostic status. An example of diagnostic status is a SDI
	 * video missing.
	 * @return Whether or not is is diagnostic status object.
	 */
	boolean isDiagnosticStatus();
	/**
	 * Tells if this status object is a threshold status. An exammple of threshold status is a audio filter.
	 * @return Whether or not is is threshold status object.
	 */
	boolean isThresholdStatus();
	
	/**
	 * Retrieves the timecode associated with the status record.
	 * @return The timecode associated with the status record.
	 * The timecode will be in a packed BCD format.
	 */
	long getPackedTimecode();
	
	/**
	 * Returns the timeout duration in second for alarm delayed triggering.
	 * @return Duration for delayed triggering in second
	 */
	int getDebouncingDuration();
	
	/**
	 * Returns the timeout duration in second for alarm unlatching.
	 * @return Timeout duration for alarm unlatching in second
	 */
	int getDebouncingLatch();
}
