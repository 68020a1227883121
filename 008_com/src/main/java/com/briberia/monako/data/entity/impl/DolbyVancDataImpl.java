/*
 * Exposes Dolby VANC metadata for one probing entity. Dialnorm, loudness and calibration values
 * are forwarded to a private AudioLoudnessMeasurementUtil, while the program config and the
 * debounced values are held in fields here. The debounced program config drives getInputChannel
 * and isProgramConfigPresent, with 24 standing for no config. Calibrations come either from a
 * defaults map through setCalibrationsDefaultValues or from a profile through applyProfile, which
 * hands profile values to the util's separate profile setters.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.ChannelLineupProvider;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.DiscreteChannelIdentifier;
import com.briberia.monako.data.types.dolby.DolbyProgramConfig;
import com.briberia.monako.data.util.AudioLoudnessMeasurementUtil;

import java.util.Map;

/**
 * DolbyVancData implementation.
 * 
 */
public class DolbyVancDataImpl extends AbstractProbingData implements DolbyVancData {

	/**
	 * Passes DOLBY_VANC as the data class and null for the normalized properties and the group.
	 * The util is created per instance, so each entity keeps its own loudness state.
	 */
	public DolbyVancDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry) {
		super(aURI, DataClassEnum.DOLBY_VANC, theId, aFriendlyName, null, aWriter, theRegistry, null);
		this.audioLoudnessMeasurementUtil = new AudioLoudnessMeasurementUtil();
	}
	
	private AudioLoudnessMeasurementUtil audioLoudnessMeasurementUtil;

	@Override
	public int getDialnorm() {
		return audioLoudnessMeasurementUtil.getDialnorm();
	}

	@Override
	public void setDialnorm(int dialnorm) {
		audioLoudnessMeasurementUtil.setDialnorm(dialnorm);
	}
	
	/**
	 * The debounced dialnorm starts at 32 until a debounced value is set.
	 */
	private int debuncedDialnorm = 32;
	
	@Override
	public int getDebuncedDialnorm() {
		return debuncedDialnorm;
	}
	
	/**
	 * setChanged is called only when the new value differs, so setting 32 on a fresh instance
	 * changes nothing.
	 */
	@Override
	public void setDebuncedDialnorm(int debuncedDialnorm) {
		if(this.debuncedDialnorm != debuncedDialnorm){
			this.debuncedDialnorm = debuncedDialnorm;
			setChanged();
		}
	}

	@Override
	public boolean isDialnormValid() {
		return audioLoudnessMeasurementUtil.isDialnormValid();
	}

	@Override
	public void setDialnormValid(int dialnormValid) {
		audioLoudnessMeasurementUtil.setDialnormValid(dialnormValid);
	}
	
	// 24 marks a missing program config
	private int programConfig = 24;

	@Override
	public int getProgramConfig() {
		return programConfig;
	}

	/**
	 * Stores the raw value without calling setChanged; presence checks and channel lookups read
	 * the debounced value instead.
	 */
	@Override
	public void setProgramConfig(int programConfig) {
		this.programConfig = programConfig;
	}
	
	/**
	 * The debounced config also starts at 24, so isProgramConfigPresent is false and
	 * getInputChannel returns null until another value is set.
	 */
	private int debuncedProgramConfig = 24;
	private boolean programConfigValid;
	
	@Override
	public int getDebuncedProgramConfig() {
		return debuncedProgramConfig;
	}
	
	@Override
	public void setDebuncedProgramConfig(int debuncedProgramConfig) {
		if(this.debuncedProgramConfig != debuncedProgramConfig){
			this.debuncedProgramConfig = debuncedProgramConfig;
			setChanged();
		}
	}

	@Override
	public boolean isProgramConfigValid() {
		return programConfigValid;
	}

	/**
	 * Only the value 0x01 marks the config valid; 0, 2 or any other value gives false.
	 */
	@Override
	public void setProgramConfigValid(int programConfigValid) {
		this.programConfigValid = (programConfigValid == 0X01) ? true : false;
	}

	@Override
	public boolean isProgramConfigPresent() {
		return (debuncedProgramConfig != 24);
	}

	/**
	 * With no debounced config (24) this returns null at once. Otherwise DolbyProgramConfig maps
	 * the config, program and location to a channel id, and an id of -1 also yields null.
	 */
	@Override
	public DiscreteChannelIdentifier getInputChannel(int programId, AudioChannelSpaceLocation location) {
		if(getDebuncedProgramConfig() == 24){
			return null;
		}
		int channelId = DolbyProgramConfig.getInputChannel(getDebuncedProgramConfig(), programId, location);
		if(channelId == -1){
			return null;
		}
		return DiscreteChannelIdentifier.getDiscreteChannelIdentifierById(channelId);
	}

	/**
	 * Builds an AES entity URI under this entity's parent by encoding the id "ea" followed by the
	 * number, so aes 3 gives the entity id "ea3".
	 */
	@Override
	public URINode getAesURI(int aes) {
		URINode aesUri = URIManager.getURIEncoder().encodeURIEntityId(getParent().getURI(), "ea" + aes);
		return aesUri;
	}

	@Override
	public ChannelLineupProvider.ChannelLineupProviderSource getChannelLineupProviderSource() {
		return ChannelLineupProvider.ChannelLineupProviderSource.DOLBY_VANC_PROGRAM_CONFIG;
	}
	
	/**
	 * Keys shared by the defaults map and the profile lookups.
	 */
	private static final String EXPECTED_DIALNORM_CALIBRATION = "ExpectedDialnorm";
	private static final String LOUDNESS_LOW_THRESHOLD_CALIBRATION = "LdLowThreshold";
	private static final String LOUDNESS_UP_THRESHOLD_CALIBRATION = "LdUpThreshold";
	
	@Override
	public int getRawExpectedDialnorm() {
		return audioLoudnessMeasurementUtil.getRawLoudnessTarget();
	}
	
	/**
	 * The same value goes to both the expected dialnorm and the loudness target, so the two are
	 * equal after this call.
	 */
	@Override
	public void setExpectedDialnorm(int expected) {
		audioLoudnessMeasurementUtil.setExpectedDialnorm(expected);
		audioLoudnessMeasurementUtil.setLoudnessTarget(expected);
	}

	/**
	 * Converts the raw integer before handing it on: a raw 92 becomes -92 / 4.0 = -23.0.
	 */
	@Override
	public void setLoudness(int loudness) {
		// raw value is in quarter units, sign inverted
		audioLoudnessMeasurementUtil.setLoudness(-loudness / 4.0F);
	}
	
	@Override
	public void setLdLowThreshold(int lowerThreshold) {
		audioLoudnessMeasurementUtil.setLdLowThreshold(lowerThreshold);
	}
	
	@Override
	public void setLdUpThreshold(int upperThreshold) {
		audioLoudnessMeasurementUtil.setLdUpThreshold(upperThreshold);
	}

	@Override
	public byte getDialnormExpectedStatus() {
		return audioLoudnessMeasurementUtil.getDialnormExpectedStatus(true);
	}

	@Override
	public byte getDialnormLoudnessStatus() {
		return audioLoudnessMeasurementUtil.getDialnormLoudnessStatus();
	}

	@Override
	public byte getLoudnessExpectedStatus() {
		return audioLoudnessMeasurementUtil.getLoudnessExpectedStatus();
	}
	
	/**
	 * Each calibration is applied only when its key is present. A missing key leaves the current
	 * value unchanged, and an empty map changes nothing.
	 */
	@Override
	public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {
		if(defaultValues.containsKey(EXPECTED_DIALNORM_CALIBRATION)){
			setExpectedDialnorm(defaultValues.get(EXPECTED_DIALNORM_CALIBRATION));
		}
		if(defaultValues.containsKey(LOUDNESS_LOW_THRESHOLD_CALIBRATION)){
			setLdLowThreshold(defaultValues.get(LOUDNESS_LOW_THRESHOLD_CALIBRATION));
		}
		if(defaultValues.containsKey(LOUDNESS_UP_THRESHOLD_CALIBRATION)){
			setLdUpThreshold(defaultValues.get(LOUDNESS_UP_THRESHOLD_CALIBRATION));
		}
	}

	/**
	 * Runs the superclass handling first. A null profile passes null to all four profile setters;
	 * otherwise each value is looked up by key, and ExpectedDialnorm is read twice, once for the
	 * expected dialnorm and once for the loudness target.
	 */
	@Override
	public void applyProfile(ProfileItem profile) {
		super.applyProfile(profile);
		if(profile == null){
			audioLoudnessMeasurementUtil.setProfileExpectedDialnorm(null);
			audioLoudnessMeasurementUtil.setProfileLoudnessTarget(null);
			audioLoudnessMeasurementUtil.setProfileLowerThreshold(null);
			audioLoudnessMeasurementUtil.setProfileUpperThreshold(null);
		} else {
			audioLoudnessMeasurementUtil.setProfileExpectedDialnorm(profile.getProfileValue(EXPECTED_DIALNORM_CALIBRATION));
			audioLoudnessMeasurementUtil.setProfileLoudnessTarget(profile.getProfileValue(EXPECTED_DIALNORM_CALIBRATION));
			audioLoudnessMeasurementUtil.setProfileLowerThreshold(profile.getProfileValue(LOUDNESS_LOW_THRESHOLD_CALIBRATION));
			audioLoudnessMeasurementUtil.setProfileUpperThreshold(profile.getProfileValue(LOUDNESS_UP_THRESHOLD_CALIBRATION));
		}
	}
}
