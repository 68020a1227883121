package com.briberia.monako.data;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;

/** 
 * Provides the interface for accessing AES audio data..
 * This is conscious analog audio data either in 50 or 60 Hz.
 * 
 */
public interface Audio extends Probing
{
    /** The audio phase denormalized upper limit (+1) for UI. 
     * @see Audio#getPhase()
     */
    int DENORMALIZED_PHASE_UPPER_LIMIT = 255;
    
    /** The audio phase normalized upper limit (+1) for UI. 
     * @see Audio#getPhase()
     */
    float NORMALIZED_IN_PHASE_VALUE = 1;
    
    /** The audio phase denormalized lower limit (-1) for UI. 
     * @see Audio#getPhase()
     */
    int DENORMALIZED_PHASE_LOWER_LINIT = 0;
    
    /** The audio phase normalized lower limit (-1) for UI. 
     * @see Audio#getPhase()
     */
    float NORMALIZED_OUT_OF_PHASE_VALUE = -1;
    
    /** The audio phase denormalized diff between upper lower limit for normalization purposes. 
     * @see Audio#getPhase()
     */
    int DENORMALIZED_PHASE_DELTA = DENORMALIZED_PHASE_UPPER_LIMIT - DENORMALIZED_PHASE_LOWER_LINIT;
    
    /** The Audio zeroRef for RP-155 XML attribute.*/
    String ZERO_REF_TAG = "zeroRef";
    
    /** The Audio zero VU dBu for RP-155 XML attribute.*/
    String ZERO_VU_DBU_TAG = "zeroVuDBU";
    
    /** The Audio zero VU dBFS for RP-155 XML attribute.*/
    String ZERO_VU_DBFS_TAG = "zeroVuDBFS";
    
    /** The Audio zeroRefRight for RP-155 XML attribute.*/
    String ZERO_RIGHT_REF_TAG = "zeroRefRight";
    
    /** The Audio zeroRefLeft for RP-155 XML attribute.*/
    String ZERO_LEFT_REF_TAG = "zeroRefLeft";
    
    /** The Audio vuLeftLevel for RP-155 XML attribute.*/
    String VU_LEFT_TAG = "vuLeftLevel";
    
    /** The Audio vuRightLevel for RP-155 XML attribute.*/
    String VU_RIGHT_TAG = "vuRightLevel";
    
    /** The Audio peakLeft for RP-155 XML attribute.*/
    String PEAK_LEFT_TAG = "peakLeft";
    
    /** The Audio peakRight for RP-155 XML attribute.*/
    String PEAK_RIGHT_TAG = "peakRight";
    
    /** The Audio gain for RP-155 XML attribute.*/
    String GAIN_TAG = "gain";
    
    /** The Audio phase for RP-155 XML attribute.*/
    String PHASE_TAG = "phase";
    
    /** The Audio silenceLeft for RP-155 XML attribute.*/
    String LEFT_SILENCE_TAG = "silenceLeft";
    
    /** The Audio silenceRight for RP-155 XML attribute.*/
    String RIGHT_SILENCE_TAG = "silenceRight";
    
    /** The Audio LEQ1 for RP-155 XML attribute.*/
    String LEQ1_TAG = "LEQ1";
    
    /** The size of the complete data buffer. */
    int BUFF_SIZE = 10;
    
    /** Analog data mode. */
    byte ANALOG_MODE = 0;
    
    /** Digital data mode. */
    byte DIGITAL_MODE = 1;
    
    /** This is a "reserved" byte used in the stream, for future use... */
    int BUFF_VERSION_NO_INDEX = 0;
    
    /** Refresh flag. If 0, data has not been refreshed, if 1, it has. */
    int BUFF_REFRESH_INDEX = 1;
    
    /** index for Zero Reference Left. */
    int BUFF_ZERO_REF_LEFT_INDEX = 2;
    
    /** index for Zero Reference Right. */
    int BUFF_ZERO_REF_RIGHT_INDEX = 3;
    
