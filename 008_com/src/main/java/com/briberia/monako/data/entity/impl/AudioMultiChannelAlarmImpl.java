package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.AudioMultiChannelAlarm;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.dolby.AACSpeakerMapping;
import com.briberia.monako.data.types.dolby.AC3Channel;
import com.briberia.monako.data.types.dolby.AC3ChannelLineup;
import com.briberia.monako.data.types.dolby.AC3FixedChannelLineup;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.AudioInfoFrameChannelAllocation;
import com.briberia.monako.data.types.dolby.DolbyProgramConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silence and overload alarms over up to two programs. Each getter returns 0 or 1, or 99 when no
 * selected channel could be evaluated.
 */
public abstract class AudioMultiChannelAlarmImpl extends AbstractProbingData implements AudioMultiChannelAlarm, AudioData
{
	 /**
	  * Keep calibrations separated for both alarm types: 
	  * Index is a program index from 0 to 1. Non multichannel audio format alarm calibrations are mapped onto the first program  (i.e. overload/silence values at index 0) 
	  */
	private final ProgramCalibrations calibrations[] = new ProgramCalibrations[2];
	
	/**
	  * Used for switch-case statement on alarm type
	  * @argument Silence  Silence alarm
	  * @argument Overload Overload alarm
	  */	
	 private static enum AlarmType
	 {
		 Silence, Overload
	 };
	
	/**
	 * Used to interpret the channel select bitmask
	 */
	private static final Map<AudioChannelSpaceLocation, Integer> channelMask = new HashMap<AudioChannelSpaceLocation, Integer>();
	/**
	 * Bit values of the channel select mask. For example, 0x05 selects L and C, and 0x3F selects
	 * all six locations. Bits above 0x20 match no location and are ignored.
	 */
	static
	{
		channelMask.put(AudioChannelSpaceLocation.L, 0x00000001);
		channelMask.put(AudioChannelSpaceLocation.R, 0x00000002);
		channelMask.put(AudioChannelSpaceLocation.C, 0x00000004);
		channelMask.put(AudioChannelSpaceLocation.LFE, 0x00000008);
		channelMask.put(AudioChannelSpaceLocation.Ls, 0x00000010);
		channelMask.put(AudioChannelSpaceLocation.Rs, 0x00000020);
	}

	protected AudioMultiChannelAlarmImpl(
		URINode aURI,
		DataClassEnum theEntityClass,
		String theId,
		String aFriendlyName,
		String[] theNormalizedNames,
		Writer aWriter,
		DataRegistry theRegistry,
		String theGroup)
	{
		super(aURI, theEntityClass, theId, aFriendlyName, theNormalizedNames, aWriter, theRegistry, theGroup);
		// Both slots are filled here, so calibrations[programId] is never null for programId 0 or
		// 1.
		this.calibrations[0] = new ProgramCalibrations(0);
		this.calibrations[1] = new ProgramCalibrations(1);
	}

	public void setSChannelSelect(final int silenceChannelSelect)
	{
		// Every setter in this class writes to program 0. setChanged is raised only when a stored
		// value actually differs.
		if(this.calibrations[0].setChannelSelect(silenceChannelSelect, AlarmType.Silence)) 
			setChanged();
	}

