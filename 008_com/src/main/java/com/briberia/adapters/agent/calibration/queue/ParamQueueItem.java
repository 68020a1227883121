/*
 * Holds one calibration parameter: a key, a numeric value and a unit, all final.
 * ParamDatabaseDataSink uses the key as the bean UUID.
 */
package com.briberia.adapters.agent.calibration.queue;

public class ParamQueueItem {
	private final String uid;
	private final double value;
	private final String unit;

	public ParamQueueItem(String uid, double value, String unit) {
		this.uid = uid;
		this.value = value;
		this.unit = unit;
	}

	public String getKey() {
		return uid;
	}

	public double getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