    /** index for Zero Reference. */
    int BUFF_ZERO_REF_INDEX = 3;
    
    /** MODE mask. Can be 0:ANALOG or 1:DIGITAL */
    int BUFF_MODE_MASK = 0x01;
    
    /** index for MODE. Used by masks. */
    int BUFF_MODE_BIT_INDEX = 9;
    
    /** Start index for peaks. */
    int BUFF_PEAKS_INDEX = 4;
    
    /** index for Left Peak. */
    int BUFF_PEAK_LEFT_INDEX = 4;
    
    /** index for Right Peak. */
    int BUFF_PEAK_RIGHT_INDEX = 5;
    
    /** Start index for VU. */
    int BUFF_VU_LEVELS_INDEX = 6;
    
    /** index for Left VU. */
    int BUFF_VU_LEFT_INDEX = 6;
    
    /** index for Right VU. */
    int BUFF_VU_RIGHT_INDEX = 7;
    
    /** index for Phase. (Analog only) */
    int BUFF_PHASE_INDEX = 8;
    
    /** NA (Codecop) Default RP-155 Zero Ref = 6.0dbu:24dbFS. */
    byte NORTH_AMERICA_ZERO_REF_DEFAULT = 24;

    /** Normalized peak zero value.*/
    byte NORMALIZED_PEAK_ZERO_VALUE = 63;
    
    /** Normalized VU zero value.*/
    byte NORMALIZED_VU_ZERO_VALUE = 63;
    
    /** Normalized peak full scale value.*/
    byte NORMALIZED_PEAK_FULL_SCALE_VALUE =  0;
    
    /** Normalized VU full scale value.*/
    byte NORMALIZED_VU_FULL_SCALE_VALUE =  0;
    
    /** Invalid program configuration. */
    byte INVALID_PROGRAM_CONFIG = 24;
    
    /** Invalid audio format dialnorm. */
    byte INVALID_DIALNORM = 32;
    
    /** Invalid audio format ac mode. */
    byte INVALID_AC_MODE = 8;
    
    
    /** Invalid audio format BS mode.*/
    byte INVALID_BS_MODE = 9;
    
    /** Invalid audio format downmix mode.*/
    byte INVALID_DOWNMIX_MODE = 4;
    
    /** Invalid audio format sampling rate.*/
    byte INVALID_SAMPLING_RATE = 4;
    
    /** Invalid audio format dtype.*/
    byte INVALID_DTYPE = 16;
    
    /** Invalid audio format bit rate.*/
    byte INVALID_BIT_RATE = 19;
    
    /** Invalid audio format LFE presence.*/
    byte INVALID_LFE_PRESENCE = (byte)0x63;

    /** Invalid audio info frame code. */
    byte INVALID_INFO_FRAME = 32;
    
    /** Invalid audio info frame valid code. */
    byte INVALID_INFO_FRAME_VALID = 99;

    
    /** Invalid audio all alarm code.*/
    byte INVALID_ALL_ALARM = 99;
    
    /** Invalid audio AAC speaker mapping code. */
    byte INVALID_AAC_SPEAKER_MAPPING = 8;
    
    /** Invalid peak value. */
    int INVALID_PEAK_VALUE = 999;
    
    /** Invalid VU value. */
    int INVALID_VU_VALUE = 999;
    
    /** Invalid Phase value. */
    int INVALID_PHASE_VALUE = 999;


    
    /**
     * Indicates if the audio is embedded.
     * @return <code>true</code> if the audio is embedded.
     */
    boolean isEmbedded();
    
    /**
     * Returns the peak level for the left channel of this AVC or AUD reference.
     * For PCS-VBS this method returns the "LEFT" DA Dvbs channel peak left.
     * 
     * @return the peak level for the left channel of this AVC or AUD reference.
     */
    byte getPeakLeft();
    
