/*
 * Holds Dolby VANC values. Dialnorm and program configuration each have a raw value, a debunced
 * value and a validity flag that is set as an int but read as a boolean. It resolves an input
 * channel for a program and location, the URINode of an AES number and the channel lineup source.
 * It takes an expected dialnorm, loudness and loudness thresholds, and reports three comparison
 * statuses as bytes.
 */
package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.ChannelLineupProvider;
import com.briberia.monako.data.DolbyVanc;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.DiscreteChannelIdentifier;

/**
 * The data form of DolbyVanc, as DolbyVancDataImpl implements it.
 */
public interface DolbyVancData extends DolbyVanc, ProbingData
{
    int getDialnorm();

    void setDialnorm(int dialnorm);

    int getDebuncedDialnorm();

    void setDebuncedDialnorm(int debuncedDialnorm);

    boolean isDialnormValid();

    void setDialnormValid(int dialnormValid);

    int getProgramConfig();

    void setProgramConfig(int programConfig);

    int getDebuncedProgramConfig();

    void setDebuncedProgramConfig(int debuncedProgramConfig);

    boolean isProgramConfigValid();

    void setProgramConfigValid(int programConfigValid);

    boolean isProgramConfigPresent();

    DiscreteChannelIdentifier getInputChannel(int programId, AudioChannelSpaceLocation location);

    URINode getAesURI(int aes);

    ChannelLineupProvider.ChannelLineupProviderSource getChannelLineupProviderSource();

    int getRawExpectedDialnorm();

    void setExpectedDialnorm(int expected);

    void setLoudness(int loudness);

    void setLdLowThreshold(int lowerThreshold);

    void setLdUpThreshold(int upperThreshold);

    byte getDialnormExpectedStatus();

    byte getDialnormLoudnessStatus();

    byte getLoudnessExpectedStatus();
}
