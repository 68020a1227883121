/*
 * Declares the read-only view of a loudness probe: current and last integrated loudness,
 * short-term and momentary readings, range bounds, dialnorm, target thresholds and several status
 * bytes. Sentinel constants mark values that are invalid or unavailable.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.entity.impl.LoudnessMode;

public interface LoudnessMeasurement extends Probing, ChannelLineupProvider {
    /**
     * There are two distinct dialnorm markers, 0 for unavailable and 127 for invalid, and a float
     * sentinel of -96.4 for loudness.
     */
    int UNAVAILABLE_DIALNORM = 0;
    byte INVALID_LOUDNESS_STATUS = 99;
    float INVALID_LOUDNESS = -96.4f;
    byte INVALID_MOMENTARY_LINEAR = 0;
    byte INVALID_MODE = 4;
    byte INVALID_STATE = 2;
    byte INVALID_DIALNORM = 127;

    byte getCurrentLoudnessTargetStatus();

    byte getCurrentDialnormLoudnessStatus();

    byte getCurrentDialnormTargetStatus();

    byte getLastLoudnessTargetStatus();

    byte getLastDialnormLoudnessStatus();

    byte getLastDialnormTargetStatus();

    /**
     * Raw byte form of the mode, next to the LoudnessMode form from getModeEnum; INVALID_MODE (4)
     * is the sentinel for this byte.
     */
    byte getMode();

    LoudnessMode getModeEnum();

    float getTarget();

    float getCurrentIntegrated();

    float getLastIntegrated();

    float getRange();

    float getRangeHigh();

    float getRangeLow();

    float getShortTerm();

    float getMomentary();

    short getMomentaryLinear();

    float getMomentaryMax();

    byte getStatus();

    int getDialnorm();

    boolean isVideoValid();

    boolean isAudioValid();

    boolean isLoudnessProbeValid();

    abstract byte getShortTermTargetStatus();

    abstract byte getDialnormShortTermStatus();

    abstract byte getDialnormTargetStatus();

    abstract float getTargetUpThreshold();

    abstract float getTargetLowThreshold();
}