    /**
     * Returns the peak level for the right channel of this AVC or AUD reference.
     * For PCS-VBS this method returns the "LEFT" DA Dvbs channel peak right.
     * 
     * @return the peak level for the right channel of this AVC or AUD reference.
     */
    byte getPeakRight();
    
    /**
     * Returns the stream phase, for AVC or AUD only.
     * return a float value in the range [-1, 1]. If you want to display in denormalized form, see
     * {@link #getDenormalizedPhase()} or {@link #getRawPhase()}.
     * 
     * 
     * @return the stream phase in range [-1, 1].
     * @see #getDenormalizedPhase()
     * @see #getRawPhase()
     */
    float getPhase();
    
    /**
     * Returns the stream phase in raw form, for AVC or AUD only.
     * The correct data max. and min. values need to be set also before normalizing.
     * @return the stream in raw form [-63, 63]
     * @see #getDenormalizedPhase()
     */
    int getRawPhase();
    
    /**
     * Returns the stream phase in denormalized form [0, 255].
     * @return the stream phase in denormalized form [0, 255]
     * @see #getPhase()
     */
    byte getDenormalizedPhase();
    
    /**
     * Returns the VU level for the left channel of this AVC or AUD reference.
     * @return the VU level for the left channel of this AVC or AUD reference.
     */
    byte getVuLeftLevel();
    
    /**
     * Returns the VU level for the right channel of this AVC or AUD reference.
     * @return the VU level for the right channel of this AVC or AUD reference.
     */
    byte getVuRightLevel();
    
    
    /**
     * Returns the gain applied to be applied to the correspondent audio/video parameters.
     * @return the gain
     */
    byte getGain();

    /**
     * Changes the gain to the value passed...
     * @param gain - the gain value as returned by {@link #getGain()}.
     * @throws DataException if the gain is not allowed
     */
    void changeGain(byte gain) throws DataException;

    /**
     * Returns the audio data unit for the attributes peak, gain and vu.
     * The value is either DBFS (digital) or DBU (analog).
     * All values within the buffer indicating level is inside this unit.
     * 
     * @return the audio data unit for the attributes peak, gain and vu.
     */
    AudioUnit getAudioLevelUnit();
    
    /**
     * Returns the media data sample, without DTV log header: first 3 bytes of buffer.
     * @return the byte[] magic cookie for DTV.
     */
    byte[] getMediaData();
    
    /**
     * Returns the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     * This value is positioned at the peak and the VU meter in the SGPA.
     * @return the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     */
    byte getZeroRef();

    /**
     * Returns the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     * This value is positioned at the peak and the VU meter in the SGPA.
     * @return the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     */
    int getZeroVuDBU();
    
    /**
     * Returns the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     * This value is positioned at the peak and the VU meter in the SGPA.
     * @return the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     */
    int getZeroVuDBFS();
    
    /**
     * Returns the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     * This value is positioned at the peak and the VU meter in the SGPA.
     * @return the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     */
    byte getZeroRefRight();

    /**
     * Returns the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     * This value is positioned at the peak and the VU meter in the SGPA.
     * @return the 0dB reference (for the peak and VU absolute values) for this AVC or AUD reference.
     */
    byte getZeroRefLeft();
    
    /**
     * Returns the silence status of the left track of the stream.
     * @return the silence status of the left track of the stream.
     */
    Status getLeftSilenceStatus();
    
    /**
     * Returns the silence status of the right track of the stream.
     * @return the silence status of the right track of the stream.
     */
    Status getRightSilenceStatus();
    
    /**
     * Indicates if the stream is analog.
     * @return <code>true</code> if the stream is analog.
     */
    boolean isAnalog();
    
    /**
     * Indicates if the stream is digital.
     * @return <code>true</code> if the stream is digital.
     */
    boolean isDigital();
    
    /**
     * Returns mode of the stream: ANALOG_MODE or DIGITAL_MODE.
     * @return the mode of the stream: ANALOG_MODE or DIGITAL_MODE.
     */
    byte getMode();
    
    /**
     * Returns the format of the left track.
     * @return the format of the left track.
     */
    int getRawLeftFormat();
    
