package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.reflect.AccessorsUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.ChannelLineupProvider;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.LoudnessMeasurement;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.DiscreteChannelIdentifier;
import com.briberia.monako.data.util.AudioLoudnessMeasurementUtil;

import java.util.Map;

/**
 * A data model of a loudness measurement
 *
 */
public class LoudnessMeasurementDataImpl extends AbstractProbingData implements LoudnessMeasurementData {

    private static final String EXPECTED_DIALNORM_CALIBRATION = "ExpectedDialnorm";
    private static final String CHANNEL_LINEUP_FRONT_CALIBRATION = "ChannelLineupFront";
    private static final String CHANNEL_LINEUP_REAR_CALIBRATION = "ChannelLineupRear";
    private static final String TARGET_CALIBRATION = "target";
    private static final String TARGET_LOW_THRESHOLD_CALIBRATION = "targetLowThreshold";
    private static final String TARGET_UP_THRESHOLD_CALIBRATION = "targetUpThreshold";
    private static final String MODE_CALIBRATION = "modeCal";

    /**
     * Utility methods that calculate the audio loudness measurement
     */
    private final AudioLoudnessMeasurementUtil currentAudioLoudness;
    /**
     * Holds the previous task's result next to the live one in currentAudioLoudness, and receives
     * the same calibrations.
     */
    private final AudioLoudnessMeasurementUtil lastAudioLoudness;
    private final boolean embedded;

    /**
     * Fields carrying the related loudness state
     */
    private byte mode = 4;
    /**
     * When non-null, this replaces the calibrated mode in getMode.
     */
    private ProfileValue profileMode;
    private byte rawAc3Decoded = 0;
    private boolean ac3Decoded = false;
    private int audioFormat = 4;
    private byte status;
    private float momentary;
    private float momentaryMax;
    private short momentaryLinear;
    private float lra;
    private float lraHigh;
    private float lraLow;
    private boolean videoValid = true;
    private boolean audioValid = true;
    private boolean loudnessProbeValid = true;
    /**
     * The default -1 sets every byte to 0xFF, so until a lineup or profile is applied every
     * location maps to no input channel.
     */
    private int channelLineupFront = -1;
    private ProfileValue profileChannelLineupFront;
    private int channelLineupRear = -1;
    private ProfileValue profileChannelLineupRear;

    /**
     * Constructor
     *
     * @param theURI         Given data URI
     * @param theId          Given data ID
     * @param aFriendlyName  Given data friendly name
     * @param aWriter        Given data writer
     * @param theRegistry    Given data registry
     */
    public LoudnessMeasurementDataImpl(URINode theURI, String theId, String aFriendlyName,
            Writer aWriter, DataRegistry theRegistry) {
        super(theURI, DataClassEnum.LOUDNESS_MEASUREMENT, theId, aFriendlyName, null,
              aWriter, theRegistry, null);

        currentAudioLoudness = new AudioLoudnessMeasurementUtil();
        lastAudioLoudness = new AudioLoudnessMeasurementUtil();

        embedded = ((Object) theURI).toString().matches("miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/av(\\d+)/LEQ\\d+");
    }

    /**
     * @return the current task loudness target calibration (LKfs)
     */
    @Override
    public float getTarget() {
        return currentAudioLoudness.getLoudnessTarget();
    }

    /**
     * @param expected the current task loudness target calibration (LKfs)
     */
    @Override
    public void setTarget(final int expected) {
        // Every calibration is written to both utilities so that last-task statuses are judged
        // against the same targets as the live ones. Getters read only the current one.
        currentAudioLoudness.setLoudnessTarget(expected);
        lastAudioLoudness.setLoudnessTarget(expected);
    }

    /**
     * @param expected the current task dialnorm target calibration, stored multiplied by 10
     */
    @Override
    public void setExpectedDialnorm(final int expected) {
        // Stored scaled by ten, so an expected dialnorm of 24 is held as 240.
        currentAudioLoudness.setExpectedDialnorm(expected * 10);
        lastAudioLoudness.setExpectedDialnorm(expected * 10);
    }

