package com.briberia.adapters.agent.kalypso;

import com.briberia.adapters.agent.kayenne.KayenneURIGenerator;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

/**
 * A representation of an output element.
 */
class Output implements Serializable {
	/**
	 * The maximum number of output label levels.
	 */
	public static final int MAX_LABEL_LEVELS = 4;

	/**
	 * An array of Strings which defines the URI for each label level that
	 * pertains to this output element.
	 */
	private final String[] OUTPUT_URI = new String[MAX_LABEL_LEVELS];

	/**
	 * An array of Strings which defines the values of the label levels that
	 * pertain to this output element.
	 */
	private String[] output = new String[MAX_LABEL_LEVELS];

	/**
	 * An instance of an AlarmDispatcher which is used to propagate state changes.
	 */
	private AlarmDispatcher alarmDispatcher;
	/**
	 * Constructor that sets up the internal attributes. 
	 * 
	 * @param baseURI The &quot;$(UnitName)&quot; value. Also used as the URI 
	 * prefix.
	 * @param output The output index. NN
	 * @param alarmDispatcher The AlarmDispatcher which should be used for state 
	 * alarm propagation.
	 */
	public Output(String baseURI, int output, AlarmDispatcher alarmDispatcher) {
		// A null dispatcher is allowed. Values are then stored but not sent.
		this.alarmDispatcher = alarmDispatcher;

		// One URI is built per label level, for levels 0 to MAX_LABEL_LEVELS - 1.
		for (int x = 0; x < MAX_LABEL_LEVELS; x++) {
			OUTPUT_URI[x] = KayenneURIGenerator.getInstance().getURI(baseURI, output, x, KayenneURIGenerator.OUTPUT_LABEL);
		}
	}
	/**
	 * Set the output state field value
	 * 
	 * @param level The label level which is to receive the new value.
	 * @param val The new String value.
	 */
	public void setOuput(int level, String val) {
		// Level must be in 0 to MAX_LABEL_LEVELS - 1. The first value for a level is always sent,
		// and after that only changes are sent. The dispatch happens before the store.
		if (output[level] == null || !output[level].equals(val)) {
			if (alarmDispatcher != null) {
				alarmDispatcher.dispatch(OUTPUT_URI[level], val);
			}
			output[level] = val;
		}
	}
}