    /**
     * Returns the format of the right track.
     * @return the format of the right track.
     */
    int getRawRightFormat();
    
    /**
     * Returns the format of the left track.
     * @return the format of the left track.
     */
    AudioData.AudioFormat getLeftFormat();
    
    /**
     * Returns the format of the right track.
     * @return the format of the right track.
     */
    AudioData.AudioFormat getRightFormat();
    
    /**
     * TTP audio dialnorm applied channel 1 and 2.
     * 0x00-0x63 (0-99). 
     * 
     * @return dialnorm value.
     * 0x00-0x63 (0-99). 
     */
    short getDialnorm1();
    
    /**
     * Ac3 audio dialnorm applied channel 3 and 4.
     * 0x00-0x63 (0-99). 
     * 
     * @return dialnorm value.
     * 0x00-0x63 (0-99). 
     */
    short getAc3Dialnorm();
    
    /**
     * Returns the program configuration for this audio channel (channel 3 or 4).
     * @return the program configuration for this audio channel (channel 3 or 4).
     */
    short getProgramConfig();
    
    
    /**
     * Ac3 audio acmode applied channel 3 and 4.
     * 0x02-0x04.
     * 
     * @return acmode value.
     */
    byte getAcMode();
    
    /**
     * Returned an AC MODE for full display (MSP only)
     * 0x00-0x0E.
     *
     * @return The collection of corrected AC MODE for Full Display
     */
    byte getAcModeFullDisplayValue();
 
    /**
     * Returns the service type based on the bs mode.
     * 0x00-0x7F.
     * 
     * @return The service type identification as decoded.
     * 0x00-0x7F.
     */
    byte getAc3ServiceType();
    
    /**
     * Returned byte representing the dmixmod
     * 0x00-0x03.
     *
     * @return downmix mode (0-3): 0:D 1:S 2:P 3:R
     */
    byte getDmixmod();
    
    /**
     *  Returned byte representing the service type: 0x04-0x07.
     * 
     * @return service type: 0x04-0x07.
     */
    byte getDType();
    
    /**
     * Returns the raw value of the bit rate as it is defined in the standards.
     * 0x0-0xF.
     * 
     * @return the raw value of the bit rate as it is defined in the standards, or {@link Audio#INVALID_BIT_RATE}.
     */
    byte getAcBitRate();
    
    /**
     * Returns the cryptic raw sampling rate value as it is defined in the standards. Available values are: 0, 1, 2 and
     * 3.
     * 
     * @return the cryptic raw sampling rate value as it is defined in the standards, or {@link Audio#INVALID_SAMPLING_RATE}.
     */
    byte getAcSamplingRate();
    
    /**
     * Returned representing the LFE presence.
     * 0: Not present. 1: present.
     *  
     * @return LFE presence. 0: Not present. 1: present.
     */
    byte getLfePresence();
    
    /**
     * Returns if the LFE is present. 
     * 
     * @return true if the LFE is present.
     */
    boolean isLfePresent();
    
    /**
     * Returned representing the AAC speaker mapping (if supported).
     * Values 0x00-0x07.
     *
     * @return the speaker mapping value or {@link Audio#INVALID_AAC_SPEAKER_MAPPING} if not supported.
     */
    byte getAacSpeakerMapping();
    
    /**
     * Returns the peak level for a particular channel index, for AVC only as starts at 0.
     * @param channelIndex the index of the channel (0 <= index < DaqConsts.AUDIO_CHANNELS).
     * @param location the location of the channel for lookup.
     * @return a byte represeting the value of the peak within the range (0 <= index < DaqConsts.AUDIO_CHANNELS).
     */
    byte getMultiChannelPeak(int channelIndex, AudioChannelSpaceLocation location);
    
