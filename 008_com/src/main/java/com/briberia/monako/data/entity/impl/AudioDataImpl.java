/*
 * Holds the state of one audio monitoring item: stereo peak, VU and zero-reference levels, an
 * analog/digital mode, a raw format code per side, Dolby E, AC-3, AAC and PCM info-frame metadata,
 * and eight peak and eight VU bytes for multichannel inputs. Most setters store a decoded value
 * and call the inherited setChanged() only when the stored value differs. Codec getters check that
 * both side formats match the codec, and usually a decoded flag, and return fixed placeholders
 * otherwise. Multichannel lookups choose a channel table from the left format and map the
 * resulting input index onto peakChN/vuChN. Zero VU calibrations come from defaults or setters,
 * and values from an applied profile take precedence over both.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.reflect.AccessorsUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.AudioMultiChannelAlarm;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.dolby.AACSpeakerMapping;
import com.briberia.monako.data.types.dolby.AC3Channel;
import com.briberia.monako.data.types.dolby.AC3ChannelLineup;
import com.briberia.monako.data.types.dolby.AC3FixedChannelLineup;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.AudioInfoFrameChannelAllocation;
import com.briberia.monako.data.types.dolby.ChannelAssignment;
import com.briberia.monako.data.types.dolby.DolbyProgramConfig;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of audio for an entity instance.
 */
public final class AudioDataImpl extends AudioMultiChannelAlarmImpl implements AudioData, AudioMultiChannelAlarm {
    
    /**
     * Key used both in the default calibration map read by setCalibrationsDefaultValues and in the
     * profile lookup done by applyProfile.
     */
    private final static String ZERO_VU_DBFS_CALIBRATION = "zeroVuDBFS";
    private final static String ZERO_VU_DBU_CALIBRATION = "zeroVuDBU";
    
    /**
     * Property ids passed to the superclass constructor; getPropertyValue answers seven of them
     * from local fields, and the rest (gain, phase and the two zero VU values) go to
     * super.getPropertyValue.
     */
    private final static String[] NORMALIZED_PROPS = new String[] {
        "peakLeft",
        "peakRight",
        "vuLeftLevel",
        "vuRightLevel",
        "gain",
        "phase",
        "zeroRefRight",
        "zeroRefLeft",
        "zeroRef",
        "zeroVuDBU",
        "zeroVuDBFS"
    };
    
    /**
     * Created on the first call to getMediaData and reused after that, so each call rewrites and
     * returns the same backing array.
     */
    private ByteBuffer mediaBuffer;
    
    /**
     * 0x3F (63) is also the value getMultiChannelPeak and getMultiChannelVu report for an
     * unassigned channel when multichannel decoding is active.
     */
    private byte peakLeft = (byte) 0x3F;
    private byte peakRight = (byte) 0x3F;
    private byte vuLeftLevel = (byte) 0x3F;
    private byte vuRightLevel = (byte) 0x3F;
    private byte zeroRefLeft = (byte) 0x18;
    private byte zeroRefRight = (byte) 0x18;
    /**
     * setMode accepts only 0 or 1, and isDigital tests for 1, so every other mode reads as analog.
     */
    private byte mode = (byte) 0x01; // digital
    /**
     * Kept in the range -1 to 1 per the accessor docs; getPhase gates it on stereo, but
     * getDenormalizedPhase reads it directly.
     */
    private float phase = 0;
    /**
     * Reported unchanged by getPhaseValue, and only for a valid stereo left format.
     */
    private int rawPhase = 0;
    private AudioUnit audioLevelUnit = AudioUnit.dBFS;
    
    private byte gain;
    
    private boolean embedded = false;
    
    /**
     * Local calibration value; getZeroVuDBU returns it only while profileZeroVuDBU is null.
     */
    private int zeroVuDBU;
    private int zeroVuDBFS;
    
    /**
     * Filled by applyProfile; while non-null it replaces the matching local zero VU value in the
     * getter.
     */
    private ProfileValue profileZeroVuDBU;
    private ProfileValue profileZeroVuDBFS;
    
    /**
     * Raw code that getLeftFormat decodes through AudioFormat.getAudioFormat on every call; both
     * sides start at 4.
     */
    private int leftFormat = 4;
    private int rightFormat = 4;
    /**
     * Stored default 0x1F (31), but getDialnorm1 reports 32 until Dolby E is both decoded and
     * valid.
     */
    private short dialnorm1 = 0x1F;
    // DolbyE program configuration
    private short programConfig = 0x00;

    // BEGIN Dolby fields
    private boolean lfePresent = false;
    /**
     * 0xFF is the sentinel that isDolbyAC3MetaDataExtracted treats as no AC-3 metadata, so AC-3
     * starts undecoded.
     */
    private byte acMode = (byte)0xFF;
    /**
     * getAc3ServiceType maps this value together with the effective acMode; 0x9 is the blank code
     * it also returns for undecoded input.
     */
    private byte bsMode = (byte) 0x9; // blank
    private byte dmixmod = (byte) 0x04;
    private byte acSamplingRate = (byte) 0x04;
    /**
     * Evaluates to 16, the same value getDType returns when the formats are not AC-3.
     */
    private byte dType = (byte) ((1 << 4) + 0);
    private byte acBitRate = (byte) 0x13;
    private short ac3Dialnorm = 0x1F;
    /**
     * Defaults to true, so an item reports AC-3 as decoded as soon as acMode holds anything other
     * than 0xFF.
     */
    private boolean ac3DecoderPresent = true;
    private boolean ac3FixedLineup = false;
    private byte infoFrame = (byte) 0xFF;
    /**
     * Zero means not valid, so getInfoFrame reports 32 until a non-zero validity byte is set.
     */
    private byte infoFrameValid = (byte) 0x00;
    /**
     * 0xFF is the sentinel that isAACDecoded treats as no AAC speaker mapping.
     */
    private byte aacSpeakerMapping = (byte)0xFF;
    /**
     * peakCh1 to peakCh8 are selected by input channel indexes 0 to 7 in getMultiChannelPeak.
     */
    private byte peakCh1 = (byte) 0x3F;
    private byte peakCh2 = (byte) 0x3F;
    private byte peakCh3 = (byte) 0x3F;
    private byte peakCh4 = (byte) 0x3F;
    private byte peakCh5 = (byte) 0x3F;
    private byte peakCh6 = (byte) 0x3F;
    private byte peakCh7 = (byte) 0x3F;
    private byte peakCh8 = (byte) 0x3F;
    /**
     * vuCh1 to vuCh8 are selected by input channel indexes 0 to 7 in getMultiChannelVu.
     */
    private byte vuCh1 = (byte) 0x3F;
    private byte vuCh2 = (byte) 0x3F;
    private byte vuCh3 = (byte) 0x3F;
    private byte vuCh4 = (byte) 0x3F;
    private byte vuCh5 = (byte) 0x3F;
    private byte vuCh6 = (byte) 0x3F;
    private byte vuCh7 = (byte) 0x3F;
    private byte vuCh8 = (byte) 0x3F;
    /**
     * 0xFF is -1 as a signed byte; while both selections are -1, isDolbyEDecoded is true for every
     * signal number.
     */
    private byte dolbySelect = (byte) 0xFF;
    private byte dolbySelect2 = (byte) 0xFF;
    
