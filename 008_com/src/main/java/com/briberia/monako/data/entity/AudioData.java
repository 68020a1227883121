package com.briberia.monako.data.entity;

import com.briberia.monako.data.Audio;
import com.briberia.monako.data.exception.DataException;

/**
 * Interface representing the Audio data object.
 * 
 */
public interface AudioData extends ProbingData, Audio, AudioMultiChannelAlarm {
	
	/**
	 * Meta-data setter
	 * 
	 * @param peakLeft
	 *            the peakLeft to set
	 * @throws DataException
	 */
	public void setPeakLeft(byte peakLeft) throws DataException;

	/**
	 * Meta-data setter
	 * 
	 * @param peakRight
	 *            the peakRight to set
	 * @throws DataException
	 */
	public void setPeakRight(byte peakRight) throws DataException;

	/**
	 * Meta-data setter
	 * 
	 * @param phase
	 *            the phase to set
	 * @throws DataException
	 */
	public void setPhase(float phase) throws DataException;

	/**
	 * Meta-data setter
	 * 
	 * @param rawPhase
	 *            the rawPhase to set
	 * @throws DataException
	 */
	public void setRawPhase(int rawPhase) throws DataException;

	/**
	 * Meta-data setter
	 * 
	 * @param vuLeftLevel
	 *            the vuLeftLevel to set
	 * @throws DataException
	 */
	public void setVuLeftLevel(byte vuLeftLevel) throws DataException;

	/**
	 * Meta-data setter
	 * 
	 * @param vuRightLevel
	 *            the vuRightLevel to set
	 * @throws DataException
	 */
	public void setVuRightLevel(byte vuRightLevel) throws DataException;

	/**
	 * Meta-data setter
	 * 
	 * @param gain
	 *            the gain to set
	 */
	public void setGain(byte gain) throws DataException;

	public void setZeroRef(byte value) throws DataException;
	
	/**
	 * Sets the embedded stereo mode boolean field corresponding to the "dB-less" channels scaling mode, that is :
	 * - channel left (PCM dBFS scale) +6dB.
	 * - channel right (PCM dBFS scale) +6dB.
	 * - channel mono (PCM dBFS scale) +6dB. (a mix of channels left and right without level subtraction)
	 * In this case the zero reference is deducted from the other mode by subtracting 6dB.
	 * 
	 * @param embedded
	 *            the embedded stereo mode interpretation to set
	 */
	public void setEmbedded(boolean embedded);
	
	/**
	 * Sets the signal source mode, i.e. analog or digital
	 * In analog mode, the zeroRef is fixed at -18 dBFS and the available source is the ANALOG
	 * In digital mode, the zeroRef is independently adjusted for channels left and right, for which the source is the same
	 * and for channel mono, for which the source is a mono between left and right.
	 * 
	 * @param mode
	 *            the mode or source ( 0: analog 1:digital)
	 */
	public void setMode(byte mode) throws DataException;
	
	/**
	 * Set the flag for analog mode. True is analog mode and false the contrary. When
	 * there is a switch between both modes then all the current values are
	 * initialised at zero.
	 */
	public void setAnalog(boolean embedded) throws DataException;

	/**
	 * Set the flag for digital mode. True is digital mode and false the contrary. When
	 * there is a switch between both modes then all the current values are
	 * initialised at zero.
	 */
	public void setDigital(boolean embedded) throws DataException;
	
	/**
	 * Set the flag for digital mode depending on parameter level. true is digital mode and false the contrary. When
	 * there is a switch between both modes then all the current values are
	 * initialised at zero. (The parameter is operated as mode level).
	 */
	public void setDigital(byte level) throws DataException;
	
	/**
	 * Used when mode is digital, else the value is fixed.
	 * Can be in range [0 ; -36dB]
	 * @param value the zero reference in left channel to set
	 */
	public void setZeroRefLeft(byte value) throws DataException;
	