	public void setSlThreshold(final int silenceLeft, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.L, silenceLeft, unit, AlarmType.Silence))
			setChanged();
	}

	public void setSrThreshold(final int silenceRight, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.R, silenceRight, unit, AlarmType.Silence))
			setChanged();
	}

	public void setScThreshold(final int silenceCenter, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.C, silenceCenter, unit, AlarmType.Silence))
			setChanged();
	}

	public void setSlfeThreshold(final int silenceLFE, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.LFE, silenceLFE, unit, AlarmType.Silence))
			setChanged();
	}

	public void setSlsThreshold(final int silenceLeftSurround, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.Ls, silenceLeftSurround, unit, AlarmType.Silence))
			setChanged();
	}

	public void setSrsThreshold(final int silenceRightSurround, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.Rs, silenceRightSurround, unit, AlarmType.Silence))
		setChanged();
	}

	public void setOChannelSelect(final int overloadChannelSelect)
	{
		if(this.calibrations[0].setChannelSelect(overloadChannelSelect, AlarmType.Overload))
			setChanged();
	}

	public void setOlThreshold(final int overloadLeft, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.L, overloadLeft, unit, AlarmType.Overload))
			setChanged();
	}

	public void setOrThreshold(final int overloadRight, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.R, overloadRight, unit, AlarmType.Overload))
			setChanged();
	}

	public void setOcThreshold(int overloadCenter, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.C, overloadCenter, unit, AlarmType.Overload))
			setChanged();
	}

	public void setOlfeThreshold(final int overloadLFE, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.LFE, overloadLFE, unit, AlarmType.Overload))
			setChanged();
	}

	public void setOlsThreshold(final int overloadLeftSurround, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.Ls, overloadLeftSurround, unit, AlarmType.Overload))
			setChanged();
	}

	public void setOrsThreshold(final int overloadRightSurround, final String unit)
	{
		if(this.calibrations[0].setThreshold(AudioChannelSpaceLocation.Rs, overloadRightSurround, unit, AlarmType.Overload))
			setChanged();
	}

	/**
	 * Test for multi-channel content
	 * 
	 * @param aLeftFormat The audio format
	 * 
	 * @return True if audio format is multichannel, otherwise false 
	 */
	protected abstract boolean isMultiChannel(AudioFormat aLeftFormat);

	protected abstract boolean isAc3FixedLineup();

	protected abstract boolean isDolbyAC3Decoded();
	
	/**
	 * Process silence alarm state for the given program
	 * 
	 * @return <ul>
	 * <li>&lt;table border="1">
	 * <li>&lt;tr>&lt;td>byte silence&lt;/td>&lt;td>state&lt;/td>&lt;/tr>  
	 * <li>&lt;tr>&lt;td>0&lt;/td>&lt;td>Not active&lt;/td>&lt;/tr>
	 * <li>&lt;tr>&lt;td>1&lt;/td>&lt;td>All channels in silence&lt;/td>&lt;/tr>
	 * <li>&lt;tr>&lt;td>99&lt;/td>&lt;td>No channel evaluated&lt;/td>&lt;/tr>
	 * <li>&lt;/table>
	 * </ul>
	 */
	public byte getAllSilent(final int programId)
	{
		return processAlarm(programId, AlarmType.Silence);
	}
	
	/**
	 * Process overload alarm state for the given program
	 *  
	 * @return <ul>
	 * <li>&lt;table border="1">
	 * <li>&lt;tr>&lt;td>byte overload&lt;/td>&lt;td>state&lt;/td>&lt;/tr>
	 * <li>&lt;tr>&lt;td>0&lt;/td>&lt;td>No overload detected&lt;/td>&lt;/tr>
	 * <li>&lt;tr>&lt;td>1&lt;/td>&lt;td>Overload on one or more channels&lt;/td>&lt;/tr>
	 * <li>&lt;tr>&lt;td>99&lt;/td>&lt;td>No channel evaluated&lt;/td>&lt;/tr>
	 * <li>&lt;/table>
	 * </ul>
	 */
	public byte getOverallOverload(final int programId)
	{
		return processAlarm(programId, AlarmType.Overload);
	}  
	
	/**
	 * General alarm processing. Evaluates general audio format, than delegates to specific processing method. 
	 *   
	 * @param programId         The processed program. Ignores if bigger than 1
	 * @param alarmType         The alarm type to process
	 * @return The master alarm state
	 */
	private byte processAlarm(final int programId, final AlarmType alarmType)
	{
		final AudioFormat format = getLeftFormat();
		// An invalid format or a programId of 2 or more yields 99 without consulting the
		// calibrations.
		if (format.isValid() && programId < this.calibrations.length)
		{
			if ( ! isMultiChannel(format))
			{
				// Non multichannel audio master alarm is reported to program 1
				return processSingleChannelPCMAlarm(programId, alarmType);
			}
			
			// Multichannel formats other than these four leave the switch and also yield 99.
			switch (getLeftFormat())
			{
			case DolbyE: return processDolbyEAlarm(programId, alarmType);
			case AC3:    return processAC3Alarm(programId, alarmType);
			case AAC:    return processAACAlarm(programId, alarmType);
			case PCM:    return processInfoFrameAlarm(programId, alarmType);
			}
		}

		return 99;
	}

	/**
	 * Process Dolby E alarms
	 */
	private byte processDolbyEAlarm(final int programId, final AlarmType alarmType)
	{
		// Starts at 99, so an unknown program config or a selection with no mapped channel reports
		// no channel evaluated. A location whose input channel is -1 is absent from the config and
		// is skipped.
		byte result = 99;
		final DolbyProgramConfig config = DolbyProgramConfig.getProgramConfigById(getProgramConfig());
		for (final AudioChannelSpaceLocation alarmLocation : this.calibrations[programId].getSelectedChannelLocations(alarmType))
		{
			if (config != null && config.getInputChannel(programId, alarmLocation) != -1)
			{
				final byte peak = getMultiChannelPeak(programId, alarmLocation);
				final boolean alarmState = isPeakInAlarm(peak, alarmLocation, this.calibrations[programId], alarmType);
				result = computeAlarmState(result, alarmState, alarmType);
			}
		}
		return result;
	}

	private byte processAC3Alarm(int programId, final AlarmType alarmType)
	{
		byte result = 99;
		AC3Channel lineup = null;
		// The fixed and the variable AC-3 lineup are both looked up by the same acMode id; only
		// the table differs.
		if (isAc3FixedLineup())
		{
			lineup = AC3FixedChannelLineup.getChannelLineupById(getAcMode());
		}
		else
		{
			lineup = AC3ChannelLineup.getChannelLineupById(getAcMode());
		}
		
		for (final AudioChannelSpaceLocation alarmLocation : this.calibrations[programId].getSelectedChannelLocations(alarmType))
		{
			// While the AC-3 stream is not decoded nothing is evaluated and the result stays 99.
			if (lineup != null && isDolbyAC3Decoded())
			{
				int logicalInput = lineup.getInputChannel(isLfePresent(), programId, alarmLocation);
				if (logicalInput != -1)
				{
					final byte peak = getMultiChannelPeak(programId, alarmLocation);
					final boolean alarmState = isPeakInAlarm(peak, alarmLocation, calibrations[programId], alarmType);
					result = computeAlarmState(result, alarmState, alarmType);
				}
			}
		}
		return result;
	}

	private byte processAACAlarm(int programId, final AlarmType alarmType)
	{
		byte result = 99;
		// An unknown speaker mapping id gives null and leaves the result at 99.
		final AACSpeakerMapping mapping = AACSpeakerMapping.getChannelLineupById(getAacSpeakerMapping());
		for (final AudioChannelSpaceLocation alarmLocation : this.calibrations[programId].getSelectedChannelLocations(alarmType))
		{
			if (mapping != null)
			{
				int logicalInput = mapping.getInputChannel(programId, alarmLocation);
				if (logicalInput != -1)
				{
					final byte peak = getMultiChannelPeak(programId, alarmLocation);
					final boolean alarmState = isPeakInAlarm(peak, alarmLocation, calibrations[programId], alarmType);
					result = computeAlarmState(result, alarmState, alarmType);
				}
			}
		}
		return result;
	}

	private byte processInfoFrameAlarm(int programId, final AlarmType alarmType)
	{
		byte result = 99;
		// An unknown channel allocation id gives null and leaves the result at 99.
		final AudioInfoFrameChannelAllocation infoFrame = AudioInfoFrameChannelAllocation.getChannelAllocationById(getInfoFrame());

		for (final AudioChannelSpaceLocation alarmLocation : this.calibrations[programId].getSelectedChannelLocations(alarmType))
		{
			if (infoFrame != null)
			{
				int logicalInput = infoFrame.getInputChannel(programId, alarmLocation);
				if (logicalInput != -1)
				{
					final byte peak = getMultiChannelPeak(programId, alarmLocation);
					final boolean alarmState = isPeakInAlarm(peak, alarmLocation, calibrations[programId], alarmType);
					result = computeAlarmState(result, alarmState, alarmType);
				}
			}
		}

		return result;
	}


	/**
	 * Process single channel audio in absence of multi-channel data. Raw peak data from the first PCM pair is evaluated as L R channel respectively. 
	 * 
	 * @param programId         The Program Id
	 * @param alarmType  The type of the alarm (threshold data) to be evaluated
	 * @return The global alarm state
	 */
	private byte processSingleChannelPCMAlarm(final int programId, final AlarmType alarmType)
	{
		// For non-multichannel audio only program 0 is evaluated; program 1 always returns 99,
		// since only the left and right peaks are available.
		byte result = 99;
		// Only the first program applies to single channel audio
		if (programId == 0)
		{
			for (final AudioChannelSpaceLocation alarmLocation : this.calibrations[programId].getSelectedChannelLocations(alarmType))
			{
				boolean alarmState = false;
				// Selected locations other than LEFT and RIGHT are not evaluated and leave the
				// result unchanged.
				switch (alarmLocation)
				{
				case LEFT:
					alarmState = isPeakInAlarm(getPeakLeft(), alarmLocation, this.calibrations[programId], alarmType);
					result = computeAlarmState(result, alarmState, alarmType);
					break;
				case RIGHT:
					alarmState = isPeakInAlarm(getPeakRight(), alarmLocation, this.calibrations[programId], alarmType);
					result = computeAlarmState(result, alarmState, alarmType);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Evaluates a peak value against a threshold.
	 */
	private boolean isPeakInAlarm(final byte peak, final AudioChannelSpaceLocation alarmLocation, final ProgramCalibrations aProgramCal, final AlarmType alarmType)
	{
		// The peak is negated before the comparison. With peak 60 and a converted silence
		// threshold of -50 dB, -60 <= -50 raises silence. With peak 1 and an overload threshold of
		// -2 dB, -1 >= -2 raises overload.
		final Integer alarmThresholdcValue = aProgramCal.getThreshold(alarmLocation, alarmType);
		final String alarmThresholdUnit = aProgramCal.getUnit(alarmLocation, alarmType);
		// A selected location without a threshold counts as not in alarm. For silence this forces
		// the program result to 0; for overload it adds nothing.
		if (alarmThresholdcValue != null)
		{
			final int threshold_dB = convertThreshold(alarmThresholdcValue, alarmThresholdUnit);
			switch (alarmType)
			{
				case Silence: return -peak <= threshold_dB;
				case Overload: return -peak >= threshold_dB;
			}
		}

		// Also reached if an AlarmType constant is added without a case above.
		return false;
	}

	/**
	 * Master alarm state calculation
	 */
	private byte computeAlarmState(byte partialAlarmState, final boolean alarmState, final AlarmType alarmType)
	{
		// 99 means nothing has been evaluated yet, and the first channel replaces it with 0 or 1.
		// After that, silence is ANDed and overload is ORed, so channel order does not matter.
		// Example: silence states true, true, false give 1, 1, 0.
		if (partialAlarmState == 99) 
		{
			partialAlarmState = (byte) (alarmState ? 1 : 0);
		}
		else
		{
			switch (alarmType)
			{
				case Silence: partialAlarmState &= (alarmState ? 1 : 0); break; // All channels in silence
				case Overload : partialAlarmState |= (alarmState ? 1 : 0); break; // At least one channel in overload
			}
		}
		return partialAlarmState;
	}

	/**
	 * Keep calibrations separated for both alarm types: overload and silence.
	 */
	private class ProgramCalibrations
	{
		private final int programId;
		private AlarmCalibrations silenceCalibrations = new AlarmCalibrations();
		private AlarmCalibrations overloadCalibrations = new AlarmCalibrations();

		/**
		 * 
		 * @param aProgramId  The program id.
		 */
		public ProgramCalibrations(final int aProgramId)
		{
			this.programId = aProgramId;
		}

		/**
		 * 
		 * @param aChannelLocation  The audio space location
		 * @param aThreshold        The alarm threshold for the given location
		 * @param aUnit				The unit of the threshold
		 * @param aAlarmType  The type of the alarm (threshold data) to be evaluated
		 */
		public boolean setThreshold(final AudioChannelSpaceLocation aChannelLocation, final int aThreshold, final String aUnit, final AlarmType aAlarmType)
		{
			switch (aAlarmType)
			{
				case Silence:  return silenceCalibrations.setThreshold(aChannelLocation, aThreshold, aUnit);
				case Overload: return overloadCalibrations.setThreshold(aChannelLocation, aThreshold, aUnit);
			}
			// Reached only for an AlarmType constant without a case; Java needs a statement after
			// a switch over an enum without default.
			throw new RuntimeException("Unsupported audio alarm type: " + aAlarmType);
		}

		/**
		 * 
		 * @param aChannelSelect A bitmask containing the selected channels by locations from left to right 
		 * @param aAlarmType     The type of the alarm (threshold data) to be evaluated
		 */
		public boolean setChannelSelect(final int aChannelSelect, final AlarmType aAlarmType)
		{
			switch (aAlarmType)
			{
				case Silence:  return silenceCalibrations.setChannelSelect(aChannelSelect);
				case Overload: return overloadCalibrations.setChannelSelect(aChannelSelect);
			}
			throw new RuntimeException("Unsupported audio alarm type: " + aAlarmType);
		}
		
		/**
		 * 
		 * @return A list of selected channels to be alarm tested 
		 */
		public List<AudioChannelSpaceLocation> getSelectedChannelLocations(final AlarmType aAlarmType)
		{
			switch (aAlarmType)
			{
				case Silence: return this.silenceCalibrations.getSelectedChannelLocations();
				case Overload: return this.overloadCalibrations.getSelectedChannelLocations();
			}
			throw new RuntimeException("Unsupported audio alarm type: " + aAlarmType);
		}

		/**
		 * 
		 * @return The threshold value for a given channel location or null if not yet set
		 */
		public Integer getThreshold(final AudioChannelSpaceLocation aLocation, final AlarmType aAlarmType)
		{
			switch (aAlarmType)
			{
				case Silence:  return this.silenceCalibrations.getThreshold(aLocation);
				case Overload: return this.overloadCalibrations.getThreshold(aLocation);
			}
			throw new RuntimeException("Unsupported audio alarm type: " + aAlarmType);
		}

		/**
		 * 
		 * @return The threshold unit for a given channel location or null if not yet set
		 */
		public String getUnit(final AudioChannelSpaceLocation aLocation, final AlarmType aAlarmType)
		{
			switch (aAlarmType)
			{
				case Silence:  return this.silenceCalibrations.getUnit(aLocation);
				case Overload: return this.overloadCalibrations.getUnit(aLocation);
			}
			throw new RuntimeException("Unsupported audio alarm type: " + aAlarmType);
		}
		
	}

	/**
	 * Keep alarm data structured to simplify processing  
	 */
	private class AlarmCalibrations
	{
		/**
		 * Thresholds per channel location
		 */
		private Map<AudioChannelSpaceLocation, Integer> thresholds = new HashMap<AudioChannelSpaceLocation, Integer>();

		/**
		 * Written together with the threshold for the same location, so a location with a
		 * threshold also has a unit entry.
		 */
		private Map<AudioChannelSpaceLocation, String> units = new HashMap<AudioChannelSpaceLocation, String>();
		/**
		 * Raw bitmask value
		 */
		private int rawSelectedChannels = -1;

		// Dynamic resizeable
		private List<AudioChannelSpaceLocation> selectedChannel = new ArrayList<AudioChannelSpaceLocation>(channelMask.size());

		public AlarmCalibrations()
		{
		}

		/**
		 * 
		 * @param aChannelLocation  The audio space location
		 * @param aThreshold The alarm threshold for the given location
		 */
		public boolean setThreshold(final AudioChannelSpaceLocation aChannelLocation, final int aThreshold, final String aUnit)
		{
			// Returns true only when the value or the unit changes.
			if (this.thresholds.get(aChannelLocation) == null || this.thresholds.get(aChannelLocation).intValue() != aThreshold
				|| (aUnit == null ? this.units.get(aChannelLocation) != null : !aUnit.equals(this.units.get(aChannelLocation))))
			{
				this.thresholds.put(aChannelLocation, aThreshold);
				this.units.put(aChannelLocation, aUnit);
			 return true;
			}
			return false;
		}

		/**
		 * Set channel selection dynamically without sorting  
		 * 
		 * @param silenceChannelSelect A bitmask containing the selected channels by locations from left to right 
		 */
		public boolean setChannelSelect(final int silenceChannelSelect)
		{
			// The mask starts at -1, so until the first call with another value the selection is
			// empty and every alarm reports 99. The list is rebuilt in HashMap iteration order,
			// not in bit order.
			if (this.rawSelectedChannels != silenceChannelSelect)
			{
				this.rawSelectedChannels = silenceChannelSelect;
				this.selectedChannel.clear();
				for (final AudioChannelSpaceLocation loc : channelMask.keySet())
				{
					if ((silenceChannelSelect & channelMask.get(loc).intValue()) > 0)
					{
						this.selectedChannel.add(loc);
					}
				}
			 return true;
			}
			return false;
		}
		
		/**
		 * 
		 * @return A list of selected channels to be alarm tested 
		 */
		public List<AudioChannelSpaceLocation> getSelectedChannelLocations()
		{
			// The internal list is returned. A later setChannelSelect clears and refills that same
			// list.
			return this.selectedChannel;
		}

		/**
		 * 
		 * @return The threshold value for a given channel location or null if not yet set
		 */
		public Integer getThreshold(final AudioChannelSpaceLocation aLocation)
		{
			return this.thresholds.get(aLocation);
		}

		/**
		 * 
		 * @return The threshold unit for a given channel location or null if not yet set
		 */
		public String getUnit(final AudioChannelSpaceLocation aLocation)
		{
			return this.units.get(aLocation);
		}

	}
}
