package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.DiscreteChannelIdentifier;

/**
 * The loudness and dialnorm status getters all use 0 for unknown, so callers should read 0 as no
 * data yet rather than as a failed check.
 */
public interface DolbyVanc extends Probing, ChannelLineupProvider
{
    
    /**
     * return if one program is configured
     */
    public boolean isProgramConfigPresent();
    
    /**
     * return the debounced program config
     */
    public int getDebuncedProgramConfig();

    /**
     * Returns the debounced dialnorm value.
     */
    public int getDebuncedDialnorm();
        
    /**
     * Looks up the input channel by channel number and spatial location, so the same number at two
     * locations can give different identifiers.
     */
    public DiscreteChannelIdentifier getInputChannel(int aChannelNumber, AudioChannelSpaceLocation aLocation);

    /**
     * Takes an input index, not a channel number.
     */
    public URINode getAesURI(int aInputIndexNumber);
    
    /**
     * gets the loudness status
     * @return 0 = unknown / 1 = OK / 2 = loudness different / 3 = dialnorm zero
     */
    public byte getLoudnessExpectedStatus();
    
    /**
     * gets the loudness status
     * @return 0 = unknown / 1 = OK / 2 = loudness different / 3 = dialnorm zero
     */
    public byte getDialnormLoudnessStatus();
    
    /**
     * gets the dialnorm status (OK / BAD)
     * @return 0 = unknown / 1 = OK / 2 = BAD
     */
    public byte getDialnormExpectedStatus();
    
    /**
     * returns the raw expected dialnorm value
     */
    public int getRawExpectedDialnorm();
    
    /**
     * Unused value of g_stDialNorm.ucCount which is OK (0 dialnorm count)
     */
    public static final int UNAVAILABLE_DIALNORM = 0;

}
