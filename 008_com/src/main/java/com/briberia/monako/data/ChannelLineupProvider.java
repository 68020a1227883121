package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.DiscreteChannelIdentifier;

/**
 * Root type for decoders/metadata providers that are able to give information about the channel lineup for a certain input.
 * 
 */
@SuppressWarnings("squid:S1214")
public interface ChannelLineupProvider {
    /** URI prefix for embedded audio.*/
    public static final String EMBEDDED_AUDIO_PREFIX = "ea";

    /** URI prefix for ABT audio.*/
    public static final String ABT_AUDIO_PREFIX = "au";

    /** Pattern for composing the URI of an embedded audio */
    public static final String EMBEDDED_AUDIO_URI_PATTERN = "miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/av(\\d+)/ea\\d+";

    /** Pattern for composing the URI of an ABT audio */
    public static final String ABT_AUDIO_URI_PATTERN = "miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/au\\d+";

    /** Pattern for composing the URI of an embedded LEQ. */
    public static final String EMBEDDED_LEQ_URI_PATTERN = "miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/av(\\d+)/LEQ\\d+";

    /** Pattern for composing the URI of an ABT LEQ. */
    public static final String ABT_LEQ_URI_PATTERN = "miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/LEQ\\d+";

    /**
     * @return the origin of the channel lineup.
     */
    ChannelLineupProviderSource getChannelLineupProviderSource();

    /**
     * @return if the program configuration word is present or not for remapping.
     */
    boolean isProgramConfigPresent();

    /**
     * Returns the LSDI based discrete channel input, if present.
     * @param channelIndex the index of the output channel (0-31)
     * @param assignedChannel the location of the assigned channel.
     * @return the input if present, one of {@link DiscreteChannelIdentifier}
     */
    DiscreteChannelIdentifier getInputChannel(int channelIndex, AudioChannelSpaceLocation assignedChannel);

    /**
     * Returns the URI of the AES pair for this audio channel or <CODE>null</CODE> if this is a non-embedded audio based provider.
     * @param channel the channel (0 based index) for which to obtain the AES pair URI
     * @return the URI of the given AES pair. The returned URI is of the form miranda.monako.daq://<IP>/card/<cardType>/<cardName>/(local|<id>)/av<aesPairIndex>
     */
    URINode getAesURI(int channel);

    /**
     * The enumerated type for the origin of the channel lineup.
     */
    enum ChannelLineupProviderSource {
        /** DOLBY_VANC_PROGRAM_CONFIG. */
        DOLBY_VANC_PROGRAM_CONFIG,
        /** USER_CONFIGURATION. */
        USER_CONFIGURATION;

    };
}