	/**
	 * Used when mode is digital, else the value is fixed.
	 * Can be in range [0 ; -36dB]
	 * @param value the zero reference in right channel to set
	 */
	public void setZeroRefRight(byte value) throws DataException;
	
	/**
	 * Sets the value of dBu reference related to the 0VU on VU scale.
	 * This value will be used by all Audio probe data referencing this probe.
	 * 
	 * @param zeroVuDBU the value of dBu as integer
	 */
	public void setZeroVuDBU(int zeroVuDBU);
	
	/**
	 * Sets the value of dBFS reference related to the 0VU on VU scale.
	 * This value will be used by all Audio probe data referencing this probe.
	 * 
	 * @param zeroVuDBFS the value of dBFS as integer
	 */
	public void setZeroVuDBFS(int zeroVuDBFS);
	
	/**
	 * Returns the value of dBu reference related to the 0VU on VU scale.
	 * This value will be used by all Audio probe data referencing this probe.
	 * 
	 * @return the value of dBu
	 */
	public int getZeroVuDBU();
	
	/**
	 * Returns the value of dBFS reference related to the 0VU on VU scale.
	 * This value will be used by all Audio probe data referencing this probe.
	 * 
	 * @return the value of dBFS
	 */
	public int getZeroVuDBFS();
	
	/**
	 * Set Left Input Format type 
	 * @param leftFormat
	 * 		  the left input format type
	 */
	public void setLeftFormat ( int leftFormat );
	
	/**
	 * Set Right Input Format Type
	 * @param rightFormat
	 * 		  the right input format type.
	 */
	public void setRightFormat ( int rightFormat );
	
	/**
	 * Set the audio format
	 * @param audioFormat
	 * 		  the audio format.
	 */
	public void setAudioFormat ( int audioFormat );

	/**
	 * Set the Maindialnorm     
	 * @param dialnorm1
	 */
	public void setDialnorm1 ( short dialnorm1 );
	
	/**
	 * Set the Auxdialnorm     
	 * @param ac3Dialnorm
	 */
	public void setAc3Dialnorm ( short ac3Dialnorm );
	
	/**
	 * Set the program configuration   
	 * @param programConfig
	 */
	public void setProgramConfig ( short programConfig );

	/**
	 * Set the acmod
	 * @param acMode
	 * 			Field indicating the number of channels for DolbyE replicated standard or enhanced
	 */
	public void setAcMode ( byte acMode );
	
	/**
	 * Set the Bsmod
	 * @param bsMode
	 * 			Indicates the programmed service to the receiver (i.e., complete, centralized, or enhanced)
	 */
	public void setBsMode ( byte bsMode );
	
	/**
	 * Set the Ac3LfePresence  
	 * @param lfePresence
	 */
	public void setLfePresence ( byte lfePresence );
	
	/**
	 * Set Ac3 downmix Mode
	 * @param dmixmod
	 */
	public void setDmixmod ( byte dmixmod );
	
	/**
	 * Set the dtype
	 * @param dType
	 * 			Identifies that Data Burst data is carried by the stream
	 */
	public void setDType ( byte dType );
	
	/**
	 * Set the ACBitRate
	 * @param acBitRate
	 * 			Field indicating the bitrate used for AC3 audio coding
	 * 									
	 */
	public void setAcBitRate ( byte acBitRate );
	
	/**
	 * @param acSamplingRate
	 * 			Field indicating the sampling rate used to encode the AC3 signal.
	 */
	public void setAcSamplingRate ( byte acSamplingRate );
	
	/**
	 * @param ac3DecoderPresence
	 * 			Field indicating that an AC3 decoder channel is present.
	 */
	public void setAc3DecoderPresence ( byte ac3DecoderPresence );
	
	/** 
	 *  @param ac3FixedLineup
	 *   		Field indicating that fixed line up mode was detected for AC3.
	 */
	public void setAc3FixedLineup ( byte ac3FixedLineup );
	
	/**
	 * @param aacSpeakerMapping
	 * 			Field indicating AAC uses fixed speaker line-up mapping.
	 */
	public void setAacSpeakerMapping ( byte aacSpeakerMapping );
	