    /**
     * @param lowerThreshold the current task loudness lower threshold target calibration (LKfs)
     */
    @Override
    public void setTargetLowThreshold(final int lowerThreshold) {
        currentAudioLoudness.setLdLowThreshold(lowerThreshold);
        lastAudioLoudness.setLdLowThreshold(lowerThreshold);
    }

    /**
     * @return the current task loudness lower threshold target
     * calibration (LKfs)
     */
    @Override
    public float getTargetLowThreshold() {
        return currentAudioLoudness.getLdLowThreshold();
    }

    /**
     * @param upperThreshold the current task loudness higher threshold target calibration (LKfs)
     */
    @Override
    public void setTargetUpThreshold(final int upperThreshold) {
        currentAudioLoudness.setLdUpThreshold(upperThreshold);
        lastAudioLoudness.setLdUpThreshold(upperThreshold);
    }

    /**
     * @return the current task loudness higher threshold target
     * calibration (LKfs)
     */
    @Override
    public float getTargetUpThreshold() {
        return currentAudioLoudness.getLdUpThreshold();
    }

    /**
     * @return get the current state of the live dialnorm threshold target
     */
    @Override
    public byte getCurrentDialnormTargetStatus() {
        // Dialnorm statuses need both valid readings and a valid dialnorm. The plain loudness
        // status below needs only valid readings.
        if (this.isLoudnessValid() && currentAudioLoudness.isDialnormValid()) {
            return currentAudioLoudness.getDialnormExpectedStatus(false);
        } else {
            // Returned in place of any status when the condition above fails.
            return 99;
        }
    }

    /**
     * @return get the current state of the live dialnorm loudness
     *         threshold target
     */
    @Override
    public byte getCurrentDialnormLoudnessStatus() {
        if (this.isLoudnessValid() && currentAudioLoudness.isDialnormValid()) {
            return currentAudioLoudness.getDialnormLoudnessStatus();
        } else {
            return 99;
        }
    }

    /**
     * @return get the current state of the live not dialnorm
     *         threshold target
     */
    @Override
    public byte getCurrentLoudnessTargetStatus() {
        if (this.isLoudnessValid()) {
            return currentAudioLoudness.getLoudnessExpectedStatus();
        } else {
            return 99;
        }
    }

    /**
     * @return get the last state of the dialnorm threshold target
     */
    @Override
    public byte getLastDialnormTargetStatus() {
        if (this.isLoudnessValid() && lastAudioLoudness.isDialnormValid()) {
            return lastAudioLoudness.getDialnormExpectedStatus(false);
        } else {
            return 99;
        }
    }

    /**
     * @return get the last state of the last dialnorm loudness
     *         threshold target
     */
    @Override
    public byte getLastDialnormLoudnessStatus() {
        if (this.isLoudnessValid() && lastAudioLoudness.isDialnormValid()) {
            return lastAudioLoudness.getDialnormLoudnessStatus();
        } else {
            return 99;
        }
    }

    /**
     * @return get the last state of the last not dialnorm
     *         threshold target
     */
    @Override
    public byte getLastLoudnessTargetStatus() {
        if (this.isLoudnessValid()) {
            return lastAudioLoudness.getLoudnessExpectedStatus();
        } else {
            return 99;
        }
    }

    /**
     * @param audioFormat Audio format
     */
    @Override
    public void setAudioFormat(int audioFormat) {
        // Unlike setAc3Decoded, a format change refreshes the utilities but does not mark the data
        // changed.
        if (this.audioFormat != audioFormat) {
            this.audioFormat = audioFormat;
            currentAudioLoudness.setAc3Decoded(this.isDecodedAc3());
            lastAudioLoudness.setAc3Decoded(this.isDecodedAc3());
        }
    }

    /**
     * @param mode Mode
     */
    @Override
    public void setModeCal(final int mode) {
        // Legacy mode numbers are converted once on write and kept as a byte.
        this.mode = (byte) LoudnessMode.convertLegacyMode(mode);
    }