    /**
     * Returns the VU level for a particular channel index, for AVC only as starts at 0.
     * @param channelIndex the index of the channel (0 <= index < DaqConsts.AUDIO_CHANNELS).
     * @param location the location of the channel for lookup.
     * @return a byte representing the value of the VU within the range (0 <= index < DaqConsts.AUDIO_CHANNELS).
     */
    byte getMultiChannelVu(int channelIndex, AudioChannelSpaceLocation location);
    
    /**
     * We check if the channel output assignment value is in the correct range of known assignment values.
     * If this test fails then we do not trust the assignment mapping and use the backup one.
     * @param channelIndex the index of the channel (0 <= index < DaqConsts.AUDIO_CHANNELS).
     * @param location the location of the channel for lookup.
     * @return true if the assigned value is under the known values set.
     */
    boolean isMultiChannelAssignmentValid(int channelIndex, AudioChannelSpaceLocation location);
    
    /**
     * Informs if the audio multi channel matrix has been decoded once and for all.
     * @return true if the matrix is already decoded/
     */
    boolean isMultiChannelMetadataDecoded();
    
    /**
     * Returns the max peak value for all the track except for continuous peak for 0th position.
     * @return the max continuos peak value value.
     */
    public int getMaxPeakValue();
    
    /**
     * Returns the max peak value for a particular channel index, starts at 0 as this method maps directly to the derivate ones.
     * @param channelIndex the index of the channel (0 <= index < DaqConsts.AUDIO_CHANNELS).
     * @return the max continuos peak value value.
     */
    public int getMaxPeakValue(int channelIndex);
    
    /**
     * Returns the peak value for a particular channel for an AUD (BGM), or a DVB (VBS), or a AVC reference. 
     * @param channelIndex the index of the channel (0 <= index < DaqConsts.AUDIO_CHANNELS).
     * @param location the location of the channel for lookup.
     * This can be LEFT or RIGHT for AVC and AUD, and LEFT, RIGHT, SURROUND_LEFT, SURROUND_RIGHT 
     * or CENTRE for DVB (VBS). NULL will not assume it is a CC service and will consider it an AVC or AUD.
     * @return the peak value for the channelIndex
     * For AUD and AVC, it will be a value ranging from 0 to 99
     * For DVB, it will be a value ranging from -9999 to 9999
     */
    public int getPeakValue(int channelIndex, AudioChannelSpaceLocation location);
    
    /**
     * Returns the phase value.
     * @return the phase value.
     */
    public int getPhaseValue();
   
    /**
     * Returns the info frame.
     * @return the info frame value.
     */
    public byte getInfoFrame();
    
    /**
     * Returns true if the info frame is valid.
     * @return true if the info frame is valid.
     */
    public boolean isInfoFrameValid();
    
    /**
     * Returns the info frame valid.
     * @return the info frame valid value.
     */
    public byte getInfoFrameValid();
    
    /**
     * Determines if the channels are all silent for a particular channel index, or all of them are silent.
     * @param channelIndex the index of the channel (starts at 0) or -1 for all channels of the card.
     * @return 0 when the track number is not valid, 
     *         1 when ALL channels are silent, 
     *         2 when only ONE single channel is silent and it's a diff matrix audio mode
     *         3 when only MULTIPLE NON adjacent channels are silent and it's a diff matrix audio mode
     *         4 when not all channels are silent and it's NOT a diff matrix audio mode
     *         5 when all channels are NOT silent and it's a diff matrix audio mode
     */
    byte getAllSilent(int channelIndex);
    
    /**
     * Returns if the overall overload for the particular channel is set. 
     * A channel index of -1 check for the Audio overload of the whole input.
     * @param channelIndex the index of the track for which overall overload is checked. 
     * A channel index of -1 check for the Audio overload of the whole input.
     * @return  0 when the channel index is invalid or does not have overall overload.
     *         1 when overall overload is set for this channel index.
     */
    byte getOverallOverload(int channelIndex);
    
    /**
     * Gets the Dolby E State
     * @return
     * 0- Invalid
     * 1- True
     * 2- False
     */
    public byte getDolbyEValidState();
}
