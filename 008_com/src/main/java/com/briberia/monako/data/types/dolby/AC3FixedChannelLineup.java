package com.briberia.monako.data.types.dolby;

import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.C;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.L;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.LFE;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Ls;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.R;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Rs;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.S;
import static com.briberia.monako.data.types.dolby.ChannelAssignment.CA;
import static com.briberia.monako.data.types.dolby.ChannelAssignment.NONE;

/**
 * Each constant's ordinal is its acMode value, so the declaration order must stay ACMODE_0 to
 * ACMODE_7, because getChannelLineupById indexes values() directly.
 */
public enum AC3FixedChannelLineup implements AC3Channel{

    // Each lineup lists the assignment of the 8 output channels, indexed 0x0..0x7
    ACMODE_0("1+1",
            NONE,                                //0x0
            NONE,                                //0x1
            CA(0, L),   //0x2
            CA(1, L),   //0x3
            NONE,                                //0x4
            CA(0, LFE), //0x5
            NONE,                                //0x6
            NONE                               //0x7
    ),
    ACMODE_1("1/0",
            NONE,                                //0x0
            NONE,                                //0x1
            NONE,  //0x2
            NONE, //0x3
            CA(0, C),         //0x4
            CA(0, LFE), //0x5
            NONE,                                //0x6
            NONE                              //0x7
    ),
    ACMODE_2("2/0",
            NONE,                                //0x0
            NONE,                                //0x1
            CA(0, L),  //0x2
            CA(0, R), //0x3
            NONE,                                //0x4
            CA(0, LFE), //0x5
            NONE,                                //0x6
            NONE                              //0x7
    ),
    ACMODE_3("3/0",
            NONE,                                //0x0
            NONE,                                //0x1
            CA(0, L),  //0x2
            CA(0, R), //0x3
            CA(0, C),         //0x4
            CA(0, LFE), //0x5
            NONE,                                //0x6
            NONE                              //0x7
    ),
    ACMODE_4("2/1",
            NONE,                                //0x0
            NONE,                                //0x1
            CA(0, L),  //0x2
            CA(0, R), //0x3
            NONE,                                //0x4
            CA(0, LFE), //0x5
            CA(0, S),         //0x6
            NONE                              //0x7
    ),
    ACMODE_5("3/1",
            NONE,                                //0x0
            NONE,                                //0x1
            CA(0, L),  //0x2
            CA(0, R), //0x3
            CA(0, C),         //0x4
            CA(0, LFE), //0x5
            CA(0, S), //0x6
            NONE                              //0x7
    ),
    ACMODE_6("2/2",
            NONE,                                //0x0
            NONE,                                //0x1
            CA(0, L),  //0x2
            CA(0, R), //0x3
            NONE,                                //0x4
            CA(0, LFE), //0x5
            CA(0, Ls),  //0x6
            CA(0, Rs)  //0x7
    ),
    ACMODE_7("3/2",
            NONE,                                //0x0
            NONE,                                //0x1
            CA(0, L),  //0x2
            CA(0, R), //0x3
            CA(0, C),         //0x4
            CA(0, LFE), //0x5
            CA(0, Ls),  //0x6
            CA(0, Rs)  //0x7
    );

    /**
     * Every lineup has exactly this many slots, and the index bounds in getInputChannelAssignment
     * rely on that.
     */
    public static final int OUTPUT_CHANNEL_ASSIGNMENT_COUNT = 8;

    private final String description;
    public String getDescription() {
        return description;
    }

    private final ChannelAssignment[] outputChannelAssignment;

    AC3FixedChannelLineup(String description, ChannelAssignment... outputChannelAssignment) {
        // These checks only run with assertions enabled; without them a table of the wrong length
        // is accepted silently.
        assert outputChannelAssignment != null;
        assert outputChannelAssignment.length == OUTPUT_CHANNEL_ASSIGNMENT_COUNT;
        this.description = description;
        this.outputChannelAssignment = outputChannelAssignment;
    }

    /**
     * Any acMode outside 0..7 gives null rather than an exception.
     */
    public static AC3FixedChannelLineup getChannelLineupById(int acMode) {
        if (acMode < 0) {
            return null;
        }
        if (acMode >= values().length) {
            return null;
        }
        return values()[acMode];
    }

    /**
     * The {@link AudioChannelSpaceLocation#LFE} is treated as program 0, because it's shared
     * across all programs. Additionally, even if mapped to a program 1 (=dual mono), instead of mapped
     * to program 0, the {@link AC3FixedChannelLineup#getInputChannel(boolean, int, AudioChannelSpaceLocation)}
     * will still return just one channel, even if two channels are wired to a LFE.
     */
    public static int getInputChannel(int acMode, boolean lfeOn, int programId, AudioChannelSpaceLocation channelLocation) {
        // An unknown acMode yields -1, the same value as a location that is not present.
        final AC3FixedChannelLineup channelLineup = getChannelLineupById(acMode);
        if (channelLineup == null) return -1;

        return channelLineup.getInputChannel(lfeOn, programId, channelLocation);
    }

    /**
     * The {@link AudioChannelSpaceLocation#LFE} is treated as program 0, because it's shared
     * across all programs. Additionally, even if mapped to a program 1 (=dual mono), instead of mapped
     * to program 0, the {@link AC3FixedChannelLineup#getInputChannel(boolean, int, AudioChannelSpaceLocation)}
     * will still return just one channel, even if two channels are wired to a LFE.
     */
    public int getInputChannel(boolean lfeOn, int programId, AudioChannelSpaceLocation channelLocation) {
        // The first matching slot wins. In ACMODE_0, program 0 Left resolves to 0x2 and program 1
        // Left to 0x3.
        for (int iChannel = 0; iChannel < outputChannelAssignment.length; iChannel++) {
            final ChannelAssignment channelAssignment = outputChannelAssignment[iChannel];
            if (channelAssignment == null) continue;

            //The {@link AudioChannelSpaceLocation#LFE} is treated as program 0, because it's shared
            //across all programs. Additionally, even if mapped to a program 1 (=dual mono), the
            //currently chosen one will still return just one, even if two are wired.
            if (channelLocation.equals(AudioChannelSpaceLocation.LFE) &&
                    channelAssignment.getAudioChannelSpaceLocation() == channelLocation
                ) {
                if (lfeOn) {
                    return iChannel;
                } else {
                    return -1;
                }
            } else if (channelAssignment.getProgramId() == programId &&
                    channelAssignment.getAudioChannelSpaceLocation() == channelLocation) {
                return iChannel;
            }
        }
        // Reached when no slot matches, for example program 1 in any mode other than ACMODE_0.
        return -1;
    }

    /**
     * inputChannelId is a slot index from 0 to 7, and anything outside that gives null.
     */
    public ChannelAssignment getInputChannelAssignment(int inputChannelId, boolean lfeOn) {
        if (inputChannelId < 0) {
            return null;
        }
        if (inputChannelId >= OUTPUT_CHANNEL_ASSIGNMENT_COUNT) {
            return null;
        }
        ChannelAssignment channelAssignment = outputChannelAssignment[inputChannelId];
        // An LFE slot reads as null while lfeOn is false, and every other slot, including an empty
        // one, is returned as stored. For example, ACMODE_7 slot 0x5 gives null when lfeOn is
        // false.
        if (lfeOn || channelAssignment == null || channelAssignment.getAudioChannelSpaceLocation() != AudioChannelSpaceLocation.LFE) {
            return channelAssignment;
        }
        return null;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
