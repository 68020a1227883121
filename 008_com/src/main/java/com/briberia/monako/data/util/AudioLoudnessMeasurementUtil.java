/*
 * Holds one audio stream's dialnorm, loudness, short-term loudness, target and thresholds, and
 * reports byte statuses (0 error, 1 normal, 2 disabled) by checking whether the difference between
 * two levels lies within the low and high thresholds. Setters take raw integers in tenths and
 * store them divided by ten, and a ProfileValue, once attached, overrides the stored expected
 * dialnorm, loudness target or threshold in every getter. Dialnorm arrives as a positive coded
 * value and is negated into normalizedDialnorm, which every dialnorm comparison uses.
 */
package com.briberia.monako.data.util;

import com.briberia.monako.data.bean.profile.ProfileValue;

public class AudioLoudnessMeasurementUtil {
	
	private static final byte ERROR = 0;
	private static final byte NORMAL = 1;
	private static final byte DISABLED = 2;
	//AC3 standard loudness target equivalent to digital domain
	private static final int AC3_LOUDNESS_TARGET = -31;

	//DIALNORM_VALUE
	private int dialnorm = 0x20;
	/**
	 * Stays 0 until setDialnorm receives a value different from the current one.
	 */
	private float normalizedDialnorm = 0f;
	private boolean dialnormValid = true;
	
	//EXPECTED_DIALNORM_VALUE
	private float expectedDialnorm = (float) -27;
	private ProfileValue profileExpectedDialnorm;  

	//LOUDNESS_TARGET_VALUE, defaults to the expected dialnorm
	private float loudnessTarget = expectedDialnorm;
	/**
	 * When non-null this overrides loudnessTarget, which was copied from expectedDialnorm only at
	 * construction, so setExpectedDialnorm never moves it.
	 */
	private ProfileValue profileLoudnessTarget;

	//LOUDNESS_VALUE
	private float loudness = 0;

	//LD_LOWTH_VALUE in 0.1 LKFS
	private float lowerThreshold = -5.4f;
	private ProfileValue profileLowerThreshold;  

	//LD_UPTH_VALUE in 0.1 LKFS
	private float upperThreshold = 2.4f;
	private ProfileValue profileUpperThreshold;  

	//LD_SHORT_TERM_VALUE
	private float shortTerm;
	
	//AC3 data decoded
	private boolean ac3Decoded = false;

	public static final int UNAVAILABLE_DIALNORM = 0;

	/**
	 * Get the Dialnorm value in DD compliant coding, eg -21 LKFS would be 21
	 * @return int 
	 */
	public int getDialnorm() {
		return dialnorm;
	}

	/**
	 * Returns true only when the value changes, and only then recomputes normalizedDialnorm;
	 * setDialnorm(27) gives -27.
	 */
	public boolean setDialnorm(int dialnorm) {
		boolean changed = false;
		if (this.dialnorm != dialnorm) {
			this.dialnorm = dialnorm;
			this.normalizedDialnorm = -this.dialnorm;
			changed = true;
		}
		return changed;
	}

	public boolean isDialnormValid() {
		return dialnormValid;
	}

	public void setDialnormValid(int dialnormValue) {
		// Only the NORMAL code 1 marks the dialnorm valid; 0, 2 or any other code makes the
		// short-term and target dialnorm checks report DISABLED.
		if (dialnormValue == NORMAL) {
			dialnormValid = true;
		} else {
			dialnormValid = false;
		}
	}

	public int getRawLoudnessTarget() {
		return (int)(this.getLoudnessTarget() * 10);
	}

	public float getLoudnessTarget() {
		if(this.profileLoudnessTarget != null) {
			// The profile value takes priority and is read in tenths, so a profile value of -230
			// gives a target of -23.0.
			return this.profileLoudnessTarget.getValue() / 10.0f;
		}
		return loudnessTarget;
	}

	public void setLoudnessTarget(int loudnessTarget) {
		this.loudnessTarget = loudnessTarget / 10.0f;
	}

	public int getRawExpectedDialnorm() {
		return (int)(getExpectedDialnorm() * 10);
	}

	public void setExpectedDialnorm(int expectedDialnorm) {
		this.expectedDialnorm = expectedDialnorm / 10.0f;
	}
	
	public float getExpectedDialnorm() {
		if(this.profileExpectedDialnorm != null) {
			return this.profileExpectedDialnorm.getValue() / 10.0f;
		}
		return expectedDialnorm;
	}

	public void setLoudness(float loudness) {
		this.loudness = loudness;
	}

	public float getLoudness() {
		return loudness;
	}