    /**
     * @return the currently selected mode of the probe
     */
    @Override
    public byte getMode() {
        if (this.isLoudnessValid()) {
            // A profile mode overrides the calibrated mode. It is converted on every read because
            // the profile holds the raw, possibly legacy, value.
            if (profileMode != null) {
                return (byte) LoudnessMode.convertLegacyMode(profileMode.getValue());
            }
            return mode;
        } else {
            // The same value is returned whenever readings are not valid, whatever mode is
            // configured or in the profile.
            return 4;
        }
    }

    /**
     * @return the currently selected mode of the probe
     */
    @Override
    public LoudnessMode getModeEnum() {
        // Built from getMode, so invalid readings map to the fallback mode's enum.
        return LoudnessMode.getMode(this.getMode());
    }

    /**
     * @return true if loudness readings are valid
     */
    private boolean isLoudnessValid() {
        // Readings count only when video, audio and the probe are all valid and the format is
        // known. AC3 also needs the decoded flag, and any format not listed makes every reading
        // fall back to its default value.
        if (videoValid && audioValid && loudnessProbeValid) {
            switch (AudioData.AudioFormat.getAudioFormat(audioFormat)) {
                case AC3:
                    return ac3Decoded;
                case MPEG1L1:
                case MPEG1L2:
                case MPEG1L3:
                case MPEG2L1:
                case MPEG2L2:
                case MPEG2L3:
                case PCM:
                case AAC:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @return true only if the format is AC3 and it is decoded
     */
    private boolean isDecodedAc3() {
        // Returns true only for AC3 with the decoded flag set. Every other format reports false,
        // so the utilities treat it as not AC3-decoded.
        switch (AudioData.AudioFormat.getAudioFormat(audioFormat)) {
            case AC3:
                return ac3Decoded;
            case MPEG1L1:
            case MPEG1L2:
            case MPEG1L3:
            case MPEG2L1:
            case MPEG2L2:
            case MPEG2L3:
            case PCM:
            case AAC:
                return false;
            default:
                return false;
        }
    }

    /**
     * @return true if the current loudness mode require LRA range computing
     */
    private boolean isRangeSupported() {
        // getMode already returns the fallback mode when readings are invalid, so this answer
        // depends on the same validity checks.
        if (LoudnessMode.getMode(this.getMode()).isRangeSupported()) {
            return true;
        }
        return false;
    }

    /**
     * @param ac3Decoded set when the AC-3 is decoded
     */
    @Override
    public void setAc3Decoded(final byte ac3Decoded) {
        if (this.rawAc3Decoded != ac3Decoded) {
            this.rawAc3Decoded = ac3Decoded;
            // Only a raw value of exactly 1 counts as decoded, so any other nonzero byte is
            // treated as not decoded.
            this.ac3Decoded = this.rawAc3Decoded == 1;
            // Both utilities must see the new flag, or current and last statuses would be computed
            // under different AC3 states.
            currentAudioLoudness.setAc3Decoded(this.isDecodedAc3());
            lastAudioLoudness.setAc3Decoded(this.isDecodedAc3());
            setChanged();
        }
    }

    /**
     * @return the current task integrated loudness
     */
    @Override
    public float getCurrentIntegrated() {
        if (this.isLoudnessValid()) {
            return currentAudioLoudness.getLoudness();
        } else {
            return -96.4F;
        }
    }

    /**
     * @return the last task integrated loudness
     */
    @Override
    public float getLastIntegrated() {
        if (this.isLoudnessValid()) {
            return lastAudioLoudness.getLoudness();
        } else {
            return -96.4F;
        }
    }

    /**
     * @return EBU Recommendation R128 (LRA = Loudness Range)
     */
    @Override
    public float getRange() {
        // Range values also need a mode that supports range, so a valid signal in such a mode
        // still returns the default value.
        if (this.isLoudnessValid() && this.isRangeSupported()) {
            return lra;
        } else {
            return -96.4F;
        }
    }

    /**
     * @return EBU Recommendation R128
     *         (LRA = Loudness Range - Upper Threshold)
     */
    @Override
    public float getRangeHigh() {
        if (this.isLoudnessValid() && this.isRangeSupported()) {
            return lraHigh;
        } else {
            return -96.4F;
        }    }

    /**
     * @return EBU Recommendation R128
     *         (LRA = Loudness Range - Lower Threshold)
     */
    @Override
    public float getRangeLow() {
        if (this.isLoudnessValid() && this.isRangeSupported()) {
            return lraLow;
        } else {
            return -96.4F;
        }    }

    /**
     * @return the current short term loudness value (LKfs)
     */
    @Override
    public float getShortTerm() {
        if (this.isLoudnessValid()) {
            return currentAudioLoudness.getShortTerm();
        } else {
            return -96.4F;
        }    }

    /**
     * @return the current momentary loudness value
     */
    @Override
    public float getMomentary() {
        if (this.isLoudnessValid()) {
            return momentary;
        } else {
            return -96.4F;
        }    }

    /**
     * @return current linear momentary loudness value
     */
    @Override
    public short getMomentaryLinear() {
        if (this.isLoudnessValid()) {
            return momentaryLinear;
        } else {
            return 0;
        }
    }

    /**
     * @return current maximum momentary loudness value
     */
    @Override
    public float getMomentaryMax() {
        if (this.isLoudnessValid()) {
            return momentaryMax;
        } else {
            return -96.4F;
        }
    }

    /**
     * @return the status of this segment loudness
     */
    @Override
    public byte getStatus() {
        if (this.isLoudnessValid()) {
            return status;
        } else {
            return 2;
        }
    }

    /**
     * @return the current dialnorm
     */
    @Override
    public int getDialnorm() {
        // Unlike the other getters, this checks only dialnorm validity, so it can return a
        // dialnorm while video, audio or the probe is invalid.
        if (currentAudioLoudness.isDialnormValid()) {
            return currentAudioLoudness.getDialnorm();
        } else {
            return 127;
        }
    }

    /**
     * The segment count is accepted and discarded, and no field holds it.
     */
    @Override
    public void setSegCount(short segCount) {
        // Ignore
    }

    /**
     * @param status the status to be set
     */
    @Override
    public void setStatus(final byte status) {
        // This setter and the other plain setters below do not call setChanged. Only momentary,
        // short term, the validity flags, the lineups and the AC3 flag mark the data changed.
        this.status = status;
    }

    /**
     * @param momentary the momentary Loudness value to be set
     */
    @Override
    public void setMomentary(final float momentary) {
        // The data is marked changed only when the value actually differs, so repeated identical
        // updates raise no notification.
        if (this.momentary != momentary) {
            this.momentary = momentary;
            setChanged();
        }
    }

    /**
     * @param momentaryLinear the linear momentary Loudness value to be set
     */
    @Override
    public void setMomentaryLinear(final short momentaryLinear) {
        this.momentaryLinear = momentaryLinear;
    }

    /**
     * @param momentaryMax the momentary Max value to be set
     */
    @Override
    public void setMomentaryMax(float momentaryMax) {
        this.momentaryMax = momentaryMax;
    }

    /**
     * @param shortTerm the short term Loudness value to be set
     */
    @Override
    public void setShortTerm(final float shortTerm) {
        // Short term is held in the current utility rather than in a field here, and it is
        // compared first for the same reason.
        if (currentAudioLoudness.getShortTerm() != shortTerm) {
            currentAudioLoudness.setShortTerm(shortTerm);
            setChanged();
        }
    }

    /**
     * @param integrated the integrated loudness value to be set
     */
    @Override
    public void setCurrentIntegrated(final float integrated) {
        currentAudioLoudness.setLoudness(integrated);
    }

    /**
     * @param dialnorm the dialnorm value
     */
    @Override
    public void setCurrentDialnorm(final short dialnorm) {
        currentAudioLoudness.setDialnorm(dialnorm);
    }

    /**
     * @param valid the dialnorm valid value
     */
    @Override
    public void setCurrentDialnormValid(final byte valid) {
        currentAudioLoudness.setDialnormValid(valid);
    }

    /**
     * @param lra the LRA (Loudness Range) to be set
     */
    @Override
    public void setLra(final float lra) {
        this.lra = lra;
    }

    /**
     * @param high the LRA High (Loudness Range)
     */
    @Override
    public void setLraHigh(final float high) {
        this.lraHigh = high;
    }

    /**
     * @param low the LRA Low (Loudness Range)
     */
    @Override
    public void setLraLow(final float low) {
        this.lraLow = low;
    }

    /**
     * @param lastIntegrated the last integrated value to be set
     */
    @Override
    public void setLastIntegrated(final float lastIntegrated) {
        lastAudioLoudness.setLoudness(lastIntegrated);
    }

    /**
     * @param dialnorm the last dialnorm
     */
    @Override
    public void setLastDialnorm(final short dialnorm) {
        lastAudioLoudness.setDialnorm(dialnorm);
    }

    /**
     * @param valid the last dialnorm valid
     */
    @Override
    public void setLastDialnormValid(final byte valid) {
        lastAudioLoudness.setDialnormValid(valid);
    }

    /**
     * @return true when video signal is valid
     */
    @Override
    public boolean isVideoValid() {
        return videoValid;
    }

    /**
     * @return true when audio signal is valid
     */
    @Override
    public boolean isAudioValid() {
        return audioValid;
    }

    /**
     * @param videoValid set video valid or not
     */
    @Override
    public void setVideoValid(final boolean videoValid) {
        if (this.videoValid != videoValid) {
            this.videoValid = videoValid;
            this.setChanged();
        }
    }

    /**
     * @param audioValid set audio valid or not
     */
    @Override
    public void setAudioValid(final boolean audioValid) {
        if (this.audioValid != audioValid) {
            this.audioValid = audioValid;
            this.setChanged();
        }
    }

    @Override
    public boolean isLoudnessProbeValid() {
        return this.loudnessProbeValid;
    }

    @Override
    public void setLoudnessProbeValid(boolean loudnessProbeValid) {
        if (this.loudnessProbeValid != loudnessProbeValid) {
            this.loudnessProbeValid = loudnessProbeValid;
            this.setChanged();
        }
    }

    /**
     * @param location the current location
     * @return the channel id configured in the lineup for the given location
     */
    private byte getChannelLineupValue(AudioChannelSpaceLocation location) {
        switch (location) {
            case LEFT:
                // The lineups pack one channel id per byte. Front holds LEFT, RIGHT, CENTER and
                // LOW_FREQUENCY_EFFECT from the low byte up, and rear holds LEFT_SURROUND,
                // RIGHT_SURROUND, LEFT_BACK_SURROUND and RIGHT_BACK_SURROUND the same way. For
                // example, front 0x04030201 gives LEFT 1, RIGHT 2, CENTER 3 and
                // LOW_FREQUENCY_EFFECT 4.
                return (byte)(this.getChannelLineupFront() & 0xFF);
            case RIGHT:
                return (byte)((this.getChannelLineupFront() >> 8) & 0xFF);
            case CENTER:
                return (byte)((this.getChannelLineupFront() >> 16) & 0xFF);
            case LOW_FREQUENCY_EFFECT:
                return (byte)((this.getChannelLineupFront() >> 24) & 0xFF);
            case LEFT_SURROUND:
                return (byte)(this.getChannelLineupRear() & 0xFF);
            case RIGHT_SURROUND:
                return (byte)((this.getChannelLineupRear() >> 8) & 0xFF);
            case LEFT_BACK_SURROUND:
                return (byte)((this.getChannelLineupRear() >> 16) & 0xFF);
            case RIGHT_BACK_SURROUND:
                return (byte)((this.getChannelLineupRear() >> 24) & 0xFF);
            default:
                return -1;
        }
    }

    /**
     * @param lineupFront front lineup
     */
    @Override
    public void setChannelLineupFront(final int lineupFront) {
        if (this.channelLineupFront != lineupFront) {
            this.channelLineupFront = lineupFront;
            this.setChanged();
        }
    }

    /**
     * @return front lineup, taken from the profile when one is applied
     */
    private int getChannelLineupFront() {
        // A profile lineup, when present, replaces the configured one without overwriting it.
        // Clearing the profile brings the configured value back.
        if (profileChannelLineupFront != null) {
            return profileChannelLineupFront.getValue();
        }
        return this.channelLineupFront;
    }

    /**
     * @param lineupRear rear lineup
     */
    @Override
    public void setChannelLineupRear(final int lineupRear) {
        if (this.channelLineupRear != lineupRear) {
            this.channelLineupRear = lineupRear;
            this.setChanged();
        }
    }

    /**
     * @return rear lineup, taken from the profile when one is applied
     */
    private int getChannelLineupRear() {
        if (profileChannelLineupRear != null) {
            return profileChannelLineupRear.getValue();
        }
        return this.channelLineupRear;
    }

    /**
     * Always true, so callers always take the lineup from getInputChannel.
     */
    @Override
    public boolean isProgramConfigPresent() {
        return true;
    }

    @Override
    public DiscreteChannelIdentifier getInputChannel(final int programId, final AudioChannelSpaceLocation location) {
        // Widening the byte keeps its sign, so a lineup byte of 0x80 to 0xFF arrives here as a
        // negative number and the location reports no channel.
        int channelId = getChannelLineupValue(location);
        if (channelId < 0) {
            return null;
        } else {
            return DiscreteChannelIdentifier.getDiscreteChannelIdentifierById(channelId);
        }
    }

    @Override
    public URINode getAesURI(int aes) {
        if (embedded) {
            // The id is built under the parent's URI. With aes 2, an embedded measurement names
            // "ea2" and any other names "au2".
            return URIManager.getURIEncoder().encodeURIEntityId(this.getParent().getURI(), "ea" + aes);
        } else {
            return URIManager.getURIEncoder().encodeURIEntityId(this.getParent().getURI(), "au" + aes);
        }
    }

    @Override
    public ChannelLineupProvider.ChannelLineupProviderSource getChannelLineupProviderSource() {
        // The lineup always comes from user configuration, whether set by calibration or by
        // profile.
        return ChannelLineupProvider.ChannelLineupProviderSource.USER_CONFIGURATION;
    }

    @Override
    public byte getShortTermTargetStatus() {
        // These three statuses check only loudness validity, not dialnorm validity, unlike the
        // current and last dialnorm statuses.
        if (this.isLoudnessValid()) {
            return currentAudioLoudness.getShortTermTargetStatus();
        } else {
            return 99;
        }
    }

    @Override
    public byte getDialnormShortTermStatus() {
        if (this.isLoudnessValid()) {
            return currentAudioLoudness.getDialnormShortTermStatus();
        } else {
            return 99;
        }
    }

    @Override
    public byte getDialnormTargetStatus() {
        if (this.isLoudnessValid()) {
            return currentAudioLoudness.getDialnormTargetStatus();
        } else {
            return 99;
        }
    }

    @Override
    public String toString() {
        return toString("    ");
    }

    @Override
    public String toString(final String indent) {
        String changed = "changed=false";
        if (this.hasChanged()) {
            changed = "changed=true";
        }

        // The snapshot covers only the primitive accessors of LoudnessMeasurement, with the
        // changed flag appended.
        return indent + AccessorsUtil.snapPrimitiveContent(LoudnessMeasurement.class, this, null, changed);
    }

    @Override
    public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {
        // Each default is applied only when its key is present. A present key mapped to null would
        // fail on unboxing.
        if (defaultValues.containsKey(EXPECTED_DIALNORM_CALIBRATION)) {
            setExpectedDialnorm(defaultValues.get(EXPECTED_DIALNORM_CALIBRATION));
        }

        if (defaultValues.containsKey(TARGET_CALIBRATION)) {
            setTarget(defaultValues.get(TARGET_CALIBRATION));
        }

        if (defaultValues.containsKey(TARGET_LOW_THRESHOLD_CALIBRATION)) {
            setTargetLowThreshold(defaultValues.get(TARGET_LOW_THRESHOLD_CALIBRATION));
        }

        if (defaultValues.containsKey(TARGET_UP_THRESHOLD_CALIBRATION)) {
            setTargetUpThreshold(defaultValues.get(TARGET_UP_THRESHOLD_CALIBRATION));
        }

        if (defaultValues.containsKey(MODE_CALIBRATION)) {
            // This goes through setModeCal, so legacy mode numbers are converted here too.
            setModeCal(defaultValues.get(MODE_CALIBRATION));
        }

        if (defaultValues.containsKey(CHANNEL_LINEUP_FRONT_CALIBRATION)) {
            // Unlike the threshold defaults, lineup defaults mark the data changed when they
            // differ.
            setChannelLineupFront(defaultValues.get(CHANNEL_LINEUP_FRONT_CALIBRATION));
        }

        if (defaultValues.containsKey(CHANNEL_LINEUP_REAR_CALIBRATION)) {
            setChannelLineupRear(defaultValues.get(CHANNEL_LINEUP_REAR_CALIBRATION));
        }
    }

    @Override
    public void applyProfile(ProfileItem profile) {
        // The base class applies the profile first. A null profile then clears every override, so
        // the calibrated values take effect again.
        super.applyProfile(profile);
        if (profile == null) {
            currentAudioLoudness.setProfileExpectedDialnorm(null);
            currentAudioLoudness.setProfileLoudnessTarget(null);
            currentAudioLoudness.setProfileLowerThreshold(null);
            currentAudioLoudness.setProfileUpperThreshold(null);
            lastAudioLoudness.setProfileExpectedDialnorm(null);
            lastAudioLoudness.setProfileLoudnessTarget(null);
            lastAudioLoudness.setProfileLowerThreshold(null);
            lastAudioLoudness.setProfileUpperThreshold(null);
            profileChannelLineupFront = null;
            profileChannelLineupRear = null;
            profileMode = null;
        } else {
            // Current and last utilities get the same profile values, keeping them in step as the
            // calibration setters do.
            currentAudioLoudness.setProfileExpectedDialnorm(profile.getProfileValue(EXPECTED_DIALNORM_CALIBRATION));
            currentAudioLoudness.setProfileLoudnessTarget(profile.getProfileValue(TARGET_CALIBRATION));
            currentAudioLoudness.setProfileLowerThreshold(profile.getProfileValue(TARGET_LOW_THRESHOLD_CALIBRATION));
            currentAudioLoudness.setProfileUpperThreshold(profile.getProfileValue(TARGET_UP_THRESHOLD_CALIBRATION));

            lastAudioLoudness.setProfileExpectedDialnorm(profile.getProfileValue(EXPECTED_DIALNORM_CALIBRATION));
            lastAudioLoudness.setProfileLoudnessTarget(profile.getProfileValue(TARGET_CALIBRATION));
            lastAudioLoudness.setProfileLowerThreshold(profile.getProfileValue(TARGET_LOW_THRESHOLD_CALIBRATION));
            lastAudioLoudness.setProfileUpperThreshold(profile.getProfileValue(TARGET_UP_THRESHOLD_CALIBRATION));

            profileChannelLineupFront = profile.getProfileValue(CHANNEL_LINEUP_FRONT_CALIBRATION);
            profileChannelLineupRear = profile.getProfileValue(CHANNEL_LINEUP_REAR_CALIBRATION);
            profileMode = profile.getProfileValue(MODE_CALIBRATION);
        }
    }
}