    /**
     * Cleared by setDolbyEValid for any value other than 1; isDolbyEValid also requires both side
     * formats to be DolbyE.
     */
    private boolean dolbyEValid = true;
    
    // END Dolby fields
    
    /**
     * Creates the audio data.
     * 
     * @param aURI
     *            the URI object containing information on the location.
     * @param aFriendlyName
     *            the name used for displaying this item in the UI.
     * @param aDataWriter
     *            the helper class used for writing to the wire.
     */
    public AudioDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aDataWriter,
            DataRegistry theRegistry, String theGroup) {
        // Registers the item under DataClassEnum.AUDIO and hands the normalized property list to
        // the superclass.
        super(aURI, DataClassEnum.AUDIO, theId, aFriendlyName, NORMALIZED_PROPS, aDataWriter, theRegistry,
                theGroup);
    }
    
    /**
     * Returns null for a null or blank id, a Double built from the signed byte for the seven level
     * ids, and defers every other id to the superclass.
     */
    @Override
    public Number getPropertyValue(String theId) {
        Number result = null;
        if (StringUtils.isNotBlank(theId)) {
            if (theId.equals("peakLeft")) {
                return new Double(getPeakLeft());
            }
            if (theId.equals("peakRight")) {
                return new Double(getPeakRight());
            }
            if (theId.equals("vuLeftLevel")) {
                return new Double(getVuLeftLevel());
            }
            if (theId.equals("vuRightLevel")) {
                return new Double(getVuRightLevel());
            }
            if (theId.equals("zeroRef")) {
                return new Double(getZeroRef());
            }
            if (theId.equals("zeroRefLeft")) {
                return new Double(getZeroRefLeft());
            }
            if (theId.equals("zeroRefRight")) {
                return new Double(getZeroRefRight());
            }
            return super.getPropertyValue(theId);
        }
        return result;
    }
    
    /**
     * Marks the item changed only when the level differs, so repeated identical readings do not
     * produce change notifications; the other level setters below work the same way.
     */
    public void setVuLeftLevel(byte level) throws DataException {
        if (vuLeftLevel != level) {
            vuLeftLevel = level;
            setChanged();
        }
    }
    
    public void setVuRightLevel(byte level) throws DataException {
        if (vuRightLevel != level) {
            vuRightLevel = level;
            setChanged();
        }
    }
    
    public byte getGain() {
        return gain;
    }

    /**
     * Goes through the inherited changeValue under the "gain" id rather than assigning the field
     * directly as setGain does.
     */
    public void changeGain(byte aGain) throws DataException {
        changeValue("gain", aGain);
    }
    
    public AudioUnit getAudioLevelUnit() {
        return audioLevelUnit;
    }
    
    /**
     * Phase value from -1 to 1
     */
    public float getPhase() {
        // Any left format that isStereo rejects reports a fixed phase of 1 instead of the stored
        // value.
        float phase = 1;
        if (isStereo(getLeftFormat())) {
            phase = this.phase;
        }
        return phase;
    }
    
    /**
     * Phase value from -1 to 1
     */
    public void setPhase(float phase) {
        // No range check is applied; the value is stored exactly as given and compared with float
        // inequality.
        if (phase != this.phase) {
            this.phase = phase;
            setChanged();
        }
    }
    
    public int getRawPhase() {
        return rawPhase;
    }

    public void setRawPhase(int rawPhase) throws DataException {
        if (rawPhase != this.rawPhase) {
            this.rawPhase = rawPhase;
            setChanged();
        }
    }
    
    public byte getDenormalizedPhase() {
        // Maps -1..1 onto 0..255 from the raw field: phase -1 gives 0, phase 0 gives 127.5
        // truncated to 127, and phase 1 gives 255, which the byte cast turns into -1.
        return (byte) (255.0 * (phase + 1.0) / 2.0);
    }
    
    public byte getVuLeftLevel() {
        return vuLeftLevel;
    }
    
    public byte getVuRightLevel() {
        return vuRightLevel;
    }
    
    public byte getPeakLeft() {
        return peakLeft;
    }
    public void setPeakLeft(byte peakLeft) {
        if (this.peakLeft != peakLeft) {
            this.peakLeft = peakLeft;
            setChanged();
        }
    }
    
    public byte getPeakRight() {
        return peakRight;
    }
    public void setPeakRight(byte peakRight) {
        if (this.peakRight != peakRight) {
            this.peakRight = peakRight;
            setChanged();
        }
    }
    
    public byte[] getMediaData() {
        // The header bytes at 0 and 1 are written only once, when the buffer is allocated;
        // ByteBuffer.allocate zero-fills, so byte 8 stays 0 because nothing writes it.
        if (mediaBuffer == null) {
            // Fill default header because this bits never change
            mediaBuffer = ByteBuffer.allocate(10);
            //VBA = 0x00
            mediaBuffer.put(0, (byte) 0x00);
            //VHA = 0x21
            mediaBuffer.put(1, (byte) 0x21);
        }
        // Set peak correct value and cuantize it to a byte
        mediaBuffer.put(4, getPeakLeft());
        
        // Bytes 4 to 7 hold the left and right peak and then the left and right VU levels,
        // refreshed on every call.
        mediaBuffer.put(5, getPeakRight());
        
        mediaBuffer.put(6, getVuLeftLevel());
        
        mediaBuffer.put(7, getVuRightLevel());
        
        // Bytes 2 and 3 hold the left and right zero references.
        mediaBuffer.put(2, getZeroRefLeft());
        mediaBuffer.put(3, getZeroRefRight());
        
        // A shift by zero leaves the value unchanged and the mask keeps bit 0, so byte 9 is 1 for
        // digital and 0 for analog.
        int value = getMode() << 0;
        byte newValue = (byte) (value & 0x01);
        
        mediaBuffer.put(9, newValue);
        
        // Returns the buffer's backing array, so a caller holding an earlier result sees it
        // overwritten by the next call.
        return mediaBuffer.array();
    }
    
    /**
     * Alias for the left zero reference; the right reference is reachable only through
     * getZeroRefRight.
     */
    @Deprecated
    public byte getZeroRef() {
        return getZeroRefLeft();
    }
    
    /**
     * The profile value wins whenever a profile supplied one; otherwise the value from defaults or
     * setZeroVuDBU is used.
     */
    public int getZeroVuDBU() {
        if (profileZeroVuDBU != null) {
            return profileZeroVuDBU.getValue();
        } else {
            return zeroVuDBU;
        }
    }

    public int getZeroVuDBFS() {
        if (profileZeroVuDBFS != null) {
            return profileZeroVuDBFS.getValue();
        } else {
            return zeroVuDBFS;
        }
    }
    
    /**
     * Assigns without calling setChanged, and the value stays hidden while a profile value is
     * applied.
     */
    public void setZeroVuDBU(int aZeroVu) {
        zeroVuDBU = aZeroVu;
    }

    public void setZeroVuDBFS(int aZeroVu) {
        zeroVuDBFS = aZeroVu;
    }

    /**
     * Writes the left reference only, through setZeroRefLeft, which flags a change when the value
     * differs.
     */
    public void setZeroRef(byte theZeroRef) {
        setZeroRefLeft(theZeroRef);
    }
    
    // DigitalAudio
    public byte getMode() {
        return mode;
    }
    
    public boolean isAnalog() {
        return !isDigital();
    }
    
    public boolean isDigital() {
        return getMode() == (byte) 0x01;
    }
    
    /**
     * Analog is mode 0 and digital is mode 1, so passing true selects 0 here and 1 in
     * setDigital(boolean).
     */
    public void setAnalog(boolean theModeState) throws DataException {
        if (theModeState) {
            setMode((byte) 0);
        } else {
            setMode((byte) 1);
        }
    }
    
    public void setDigital(boolean theModeState) throws DataException {
        if (theModeState) {
            setMode((byte) 1);
        } else {
            setMode((byte) 0);
        }
    }
    
    /**
     * Only 0 and 1 are accepted; any other byte throws DataException before the mode is touched.
     */
    public void setDigital(byte digital) throws DataException {
        if (digital == 1) {
            setMode((byte) 1);
        } else if (digital == 0) {
            setMode((byte) 0);
        } else {
            throw new DataException("invalid parameter digital=" + digital);
        }
    }
    
    /**
     * An out-of-range mode throws without changing state; a valid mode equal to the current one
     * leaves the change flag alone.
     */
    public void setMode(byte theMode) throws DataException {
        if (theMode == 0 || theMode == 1) {
            if (mode != theMode) {
                mode = theMode;
                setChanged();
            }
        } else {
            throw new DataException("setMode(byte) - Invalid value for the mode: " + theMode);
        }
    }
    
    @Override
    public String toString() {
        return toString("    ");
    }
    
    /**
     * Prefixes the indent to the AccessorsUtil snapshot taken against the Audio interface and
     * passes the current changed flag as text.
     */
    @Override
    public String toString(String indent) {
        String changed = "changed=false";
        if (hasChanged()) {
            changed = "changed=true";
        }
        return indent + AccessorsUtil.snapPrimitiveContent(Audio.class, this, null, changed);
    }
    
    /**
     * Calls equals on the argument, so a null unit fails before any assignment.
     */
    public void setAudioLevelUnit(AudioUnit audioLevelUnit) {
        if (!audioLevelUnit.equals(this.audioLevelUnit)) {
            this.audioLevelUnit = audioLevelUnit;
            setChanged();
        }
    }
    
    public void setGain(byte gain) {
        if (gain != this.gain) {
            this.gain = gain;
            setChanged();
        }
    }
    
    public boolean isEmbedded() {
        return embedded;
    }
    
    /**
     * Stores the flag without calling setChanged.
     */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }
    
    /**
     * Reads the inherited status registered under "silenceLeft"; getRightSilenceStatus reads
     * "silenceRight".
     */
    public Status getLeftSilenceStatus() {
        return getStatus("silenceLeft");
    }
    
    public Status getRightSilenceStatus() {
        return getStatus("silenceRight");
    }
    
    public final byte getZeroRefLeft() {
        return zeroRefLeft;
    }
    
    public final byte getZeroRefRight() {
        return zeroRefRight;
    }
    
    public final void setZeroRefLeft(byte zeroRefLeft) {
        if (zeroRefLeft != this.zeroRefLeft) {
            this.zeroRefLeft = zeroRefLeft;
            setChanged();
        }
    }
    
    public final void setZeroRefRight(byte zeroRefRight) {
        if (zeroRefRight != this.zeroRefRight) {
            this.zeroRefRight = zeroRefRight;
            setChanged();
        }
    }

    /**
     * Returns the stored code without decoding it, unlike getLeftFormat.
     */
    public int getRawLeftFormat() {
        return leftFormat;
    }

    public AudioFormat getLeftFormat() {
        return AudioFormat.getAudioFormat(leftFormat);
    }

    public void setLeftFormat(int leftFormat) {
        if (this.leftFormat != leftFormat) {
            this.leftFormat = leftFormat;
            setChanged();
        }
    }

    public int getRawRightFormat() {
        return rightFormat;
    }

    public AudioFormat getRightFormat() {
        return AudioFormat.getAudioFormat(rightFormat);
    }

    public void setRightFormat(int rightFormat) {
        if (this.rightFormat != rightFormat) {
            this.rightFormat = rightFormat;
            setChanged();
        }
    }

    /**
     * Sets both sides to one code and raises a single change when either side differed; for
     * example, left 4 and right 5 set to 4 still flags a change.
     */
    public void setAudioFormat(int format) {
        if (leftFormat != format || rightFormat != format) {
            leftFormat = format;
            rightFormat = format;
            setChanged();
        }
    }
    
    /**
     * True when the inherited signal number minus one equals either selection, or when neither
     * selection is set; for example, signal 3 with dolbySelect 2 is decoded.
     */
    private boolean isDolbyEDecoded() {
        return getSignalNumber() - 1 == dolbySelect || (getSignalNumber() - 1 == dolbySelect2)
                || (dolbySelect == -1 && dolbySelect2 == -1);
    }
    
    /**
     * Requires the stored validity flag and DolbyE on both sides, so a mixed-format pair never
     * counts as valid Dolby E.
     */
    private boolean isDolbyEValid() {
        return dolbyEValid && getRightFormat() == AudioFormat.DolbyE && getLeftFormat() == AudioFormat.DolbyE;
    }

    /**
     * Only the value 1 marks Dolby E valid; no change is flagged.
     */
    public void setDolbyEValid(short dolbyEValid) {
        this.dolbyEValid = dolbyEValid == 1;
    }
    
    public byte getDolbyEValidState() {
        return (byte) (isDolbyEValid() ? 1 : 0);
    }
    
    /**
     * AC-3 counts as decoded only when metadata was extracted (acMode is not 0xFF) and a decoder
     * is present.
     */
    @Override
    protected boolean isDolbyAC3Decoded() {
        return isDolbyAC3MetaDataExtracted() && isAc3DecoderPresent();
    }
    
    private boolean isDolbyAC3MetaDataExtracted() {
        return acMode != (byte)0xFF;
    }
    
    /**
     * Checks only that both sides are AC3; extraction state is checked separately by callers.
     */
    private boolean isDolbyAC3Valid() {
        return getRightFormat() == AudioFormat.AC3 && getLeftFormat() == AudioFormat.AC3;
    }
    
    private boolean isAACDecoded() {
        return aacSpeakerMapping != (byte)0xFF;
    }
    
    private boolean isAACValid() {
        return getRightFormat() == AudioFormat.AAC && getLeftFormat() == AudioFormat.AAC;
    }

    /**
     * Reports the stored dialnorm only when this signal is a selected Dolby E signal and both
     * formats are valid Dolby E; otherwise 32.
     */
    public short getDialnorm1() {
        if(isDolbyEDecoded() && isDolbyEValid()) {
            return dialnorm1;
        } else {
            return 32;
        }
    }

    public void setDialnorm1(short dialnorm1) {
        if (this.dialnorm1 != dialnorm1) {
            this.dialnorm1 = dialnorm1;
            setChanged();
        }
    }

    /**
     * Gated on both formats being AC3 only, not on extraction, so the 0x1F default can be reported
     * before any AC-3 metadata arrives.
     */
    public short getAc3Dialnorm() {
        if (!isDolbyAC3Valid()) {
            return 32;
        }
        return ac3Dialnorm;
    }

    public void setAc3Dialnorm(short dialnorm) {
        if (ac3Dialnorm != dialnorm) {
            ac3Dialnorm = dialnorm;
            setChanged();
        }
    }
    
    /**
     * Falls back to 24 outside valid decoded Dolby E; getMultiChannelInputChannel and the Dolby E
     * peak lookups receive this effective value.
     */
    public short getProgramConfig() {
        if (isDolbyEDecoded() && isDolbyEValid()) {
            return programConfig;
        } else {
            return 24;
        }
    }

    public void setProgramConfig(short programConfig) {
        if (this.programConfig != programConfig) {
            this.programConfig = programConfig;
            setChanged();
        }
    }

    /**
     * Returns 8 unless AC-3 metadata was extracted and both formats are AC3; lineup lookups and
     * getAc3ServiceType use this effective value.
     */
    public byte getAcMode() {
        if (isDolbyAC3MetaDataExtracted() && isDolbyAC3Valid()) {
            return acMode;
        } else {
            return (byte) 8;
        }
    }
    
    /**
     * Shifts the mode left one bit and puts the LFE flag in bit 0: acMode 7 with LFE gives 15, and
     * the fallback 8 gives 16 or 17.
     */
    public byte getAcModeFullDisplayValue() {
        byte result = getAcMode();
        if (isLfePresent()) {
            return (byte) ((result << 1) | 0x01);
        } else {
            return (byte) ((result << 1) | 0x00);
        }
    }
    

    public void setAcMode(byte acMode) {
        if (this.acMode != acMode) {
            this.acMode = acMode;
            setChanged();
        }
    }

    public boolean isLfePresent() {
        return lfePresent;
    }

    /**
     * Any non-zero byte means LFE is present.
     */
    public void setLfePresence(byte lfePresence) {
        final boolean newLfePresence = lfePresence != 0x00;
        if (newLfePresence != lfePresent) {
            lfePresent = newLfePresence;
            setChanged();
        }
    }

    
    private boolean isAc3DecoderPresent() {
        return ac3DecoderPresent;
    }

    /**
     * Any non-zero byte marks a decoder as present, which isDolbyAC3Decoded requires.
     */
    public void setAc3DecoderPresence(byte ac3DecoderPresence) {
        final boolean newAc3DecoderPresence = ac3DecoderPresence != 0x00;
        if (newAc3DecoderPresence != ac3DecoderPresent) {
            ac3DecoderPresent = newAc3DecoderPresence;
            setChanged();
        }
    }
    
    /**
     * Chooses between the fixed and the regular AC-3 lineup tables in every AC-3 lookup in this
     * class.
     */
    @Override
    protected boolean isAc3FixedLineup() {
        return ac3FixedLineup;
    }

    public void setAc3FixedLineup(byte ac3FixedLineup) {
        final boolean newAc3FixedLineup = ac3FixedLineup != 0x00;
        if (newAc3FixedLineup != this.ac3FixedLineup) {
            this.ac3FixedLineup = newAc3FixedLineup;
            setChanged();
        }
    }

    /**
     * Returns 8 unless a mapping was received (not 0xFF) and both formats are AAC.
     */
    public byte getAacSpeakerMapping() {
        if (isAACDecoded() && isAACValid()) {
            return aacSpeakerMapping;
        } else {
            return (byte) 8;
        }
    }

    public void setAacSpeakerMapping(byte aacSpeakerMapping) {
        if (this.aacSpeakerMapping != aacSpeakerMapping) {
            this.aacSpeakerMapping = aacSpeakerMapping;
            setChanged();
        }
    }

    /**
     * Reports 99 whenever either side is not PCM, regardless of the stored validity byte.
     */
    public byte getInfoFrameValid() {
        if (getLeftFormat() == AudioFormat.PCM && getRightFormat() == AudioFormat.PCM) {
            return infoFrameValid;
        } else {
            return (byte) 99;
        }
    }

    /**
     * Returns 32 unless both sides are PCM and the validity byte is non-zero.
     */
    public byte getInfoFrame() {
        if(isInfoFrameValid()) {
            return infoFrame;
        } else {
            return (byte) 32;
        }
    }

    public boolean isInfoFrameValid() {
        return getLeftFormat() == AudioFormat.PCM && getRightFormat() == AudioFormat.PCM && infoFrameValid != 0x00;
    }
    
    public void setInfoFrame(byte infoFrame) {
        if (this.infoFrame != infoFrame) {
            this.infoFrame = infoFrame;
            setChanged();
        }
    }

    public void setInfoFrameValid(byte valid) {
        if (infoFrameValid != valid) {
            infoFrameValid = valid;
            setChanged();
        }
    }

    /**
     * Same compare, store and flag pattern for all eight channel peak setters that follow.
     */
    public void setPeakCh1(byte peakCh1) {
        if (this.peakCh1 != peakCh1) {
            this.peakCh1 = peakCh1;
            setChanged();
        }
    }

    public void setPeakCh2(byte peakCh2) {
        if (this.peakCh2 != peakCh2) {
            this.peakCh2 = peakCh2;
            setChanged();
        }
    }

    public void setPeakCh3(byte peakCh3) {
        if (this.peakCh3 != peakCh3) {
            this.peakCh3 = peakCh3;
            setChanged();
        }
    }

    public void setPeakCh4(byte peakCh4) {
        if (this.peakCh4 != peakCh4) {
            this.peakCh4 = peakCh4;
            setChanged();
        }
    }

    public void setPeakCh5(byte peakCh5) {
        if (this.peakCh5 != peakCh5) {
            this.peakCh5 = peakCh5;
            setChanged();
        }
    }

    public void setPeakCh6(byte peakCh6) {
        if (this.peakCh6 != peakCh6) {
            this.peakCh6 = peakCh6;
            setChanged();
        }
    }

    public void setPeakCh7(byte peakCh7) {
        if (this.peakCh7 != peakCh7) {
            this.peakCh7 = peakCh7;
            setChanged();
        }
    }

    public void setPeakCh8(byte peakCh8) {
        if (this.peakCh8 != peakCh8) {
            this.peakCh8 = peakCh8;
            setChanged();
        }
    }

    /**
     * Same compare, store and flag pattern for all eight channel VU setters that follow.
     */
    public void setVuCh1(byte vuCh1) {
        if (this.vuCh1 != vuCh1) {
            this.vuCh1 = vuCh1;
            setChanged();
        }
    }

    public void setVuCh2(byte vuCh2) {
        if (this.vuCh2 != vuCh2) {
            this.vuCh2 = vuCh2;
            setChanged();
        }
    }

    public void setVuCh3(byte vuCh3) {
        if (this.vuCh3 != vuCh3) {
            this.vuCh3 = vuCh3;
            setChanged();
        }
    }

    public void setVuCh4(byte vuCh4) {
        if (this.vuCh4 != vuCh4) {
            this.vuCh4 = vuCh4;
            setChanged();
        }
    }

    public void setVuCh5(byte vuCh5) {
        if (this.vuCh5 != vuCh5) {
            this.vuCh5 = vuCh5;
            setChanged();
        }
    }

    public void setVuCh6(byte vuCh6) {
        if (this.vuCh6 != vuCh6) {
            this.vuCh6 = vuCh6;
            setChanged();
        }
    }

    public void setVuCh7(byte vuCh7) {
        if (this.vuCh7 != vuCh7) {
            this.vuCh7 = vuCh7;
            setChanged();
        }
    }

    public void setVuCh8(byte vuCh8) {
        if (this.vuCh8 != vuCh8) {
            this.vuCh8 = vuCh8;
            setChanged();
        }
    }

    /**
     * Compares the decoded state before and after the assignment, so a new selection raises a
     * change only when it flips whether this signal is decoded.
     */
    public void setDolbySelect(byte dolbySelect) {
        if (this.dolbySelect != dolbySelect) {
            boolean decoded = isDolbyEDecoded();
            this.dolbySelect = dolbySelect;
            if (decoded != isDolbyEDecoded()) {
                setChanged();
            }
        }
    }

    /**
     * Same decoded-state comparison as setDolbySelect, applied to the second selection.
     */
    public void setDolbySelect2(byte dolbySelect) {
        if (this.dolbySelect2 != dolbySelect) {
            boolean decoded = isDolbyEDecoded();
            this.dolbySelect2 = dolbySelect;
            if (decoded != isDolbyEDecoded()) {
                setChanged();
            }
            
        }
    }
    
    /**
     * The table lookup gives an input index from 0 to 7; any other result, such as -1, falls to
     * the default branch.
     */
    public byte getMultiChannelPeak(int programId, AudioChannelSpaceLocation audioChannel) {
        switch(getMultiChannelInputChannel(programId, audioChannel)) {
            case 0:
                return peakCh1;
            case 1:
                return peakCh2;
            case 2:
                return peakCh3;
            case 3:
                return peakCh4;
            case 4:
                return peakCh5;
            case 5:
                return peakCh6;
            case 6:
                return peakCh7;
            case 7:
                return peakCh8;
            default:
                // Unassigned channels read 0x3F while multichannel decoding is active and 0
                // otherwise; PCM always gets 0 because isMultiChannelDecoded returns false for it.
                final byte value = this.isMultiChannelDecoded() ? (byte)0x3F : (byte) 0; 
                return value;
        }
    }

    /**
     * Same index mapping and default as getMultiChannelPeak, applied to the VU bytes.
     */
    public byte getMultiChannelVu(int programId, AudioChannelSpaceLocation audioChannel) {
        switch(getMultiChannelInputChannel(programId, audioChannel)) {
            case 0:
                return vuCh1;
            case 1:
                return vuCh2;
            case 2:
                return vuCh3;
            case 3:
                return vuCh4;
            case 4:
                return vuCh5;
            case 5:
                return vuCh6;
            case 6:
                return vuCh7;
            case 7:
                return vuCh8;
            default:
                final byte value = this.isMultiChannelDecoded() ? (byte)0x3F : (byte) 0; 
                return value;
        }
    }

    /**
     * True when the current lineup maps the program and location to an input channel, which is
     * when the peak and VU getters return a real channel byte.
     */
    public boolean isMultiChannelAssignmentValid(int programId, AudioChannelSpaceLocation audioChannel) {
        return -1 != getMultiChannelInputChannel(programId, audioChannel);
    }
    
    /**
     * Only the left format picks the table, and each table receives the effective values, so
     * fallbacks such as program config 24 or acMode 8 are looked up as if they were real codes.
     */
    private int getMultiChannelInputChannel(int programId, AudioChannelSpaceLocation audioChannel) {
        switch (getLeftFormat()) {
        case DolbyE:
            return DolbyProgramConfig.getInputChannel(getProgramConfig(), programId, audioChannel);
        case AC3:
            if(isAc3FixedLineup()) {
                return AC3FixedChannelLineup.getInputChannel(getAcMode(), isLfePresent(), programId, audioChannel);
            } else {
                return AC3ChannelLineup.getInputChannel(getAcMode(), isLfePresent(), programId, audioChannel);
            }
        case AAC:
            return AACSpeakerMapping.getInputChannel(getAacSpeakerMapping(), programId, audioChannel);
        case PCM:
            return AudioInfoFrameChannelAllocation.getInputChannel(getInfoFrame(), programId, audioChannel);
        default:
            return -1;
        }
    }
    /**
     * Combines the decoded and the format-valid checks for each codec; PCM depends only on a valid
     * info frame.
     */
    public boolean isMultiChannelMetadataDecoded() {
        switch(getLeftFormat()) {
        case DolbyE:
            return isDolbyEDecoded() && isDolbyEValid();
        case AC3:
            return isDolbyAC3MetaDataExtracted() && isDolbyAC3Valid();
        case AAC:
            return isAACDecoded() && isAACValid();
        case PCM:
            return isInfoFrameValid();
        default:
            return false;
        }
    }
    
    /**
     * Unlike isMultiChannelMetadataDecoded, this ignores format validity and has no PCM case, so
     * PCM returns false.
     */
    private boolean isMultiChannelDecoded() {
        switch(getLeftFormat()) {
        case DolbyE:
            return isDolbyEDecoded();
        case AC3:
            return isDolbyAC3Decoded();
        case AAC:
            return isAACDecoded();
        default:
            return false;
        }
    }
    
    /**
     * Program 0 is the only program a non-multichannel input can have.
     */
    public int getMaxPeakValue() {
        return getMaxPeakValue(0);
    }
    
    /**
     * PCM counts as multichannel only while its info frame is valid; other formats report their
     * own multichannel flag.
     */
    @Override
    protected boolean isMultiChannel(AudioFormat format) {
            return format.isMultiChannel() || (format == AudioFormat.PCM && isInfoFrameValid());
    }
    
    /**
     * Keeps the smallest signed peak byte across the program's assigned channels; if no channel
     * belongs to the program, Integer.MAX_VALUE is returned unchanged.
     */
    private int getMaxDolbyEPeakValue(final int programId) {
        int maxPeak = Integer.MAX_VALUE;
        final DolbyProgramConfig config = DolbyProgramConfig.getProgramConfigById(getProgramConfig());
        if (config != null) {
            // A Dolby E configuration is scanned over eight input channels.
            for (int i = 0; i < 8; i++) {
                final ChannelAssignment channel = config.getInputChannelAssignment(i);
                if (channel != null && channel.getProgramId() == programId) {
                    final byte peak = getMultiChannelPeak(channel.getProgramId(), channel.getAudioChannelSpaceLocation());
                    maxPeak = Math.min(maxPeak, peak);
                }
            }
        } else {
            // Invalid configuration. Show alarm peak
            maxPeak = 999;
        }
        return maxPeak;
    }
    
    /**
     * Reports 999 unless a lineup exists for the effective acMode and AC-3 is decoded; like the
     * other helpers, it keeps the minimum byte or Integer.MAX_VALUE.
     */
    private int getMaxAC3PeakValue(final int programId) {
        final AC3Channel channelLineup;
        int assignmentCount = 0;
        if (isAc3FixedLineup()) {
            channelLineup = AC3FixedChannelLineup.getChannelLineupById(getAcMode());
            // Fixed lineups are scanned over eight assignments and regular lineups over six, with
            // the LFE flag passed to each lookup.
            assignmentCount = 8; 
        } else {
            channelLineup = AC3ChannelLineup.getChannelLineupById(getAcMode());
            assignmentCount = 6; 
        }
        if (channelLineup != null && isDolbyAC3Decoded()) {
            int maxPeak = Integer.MAX_VALUE;
            for (int i = 0; i < assignmentCount; i++) {
                final ChannelAssignment channel = channelLineup.getInputChannelAssignment(i, isLfePresent());
                if (channel != null && channel.getProgramId() == programId) {
                    final byte peak = getMultiChannelPeak(channel.getProgramId(), channel.getAudioChannelSpaceLocation());
                    maxPeak = Math.min(maxPeak, peak);
                }
            }
            return maxPeak;
        } else {
            // Invalid configuration. Show alarm peak
            return 999;
        }
    }
    
    /**
     * 999 when the effective speaker mapping has no table entry; otherwise it keeps the minimum
     * across eight inputs, or Integer.MAX_VALUE if none match the program.
     */
    private int getMaxAACPeakValue(final int programId) {
        int maxPeak = Integer.MAX_VALUE;
        final AACSpeakerMapping speakerMapping = AACSpeakerMapping.getChannelLineupById(getAacSpeakerMapping());
        if (speakerMapping == null) {
            // Invalid configuration. Show alarm peak
            return 999;
        }
        for (int i = 0; i < 8; i++) {
            final ChannelAssignment channel = speakerMapping.getInputChannelAssignment(i);
            if (channel != null && channel.getProgramId()== programId) {
                final byte peak = getMultiChannelPeak(channel.getProgramId(), channel.getAudioChannelSpaceLocation());
                maxPeak = Math.min(maxPeak, peak);
            }
        }
        return maxPeak;
    }
    
    /**
     * Same minimum scan over the eight info-frame allocations, with 999 when the effective info
     * frame has no allocation.
     */
    private int getMaxPCMInfoFramePeakValue(final int programId) {
        int maxPeak = Integer.MAX_VALUE;
        final AudioInfoFrameChannelAllocation infoFrame = AudioInfoFrameChannelAllocation.getChannelAllocationById(getInfoFrame());
        if (infoFrame != null) {
            for (int i = 0; i < 8; i++) {
                final ChannelAssignment channel = infoFrame.getInputChannelAssignment(i);
                if (channel != null && channel.getProgramId() == programId) {
                    final byte peak = getMultiChannelPeak(channel.getProgramId(), channel.getAudioChannelSpaceLocation());
                    maxPeak = Math.min(maxPeak, peak);
                }
            }
        } else {
            // Invalid configuration. Show alarm peak
            return 999;
        }
        return maxPeak;
    }
    
    /**
     * Multichannel inputs dispatch on the left format to a per-codec helper; stereo inputs answer
     * only for program 0.
     */
    public int getMaxPeakValue(int programId) {
        if (this.isMultiChannel(getLeftFormat())) {
            switch (getLeftFormat()) {
            case DolbyE:
                return getMaxDolbyEPeakValue(programId);
            case AC3:
                return getMaxAC3PeakValue(programId);
            case AAC:
                return getMaxAACPeakValue(programId);
            case PCM:
                return getMaxPCMInfoFramePeakValue(programId);
            default:
                // Invalid configuration. Show alarm peak
                return 999;
            }
        } else {
            // A non multi channel input only has program 0
            if (programId == 0) {
                // Takes the lower of the two signed peak bytes; with both at the default 0x3F the
                // result is 63.
                return Math.min(getPeakLeft(), getPeakRight());
            } else {
                // Invalid configuration. Show alarm peak
                return 999;
            }    
        }
    }
    
    /**
     * Starts at 999 and replaces it only when the format is valid and the program and location
     * resolve to a real channel; an unknown location or program keeps 999.
     */
    public int getPeakValue(int programId, AudioChannelSpaceLocation location) {
        int peak = 999;
        final AudioFormat format = getLeftFormat();
        if (format.isValid()) {
            if (isMultiChannel(format)) {
                switch (getLeftFormat()) {
                case DolbyE:
                    final DolbyProgramConfig config = DolbyProgramConfig.getProgramConfigById(getProgramConfig());
                    if (config != null && config.getInputChannel(programId, location) != -1) {
                        // Valid program and channel
                        peak = getMultiChannelPeak(programId, location);
                    } 
                    break;
                case AC3:
                    final AC3Channel channelLineup;
                    if (isAc3FixedLineup()) {
                        channelLineup = AC3FixedChannelLineup.getChannelLineupById(getAcMode());
                    } else {
                        channelLineup = AC3ChannelLineup.getChannelLineupById(getAcMode());
                    }
                    // AC-3 also requires decoding, and its channel lookup takes the LFE flag as
                    // well.
                    if (channelLineup != null && isDolbyAC3Decoded()) {
                        // Valid channel
                        if (channelLineup.getInputChannel(isLfePresent(), programId, location) != -1) {
                            peak = getMultiChannelPeak(programId, location);
                        }
                    } 
                    break;
                case AAC:
                    final AACSpeakerMapping speakerMapping = AACSpeakerMapping.getChannelLineupById(getAacSpeakerMapping());
                    if (speakerMapping != null && speakerMapping.getInputChannel(programId, location) != -1) {
                        // Valid program and channel
                        peak = getMultiChannelPeak(programId, location);
                    }
                    break;
                case PCM:
                    final AudioInfoFrameChannelAllocation infoFrame = AudioInfoFrameChannelAllocation.getChannelAllocationById(getInfoFrame());
                    if (infoFrame != null && infoFrame.getInputChannel(programId, location) != -1) {
                        // Valid program and channel
                        peak = getMultiChannelPeak(programId, location);
                    }
                    break;
                }
            } else {
                // Stereo inputs resolve only LEFT and RIGHT for program 0; every other location
                // stays at 999.
                if (programId == 0) {
                    switch (location) {
                    case LEFT:
                        peak = getPeakLeft();
                        break;
                    case RIGHT:
                        peak = getPeakRight();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        return peak;
    }

    /**
     * 999 for an invalid left format or a non-stereo layout; otherwise the raw phase as stored.
     */
    public int getPhaseValue() {
        int phase = 999;
        if (getLeftFormat().isValid()) {
            if (isStereo(getLeftFormat())) {
                phase = getRawPhase();
            }
        }
        return phase;
    }
    
    /**
     * A valid non-multichannel format is stereo; multichannel formats are stereo only when their
     * effective layout matches the two-channel table entry.
     */
    private boolean isStereo(AudioFormat format) {
        if (format.isValid()) {
            if (!isMultiChannel(format)) {
                return true;
            } else {
                // Switches on getLeftFormat rather than the parameter; every caller in this class
                // passes getLeftFormat, so the two agree.
                switch (getLeftFormat()) {
                case DolbyE:
                    return false;
                case AC3:
                    // AC-3 needs decoding and no LFE, then compares the looked-up lineup with
                    // ACMODE_2 from the matching table family.
                    if (isDolbyAC3Decoded() && !isLfePresent()) {
                        if(isAc3FixedLineup()) {
                            return AC3FixedChannelLineup.ACMODE_2 == AC3FixedChannelLineup
                                    .getChannelLineupById(getAcMode());
                        } else {
                            return AC3ChannelLineup.ACMODE_2 == AC3ChannelLineup
                                    .getChannelLineupById(getAcMode());
                        }
                    } else {
                        return false;
                    }
                case AAC:
                    if (isAACDecoded() && !isLfePresent()) {
                        return AACSpeakerMapping.AAC_MAPPING_2 == AACSpeakerMapping
                            .getChannelLineupById(getAacSpeakerMapping());
                    } else {
                        return false;
                    }
                case PCM:
                    // PCM is stereo only when the effective info frame resolves to CA_00; an
                    // invalid frame uses the fallback 32.
                    return AudioInfoFrameChannelAllocation.CA_00 == AudioInfoFrameChannelAllocation
                            .getChannelAllocationById(getInfoFrame());
                default:
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Signal 2 with dolbySelect 0 gives 0, and with dolbySelect2 1 gives 1; an unmatched signal
     * also gives 0.
     */
    public int getDolbyEOffsetIndex() {
        // Signal numbers start at 1, Dolby selections at 0
        if (getSignalNumber() - 1 == dolbySelect) {
            return 0;
        } else if (getSignalNumber() - 1 == dolbySelect2) {
            return 1;
        } else {
            // Invalid configuration
            return 0;
        }
    }
    
    /**
     * Example: bsMode 7 with acMode 2 gives 8, bsMode 7 with acMode 1 gives 7, and any bsMode with
     * the fallback acMode 8 gives 9.
     */
    public byte getAc3ServiceType() {
        final byte acMode = getAcMode();
        
        // In case the AC3 decoder was not present or is not correctly decoded return "Blank"
        if (bsMode == (byte)0x09 || acMode == (byte)0x08) {
            return (byte)0x09; // blank
            
        // In case the mode was 7 and acMode was not 1 return "Reserved"
        } else if (bsMode == (byte)0x07 && acMode != (byte)0x01) {
            return (byte)0x08; // reserved
            
        // Any other value will be interpreted directly from protocol codes
        } else {
            return bsMode;
        }
    }
    
    public void setBsMode(byte bsMode) {
        if (this.bsMode != bsMode) {
            this.bsMode = bsMode;
            setChanged();
        }
    }
    /**
     * Stores without calling setChanged, like the dType, bit rate and sampling rate setters below.
     */
    public void setDmixmod(byte dmixmod) {
        this.dmixmod = dmixmod;
    }
    /**
     * Returns 0x04 whenever either side is not AC3, whatever was stored.
     */
    public byte getDmixmod() {
        if (!isDolbyAC3Valid()) {
             return (byte) 0x04;
        } else {
            return dmixmod;
        }
    }
    public void setDType(byte dType) {
        this.dType = dType;
    }
    /**
     * Falls back to 16 outside AC-3, the same as the field default.
     */
    public byte getDType() {
        if (!isDolbyAC3Valid()) {
            return (byte) (1 << 4);
        } else {
        return dType;
        }
    }
    public void setAcBitRate(byte frmsizecod) {
        acBitRate = frmsizecod;
    }
    /**
     * Falls back to 0x13 outside AC-3, the same as the field default.
     */
    public byte getAcBitRate() {
        if (!isDolbyAC3Valid()) {
            return (byte) 0x13;
        } else {
        return acBitRate;
        }
    }

    public void setAcSamplingRate(byte fscod) {
        acSamplingRate = fscod;
    }

    /**
     * Falls back to 0x04 outside AC-3, the same as the field default.
     */
    public byte getAcSamplingRate() {
        if (!isDolbyAC3Valid()) {
            return (byte) 0x04;
        } else {
            return acSamplingRate;
        }
    }

    /**
     * 99 when either side is not AC3; otherwise 1 or 0 from the LFE flag.
     */
    public byte getLfePresence() {
        if (!isDolbyAC3Valid()) {
            return (byte) 99;
        } else {
            return (byte)(isLfePresent() ? 1 : 0);
        }
    }
    
    /**
     * Converts a threshold given in dB for a digital signal by adding the 0 VU dBFS calibration.
     * @param threshold the threshold value
     * @param unit the name of the alarm threshold unit
     * @return the converted threshold, or the given one when no conversion applies
     */
    public int convertThreshold(int threshold, String unit) { 
        // Adjusts only a non-null unit equal to "dB" on a digital item: threshold -20 with
        // zeroVuDBFS -18 becomes -38, while "dBFS" or analog input is returned unchanged.
        if(unit != null && !unit.equals("dBFS") && isDigital() && unit.equals("dB")) {
            threshold += getZeroVuDBFS();
        }
        return threshold;
    }

    /**
     * Only keys present in the map overwrite the local values, and an applied profile still takes
     * precedence in the getters.
     */
    @Override
    public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {
        if(defaultValues.containsKey(ZERO_VU_DBFS_CALIBRATION)) {
            zeroVuDBFS = defaultValues.get(ZERO_VU_DBFS_CALIBRATION);
        }
        if(defaultValues.containsKey(ZERO_VU_DBU_CALIBRATION)) {
            zeroVuDBU = defaultValues.get(ZERO_VU_DBU_CALIBRATION);
        }
    }

    @Override
    public void applyProfile(ProfileItem profile) {
        // The superclass applies the profile first; a null profile then clears both overrides so
        // the getters fall back to the local values, and a null result from a lookup does the same
        // for that value.
        super.applyProfile(profile);
        if(profile == null) {
            profileZeroVuDBFS = null;
            profileZeroVuDBU = null;
        } else {
            profileZeroVuDBFS = profile.getProfileValue(ZERO_VU_DBFS_CALIBRATION);
            profileZeroVuDBU = profile.getProfileValue(ZERO_VU_DBU_CALIBRATION);
        }
    }

    /**
     * Raw channel bytes, returned without the decoding and lineup checks of getMultiChannelPeak.
     */
    public byte getPeakCh1() {
        return peakCh1;
    }

    public byte getPeakCh2() {
        return peakCh2;
    }

    public byte getPeakCh3() {
        return peakCh3;
    }

    public byte getPeakCh4() {
        return peakCh4;
    }

    public byte getPeakCh5() {
        return peakCh5;
    }

    public byte getPeakCh6() {
        return peakCh6;
    }

    public byte getPeakCh7() {
        return peakCh7;
    }

    public byte getPeakCh8() {
        return peakCh8;
    }

    /**
     * Builds eight signed decimal values separated by commas, channel 1 first; with the defaults
     * this is "63,63,63,63,63,63,63,63".
     */
    public String getAllPeak() {
        StringBuilder theChain = new StringBuilder();
        theChain.append(peakCh1);
        theChain.append(',');
        theChain.append(peakCh2);
        theChain.append(',');
        theChain.append(peakCh3);
        theChain.append(',');
        theChain.append(peakCh4);
        theChain.append(',');
        theChain.append(peakCh5);
        theChain.append(',');
        theChain.append(peakCh6);
        theChain.append(',');
        theChain.append(peakCh7);
        theChain.append(',');
        theChain.append(peakCh8);
        return theChain.toString();
    }

    public byte getVuCh1() {
        return vuCh1;
    }

    public byte getVuCh2() {
        return vuCh2;
    }

    public byte getVuCh3() {
        return vuCh3;
    }

    public byte getVuCh4() {
        return vuCh4;
    }

    public byte getVuCh5() {
        return vuCh5;
    }

    public byte getVuCh6() {
        return vuCh6;
    }

    public byte getVuCh7() {
        return vuCh7;
    }

    public byte getVuCh8() {
        return vuCh8;
    }

    public String getAllVu() {
        StringBuilder theChain = new StringBuilder();
        theChain.append(vuCh1);
        theChain.append(',');
        theChain.append(vuCh2);
        theChain.append(',');
        theChain.append(vuCh3);
        theChain.append(',');
        theChain.append(vuCh4);
        theChain.append(',');
        theChain.append(vuCh5);
        theChain.append(',');
        theChain.append(vuCh6);
        theChain.append(',');
        theChain.append(vuCh7);
        theChain.append(',');
        theChain.append(vuCh8);
        return theChain.toString();
    }

    /**
     * Sixteen comma-separated values: the eight peaks followed by the eight VU levels.
     */
    public String getAllPeakAndVu() {
        return getAllPeak() + ',' + getAllVu();
    }
}