	/** Set the PeakCh1
	 * @param peakCh1
	 * 			The 1 peak measurement channel
	 */
	public void setPeakCh1 ( byte peakCh1 );
	/** Set the PeakCh2
	 * @param peakCh2
	 * 			The 2 peak measurement channel
	 */
	public void setPeakCh2 ( byte peakCh2 );
	/** Set the PeakCh3
	 * @param peakCh3
	 * 			The 3 peak measurement channel
	 */
	public void setPeakCh3 ( byte peakCh3 );
	/** Set the PeakCh4
	 * @param peakCh4
	 * 			The 4 peak measurement channel
	 */
	public void setPeakCh4 ( byte peakCh4 );
	/** Set the PeakCh5
	 * @param peakCh5
	 * 			The 5 peak measurement channel
	 */
	public void setPeakCh5 ( byte peakCh5 );
	/** Set the PeakCh6
	 * @param peakCh6
	 * 			The 6 peak measurement channel
	 */
	public void setPeakCh6 ( byte peakCh6 );
	/** Set the PeakCh7
	 * @param peakCh7
	 * 			The 7 peak measurement channel
	 */
	public void setPeakCh7 ( byte peakCh7 );
	/** Set the PeakCh8
	 * @param peakCh8
	 * 			The 8 peak measurement channel
	 */
	public void setPeakCh8 ( byte peakCh8 );
	
	/** Set the VuCh1
	 * @param vuCh1
	 * 			The 1 VU measurement channel
	 */
	public void setVuCh1 ( byte vuCh1 );
	/** Set the VuCh2
	 * @param vuCh2
	 * 			The 2 VU measurement channel
	 */
	public void setVuCh2 ( byte vuCh2 );
	/** Set the VuCh3
	 * @param vuCh3
	 * 			The 3 VU measurement channel
	 */
	public void setVuCh3 ( byte vuCh3 );
	/** Set the VuCh4
	 * @param vuCh4
	 * 			The 4 VU measurement channel
	 */
	public void setVuCh4 ( byte vuCh4 );
	/** Set the VuCh5
	 * @param vuCh5
	 * 			The 5 VU measurement channel
	 */
	public void setVuCh5 ( byte vuCh5 );
	/** Set the VuCh6
	 * @param vuCh6
	 * 			The 6 VU measurement channel
	 */
	public void setVuCh6 ( byte vuCh6 );
	/** Set the VuCh7
	 * @param vuCh7
	 * 			The 7 VU measurement channel
	 */
	public void setVuCh7 ( byte vuCh7 );
	/** Set the VuCh8
	 * @param vuCh8
	 * 			The 8 VU measurement channel
	 */
	public void setVuCh8 ( byte vuCh8 );
	
	/**
	 * Set the Dolby Select
	 * @param dolbySelect
	 */
	public void setDolbySelect ( byte dolbySelect );
	
	/**
	 * Set the Dolby Select2
	 * @param dolbySelect2
	 */
	public void setDolbySelect2 ( byte dolbySelect2 );
	
	/**
	 * Set the Dolby E Valid flag
	 * @param dolbyEValid
	 */
	public void setDolbyEValid ( short dolbyEValid );
	
	/**
	 * 
	 * @return the DolbyE offset index of the audio format
	 */
	public int getDolbyEOffsetIndex ();
	
	/**
	 * Set the Information frame present flag.
	 * @param infoFrame
	 */
	public void setInfoFrame( byte infoFrame);
	
	/**
	 * Set the Information frame valid flag.
	 * @param infoFrameValid
	 */
	public void setInfoFrameValid( byte infoFrameValid);

	/**
	 * Convert the AUDIO Threshold in acceptable format for monako
	 * 
	 * @param threshold
	 * 		  the audio threshold in SMPTE 338 format.
	 * @param channel
	 * 		  the corresponding channel and name defined by library
	 * @return the new Threshold in Monako format
	 */
	public int convertThreshold(int threshold, String channel);