	public void setLdLowThreshold(int lowerThreshold) {
		this.lowerThreshold = lowerThreshold / 10.0f;
	}

	public float getLdLowThreshold() {
		if(this.profileLowerThreshold != null) {
			return this.profileLowerThreshold.getValue() / 10.0f;
		}
		return lowerThreshold;
	}

	public void setLdUpThreshold(int upperThreshold) {
		this.upperThreshold = upperThreshold / 10.0f;
	}

	public float getLdUpThreshold() {
		if(this.profileUpperThreshold != null) {
			return this.profileUpperThreshold.getValue() / 10.0f;
		}
		return upperThreshold;
	}
	
	public byte getDialnormExpectedStatus(boolean upAndDown) {
		byte status = NORMAL;

		// With dialnorm 31 and expected -27 the delta is -31 - (-27) = -4, which passes the
		// default window -5.4 to 2.4 when upAndDown is true but fails the exact-match test
		// otherwise.
		final float deltaLevelDn = normalizedDialnorm - this.getExpectedDialnorm();

		// Coded values 0 and 0x20 count as no dialnorm and always give ERROR.
		if ((dialnorm == UNAVAILABLE_DIALNORM) || (dialnorm == 0x20)) {
			status = ERROR;
		}
		else {
			if (upAndDown) {
				if (deltaLevelDn < getLdLowThreshold() || deltaLevelDn > getLdUpThreshold()) {
					status = ERROR;
				}
			}
			else {
				if (deltaLevelDn != 0) {
					status = ERROR;
				}
			}
		}
		return status;
	}

	public byte getDialnormLoudnessStatus() {
		// With loudness -24 and dialnorm 27 the delta is -24 - (-27) = 3, above the default upper
		// threshold 2.4, so the result is ERROR.
		final float deltaLevel = loudness - normalizedDialnorm;

		if ((dialnorm == UNAVAILABLE_DIALNORM) || (dialnorm == 0x20)
				|| (deltaLevel < this.getLdLowThreshold()) || (deltaLevel > this.getLdUpThreshold())) {
			return ERROR;
		}
		else {
			return NORMAL;
		}
	}

	public byte getLoudnessExpectedStatus() {
		//0=NOT OK, 1=OK
		final float deltaLevel = loudness - getLoudnessTarget();

		// Measured against the loudness target rather than the dialnorm, so dialnorm codes 0 and
		// 0x20 do not affect this status.
		if ((deltaLevel < getLdLowThreshold()) || (deltaLevel > getLdUpThreshold())) {
			return ERROR;
		}
		else {
			return NORMAL;
		}
	}

	public float getShortTerm() {
		return shortTerm;
	}

	public void setShortTerm(float shortTerm) {
		this.shortTerm = shortTerm;
	}

	public byte getShortTermTargetStatus() {
		final float deltaLevel = shortTerm - getLoudnessTarget();

		if ((deltaLevel < getLdLowThreshold()) || (deltaLevel > getLdUpThreshold())) {
			return ERROR;
		}
		else {
			return NORMAL;
		}
	}

	//Short term vs Dialnorm
	public byte getDialnormShortTermStatus() {
		final float deltaLevel = shortTerm - normalizedDialnorm;

		// An invalid dialnorm returns DISABLED before the window test, and codes 0 and 0x20 are
		// not treated as errors here.
		if (!isDialnormValid()) { 
			return DISABLED;
		}
		else if ((deltaLevel < getLdLowThreshold()) || (deltaLevel > getLdUpThreshold())) {
			return ERROR;
		}
		else {
			return NORMAL;
		}
	}

	public byte getDialnormTargetStatus() {
		if (!isDialnormValid()) {
			return DISABLED;
		}
		else if (normalizedDialnorm != getLoudnessTarget()) {
			return ERROR;
		}
		else {
			return NORMAL;
		}
	}

	public void setProfileExpectedDialnorm(ProfileValue profileExpectedDialnorm) {
		this.profileExpectedDialnorm = profileExpectedDialnorm;
	}

	public void setProfileLoudnessTarget(ProfileValue profileLoudnessTarget) {
		this.profileLoudnessTarget = profileLoudnessTarget;
	}

	public void setProfileLowerThreshold(ProfileValue profileLowerThreshold) {
		this.profileLowerThreshold = profileLowerThreshold;
	}

	public void setProfileUpperThreshold(ProfileValue profileUpperThreshold) {
		this.profileUpperThreshold = profileUpperThreshold;
	}

	public boolean isAc3Decoded() {
		return ac3Decoded;
	}

	public void setAc3Decoded(boolean ac3Decoded) {
		this.ac3Decoded = ac3Decoded;
	}

}
