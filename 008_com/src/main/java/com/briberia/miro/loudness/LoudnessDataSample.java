package com.briberia.miro.loudness;

/**
 * Holds the loudness data for several loudness components, stored as percentages of the loudness scale.
 */
public class LoudnessDataSample {

	/** Value used to show an invalid percentage value for a given item, such as short term. */
	public static final float INVALID_PERCENTAGE = -1;
	/** Value used to show an invalid LUFS value for a given item, such as short term. */
	public static final float INVALID_LUFS = 255;

	/** The sample timestamp in milliseconds. */
	private final long timestamp;
	/** The short term loudness percentage value. */
	private final float shortTermValue;
	/** The integrated loudness percentage value. */
	private final float integratedValue;
	/** The target percentage value. */
	private final float targetValue;

	/**
	 * Full constructor that also converts the loudness data based on the selected scale.
	 * 
	 * @param scale the scale to use to convert the data.
	 * @param timestamp the sample's timestamp in milliseconds.
	 * @param shorTermValue the short term loudness in LUFS / LKFS.
	 * @param integratedValue the integrated loudness in LUFS / LKFS.
	 * @param targetValue the target loudness in LUFS / LKFS.
	 */
	public LoudnessDataSample(LoudnessScale scale, long timestamp, float shorTermValue, float integratedValue,
			float targetValue) {
		// Each value is converted separately, so one invalid reading leaves the other two usable.
		this(timestamp, getPercentValue(scale, shorTermValue), getPercentValue(scale, integratedValue),
				getPercentValue(scale, targetValue));
	}

	/**
	 * Auxiliary constructor that does no scale conversion or validation on the loudness values. This constructor holds
	 * the notion that the loudness values are already converted. <strong>Users are responsible for defining a valid
	 * value for the loudness parameters.</strong>
	 * 
	 * @param timestamp the sample's timestamp in milliseconds.
	 * @param shorTermValue the short term loudness between 0 and 100 percent.
	 * @param integratedValue the integrated loudness between 0 and 100 percent.
	 * @param targetValue the target loudness between 0 and 100 percent.
	 */
	public LoudnessDataSample(long timestamp, float shorTermValue, float integratedValue, float targetValue) {
		// Stored as given, with no range check. Values are kept as percentages of the scale used
		// at creation, so they become stale if the scale changes.
		this.timestamp = timestamp;
		this.shortTermValue = shorTermValue;
		this.integratedValue = integratedValue;
		this.targetValue = targetValue;
	}

	/**
	 * Auxiliary method that maps the {@code INVALID_LUFS} value to {@code INVALID_PERCENTAGE} and converts any other
	 * value using the scale.
	 * 
	 * @param scale the current loudness scale.
	 * @param lufsValue the value to convert.
	 * @return the percentage value, or {@code INVALID_PERCENTAGE}.
	 */
	private static float getPercentValue(LoudnessScale scale, float lufsValue) {
		float result = 0;

		// Exact float match on the sentinel. Every other value, even one outside the scale's
		// range, is converted by the scale.
		if (lufsValue == INVALID_LUFS) {
			result = INVALID_PERCENTAGE;
		} else {
			result = scale.getPercent(lufsValue);
		}

		return result;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the short term loudness percentage corresponding to the selected scale.
	 * 
	 * @return the short term percent loudness.
	 */
	public float getShortTermValue() {
		return shortTermValue;
	}

	/**
	 * Tells whether the short term value is valid.
	 * 
	 * @return {@code getShortTermValue() >= 0}
	 */
	public boolean isShortTermValid() {
		// Any negative value counts as invalid, not only INVALID_PERCENTAGE. Zero counts as valid.
		return shortTermValue >= 0;
	}

	/**
	 * Returns the integrated loudness percentage corresponding to the selected scale.
	 * 
	 * @return the integrated percent loudness.
	 */
	public float getIntegratedValue() {
		return integratedValue;
	}

	/**
	 * Tells whether the integrated value is valid.
	 * 
	 * @return {@code getIntegratedValue() >= 0}
	 */
	public boolean isIntegratedValid() {
		return integratedValue >= 0;
	}

	/**
	 * Returns the target percentage corresponding to the selected scale.
	 * 
	 * @return the target percentage.
	 */
	public float getTargetValue() {
		return targetValue;
	}

	/**
	 * Tells whether the target value is valid.
	 * 
	 * @return {@code getTargetValue() >= 0}
	 */
	public boolean isTargetValid() {
		return targetValue >= 0;
	}

}