	/** enum for Audio Format according to SMPTE338 enumeration */
	public static enum AudioFormat {
		/**
		 * Arguments are (multiChannel, valid). Declaration order follows the range-0 codes 0 to
		 * 11, but getAudioFormat maps codes explicitly rather than by ordinal.
		 */
		PCM(false, true),				// SMPTE 338 range 0, value 0
		Other(false, false),			// SMPTE 338 range 0, value 1
		DolbyE(true, true),				// SMPTE 338 range 0, value 2
		AC3(true, true),				// SMPTE 338 range 0, value 3
		/**
		 * Unavailable is both code 4 and the fallback for unknown codes, so a caller cannot tell
		 * the two cases apart.
		 */
		Unavailable(false, false),		// SMPTE 338 range 0, value 4
		MPEG1L1(false, true),			// SMPTE 338 range 0, value 5
		MPEG1L2(false, true),			// SMPTE 338 range 0, value 6
		MPEG1L3(false, true),			// SMPTE 338 range 0, value 7
		MPEG2L1(false, true),			// SMPTE 338 range 0, value 8
		MPEG2L2(false, true),			// SMPTE 338 range 0, value 9
		MPEG2L3(false, true),			// SMPTE 338 range 0, value 10
		AAC(true, true);				// SMPTE 338 range 0, value 11

		/**
		 * Value used for the SMPTE 338 offset
		 */
		private final static int SMPTE338RangeOffset = 16;
		
		/**
		 * This is true only for DolbyE, AC3 and AAC.
		 */
		private final boolean multiChannel;
		/**
		 * This is false only for Other and Unavailable.
		 */
		private final boolean valid;
		
		AudioFormat(boolean multiChannel, boolean valid) {
			this. multiChannel = multiChannel;
			this. valid = valid;
		}

		public boolean isMultiChannel() {
			return multiChannel;
		}

		public boolean isValid() {
			return valid;
		}

		/**
		 * Range-0 codes are 0 to 11. Range-1 codes are offset by 16, for example 17 gives AC3, 44
		 * (16+28) gives DolbyE and 32 (16+16) gives Other.
		 */
		public static final AudioFormat getAudioFormat(int value) {
		
			// values in range 0
			switch (value) {
			// The first switch returns for 0 to 11 before the second is reached. The two ranges
			// cannot overlap because they start at 0 and 16.
			case 0 : return PCM;
			case 1 : return Other;
			case 2 : return DolbyE;
			case 3 : return AC3;
			case 4 : return Unavailable;
			case 5 : return MPEG1L1;
			case 6 : return MPEG1L2;
			case 7 : return MPEG1L3;
			case 8 : return MPEG2L1;
			case 9 : return MPEG2L2;
			case 10 : return MPEG2L3;
			case 11 : return AAC;
			}
			
			// values in range 1
			switch (value) {
			// Each case is written as 16 plus the code within range 1, matching
			// SMPTE338RangeOffset. Only PCM, AC3 and DolbyE are recognised here, and every other
			// listed code maps to Other.
			case 16+0 : return PCM; 
			case 16+1 : return AC3; 
			case 16+2 : return Other; 
			case 16+3 : return Other; 
			case 16+4 : return Other; 
			case 16+5 : return Other; 
			case 16+6 : return Other; 
			case 16+7 : return Other; 
			case 16+8 : return Other; 
			case 16+9 : return Other; 
			case 16+10 : return Other;
			case 16+11 : return Other;
			case 16+16 : return Other;
			case 16+19 : return Other;
			case 16+21 : return Other;
			case 16+26 : return Other;
			case 16+27 : return Other;
			case 16+28 : return DolbyE;
			case 16+29 : return Other;
			case 16+30 : return Other;
			}
			// Codes 12 to 15, negatives, values above 46 and unlisted range-1 codes such as 28
			// (16+12) all end here.
			return Unavailable;
		}
	}
}
