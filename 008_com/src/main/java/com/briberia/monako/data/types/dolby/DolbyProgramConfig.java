/*
 * Maps each Dolby program configuration id to a fixed layout of eight channel slots, where each
 * slot holds a ChannelAssignment (a program id plus an audio channel space location) or
 * ChannelAssignment.NONE. The id of a configuration is the ordinal of its constant, so
 * getProgramConfigById depends on the declaration order of the constants, and reordering or
 * inserting constants changes which layout an id selects. Lookups run in both directions:
 * getInputChannel scans the slots for a program id and location pair and returns the slot index,
 * and getInputChannelAssignment returns the entry stored at a slot index. The static overloads
 * first resolve the id, return -1 or null when it is out of range, and otherwise delegate to the
 * instance methods.
 */
package com.briberia.monako.data.types.dolby;

/**
 * Dolby program configuration types mapped to the output channel(program id + audio channel space location) assignment
 *
 */
public enum DolbyProgramConfig {
    /** 0     5.1+2    L_0R_0C_0LFE_0LS_0RS_0L_1R_1     **/
    PROGRAM_CONFIG_0("5.1+2", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs), ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 1     5.1+2x1    L_0R_0C_0LFE_0LS_0RS_0C_1C_2     **/
    PROGRAM_CONFIG_1("5.1+2x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs), ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C)),
    /** 2     4+4    L_0R_0C_0S_0C_1S_1L_1R_1     **/
    PROGRAM_CONFIG_2("4+4", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.S), ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.S), ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 3     4+2x2    L_0R_0C_0S_0L_2R_2L_1R_1     **/
    PROGRAM_CONFIG_3("4+2x2", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.S), ChannelAssignment.CA(2, AudioChannelSpaceLocation.L), ChannelAssignment.CA(2, AudioChannelSpaceLocation.R), ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 4     4+2+2x1    L_0R_0C_0S_0C_2C_3L_1R_1     **/
    PROGRAM_CONFIG_4("4+2+2x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.S), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 5     4+4x1    L_0R_0C_0S_0C_3C_4C_1C_2     **/
    PROGRAM_CONFIG_5("4+4x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.S), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(4, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C)),
    /** 6     4x2    L_0R_0L_2R_2L_3R_3L_1R_1     **/
     PROGRAM_CONFIG_6("4x2", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(2, AudioChannelSpaceLocation.L), ChannelAssignment.CA(2, AudioChannelSpaceLocation.R), ChannelAssignment.CA(3, AudioChannelSpaceLocation.L), ChannelAssignment.CA(3, AudioChannelSpaceLocation.R), ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 7     3x2+2x1    L_0R_0L_2R_2C_3C_4L_1R_1     **/
     PROGRAM_CONFIG_7("3x2+2x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(2, AudioChannelSpaceLocation.L), ChannelAssignment.CA(2, AudioChannelSpaceLocation.R), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(4, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 8     2x2+4x1    L_0R_0C_2C_3C_4C_5L_1R_1     **/
     PROGRAM_CONFIG_8("2x2+4x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(4, AudioChannelSpaceLocation.C), ChannelAssignment.CA(5, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 9     2+6x1    L_0R_0C_3C_4C_5C_6C_1C_2     **/
     PROGRAM_CONFIG_9("2+6x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(4, AudioChannelSpaceLocation.C), ChannelAssignment.CA(5, AudioChannelSpaceLocation.C), ChannelAssignment.CA(6, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C)),
    /** 10     8x1    C_0C_1C_2C_3C_4C_5C_6C_7     **/
     PROGRAM_CONFIG_10("8x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(4, AudioChannelSpaceLocation.C), ChannelAssignment.CA(5, AudioChannelSpaceLocation.C), ChannelAssignment.CA(6, AudioChannelSpaceLocation.C), ChannelAssignment.CA(7, AudioChannelSpaceLocation.C)),
    /** 11     5.1    L_0R_0C_0LFE_0LS_0RS_0NONE_0NONE_0     **/
     PROGRAM_CONFIG_11("5.1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs), ChannelAssignment.NONE, ChannelAssignment.NONE),
    /** 12     4+2    L_0R_0C_0S_0NONE_0NONE_0L_1R_1     **/
     PROGRAM_CONFIG_12("4+2", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.S), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 13     4+2x1    L_0R_0C_0S_0NONE_0NONE_0C_1C_2     **/
     PROGRAM_CONFIG_13("4+2x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.S), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C)),
    /** 14     3x2    L_0R_0L_2R_2NONE_0NONE_0L_1R_1     **/
     PROGRAM_CONFIG_14("3x2", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(2, AudioChannelSpaceLocation.L), ChannelAssignment.CA(2, AudioChannelSpaceLocation.R), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 15     2x2+2x1    L_0R_0C_2C_3NONE_0NONE_0L_1R_1     **/
     PROGRAM_CONFIG_15("2x2+2x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 16     2+4x1    L_0R_0C_3C_4NONE_0NONE_0C_1C_2     **/
     PROGRAM_CONFIG_16("2+4x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(4, AudioChannelSpaceLocation.C), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C)),
    /** 17     6x1    C_0C_1C_2C_3C_4C_5NONE_0NONE_0     **/
     PROGRAM_CONFIG_17("6x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.CA(4, AudioChannelSpaceLocation.C), ChannelAssignment.CA(5, AudioChannelSpaceLocation.C), ChannelAssignment.NONE, ChannelAssignment.NONE),
    /** 18     4    L_0R_0C_0S_0NONE_0NONE_0NONE_0NONE_0     **/
     PROGRAM_CONFIG_18("4", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.S), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE),
    /** 19     2+2    L_0R_0NONE_0NONE_0NONE_0NONE_0L_1R_1     **/
     PROGRAM_CONFIG_19("2+2", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.CA(1, AudioChannelSpaceLocation.L), ChannelAssignment.CA(1, AudioChannelSpaceLocation.R)),
    /** 20     2+2x1    L_0R_0NONE_0NONE_0NONE_0NONE_0C_1C_2     **/
     PROGRAM_CONFIG_20("2+2x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C)),
    /** 21     4x1    C_0C_1C_2C_3NONE_0NONE_0NONE_0NONE_0     **/
     PROGRAM_CONFIG_21("4x1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(1, AudioChannelSpaceLocation.C), ChannelAssignment.CA(2, AudioChannelSpaceLocation.C), ChannelAssignment.CA(3, AudioChannelSpaceLocation.C), ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE, ChannelAssignment.NONE),
    /** 22     7.1    L_0R_0C_0LFE_0LS_0RS_0BSL_0BSR_0     **/
     PROGRAM_CONFIG_22("7.1", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsl), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Bsr)),
    /** 23     7.1 Screen    L_0R_0C_0LFE_0LS_0RS_0LE_0RE_0     **/
     PROGRAM_CONFIG_23("7.1 Screen", ChannelAssignment.CA(0, AudioChannelSpaceLocation.L), ChannelAssignment.CA(0, AudioChannelSpaceLocation.R), ChannelAssignment.CA(0, AudioChannelSpaceLocation.C), ChannelAssignment.CA(0, AudioChannelSpaceLocation.LFE), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Ls), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Rs), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Le), ChannelAssignment.CA(0, AudioChannelSpaceLocation.Re));

    /**
     * Number of slots every configuration must declare, and the exclusive upper bound for slot
     * indexes in getInputChannelAssignment; the constructor asserts that each constant supplies
     * exactly this many entries.
     */
    public static final int OUTPUT_CHANNEL_ASSIGNMENT_COUNT = 8;
    /**
     * Sentinel returned by both getInputChannel overloads when nothing matches; it can never be
     * confused with a real slot because slot indexes run from 0 to 7.
     */
    public static final int CHANNEL_UNASSIGNED = -1;
    /**
     * Short layout label such as "5.1+2" or "7.1 Screen". It is also what toString returns, so it
     * appears wherever a constant is printed.
     */
    private final String description;

    public String getDescription() {
        return description;
    }

    /**
     * the channel assignment of 8 dolby output channels. Each array value (input has to be in order!!!) represents an audio channel (identified by the program id and the audio channel space location) of an output channel.
     */
    private final ChannelAssignment[] outputChannelAssignment;

    /**
     * The varargs parameter makes each constant's eight arguments into their own array. The
     * position of each argument is its slot index, which is why the order of the arguments in the
     * constant list matters.
     */
    DolbyProgramConfig(final String description,
            final ChannelAssignment... outputChannelAssignment) {
        // These checks run only when the JVM has assertions enabled. Otherwise a constant with the
        // wrong number of entries is accepted here without any error.
        assert outputChannelAssignment != null;
        assert outputChannelAssignment.length == OUTPUT_CHANNEL_ASSIGNMENT_COUNT;
        this.description = description;
        // The array is kept as it was passed. No shown method writes to it afterwards, so a layout
        // stays fixed once the enum is initialized.
        this.outputChannelAssignment = outputChannelAssignment;
    }

    /**
     * @param programConfigId the program config id
     * @return the program config for given id or null
     */
    public static DolbyProgramConfig getProgramConfigById(final int programConfigId) {
        // A negative id would otherwise raise ArrayIndexOutOfBoundsException on the values() index
        // below. Callers get null instead.
        if (programConfigId < 0) {
            return null;
        }
        // With the 24 constants shown, valid ids are 0 to 23. For example, 23 resolves to
        // PROGRAM_CONFIG_23 and 24 returns null.
        if (programConfigId >= values().length) {
            return null;
        }

        // values() returns the constants in declaration order, so index 11 yields
        // PROGRAM_CONFIG_11 ("5.1").
        return values()[programConfigId];
    }

    /**
     * Finds the slot carrying a given program's location within the configuration selected by id.
     * For example, (11, 0, LFE) resolves PROGRAM_CONFIG_11 and returns slot 3, while an unknown id
     * such as 30 returns CHANNEL_UNASSIGNED.
     */
    public static int getInputChannel(final int programConfigId, final int programId, final AudioChannelSpaceLocation location) {
        final DolbyProgramConfig programConfig = getProgramConfigById(programConfigId);
        // An out-of-range id is reported with the same -1 sentinel as a missing channel, so
        // callers cannot tell the two cases apart from the return value.
        if (programConfig == null) {
            return CHANNEL_UNASSIGNED;
        }
        return programConfig.getInputChannel(programId, location);
    }

    /**
     * Returns the index of the first slot whose assignment has the requested program id and
     * location, or CHANNEL_UNASSIGNED if no slot has them. For example, in PROGRAM_CONFIG_2
     * ("4+4") the slots are L0 R0 C0 S0 C1 S1 L1 R1, so program 1 with location L gives 6, and
     * program 2 with L gives -1.
     */
    public int getInputChannel(final int programId, final AudioChannelSpaceLocation location) {
        // The scan is linear over the eight entries in slot order. If a configuration listed the
        // same program and location twice, only the lower slot would be returned.
        for (int iChannel = 0; iChannel < this.outputChannelAssignment.length; iChannel++) {
            final ChannelAssignment channelAssignment = this.outputChannelAssignment[iChannel];
            // A null entry is skipped instead of causing a NullPointerException. Locations are
            // compared by reference with ==, so the argument must be the same constant instance
            // that is stored in the table.
            if (channelAssignment != null && channelAssignment.getProgramId() == programId
                    && channelAssignment.getAudioChannelSpaceLocation() == location) {
                // The slot index is returned directly and is the same index that
                // getInputChannelAssignment accepts, so passing it back there yields the matching
                // assignment.
                return iChannel;
            }
        }
        // nothing found -> no channel with this program id and location
        return CHANNEL_UNASSIGNED;
    }

    /**
     * @param programConfigId the program config id
     * @param inputChannelId the input channel (of the Dolby Frame, 0-7)
     * @return the used channel assignment for given input channel id
     */
    public static ChannelAssignment getInputChannelAssignment(final int programConfigId, final int inputChannelId) {
        // The reverse lookup for a configuration id: an unknown id returns null before any slot is
        // examined, just as an out-of-range slot index returns null in the instance method.
        final DolbyProgramConfig programConfig = getProgramConfigById(programConfigId);
        if (programConfig == null) {
            return null;
        }
        // Delegates to the instance method, which applies its own 0 to 7 bounds check on the slot
        // index.
        return programConfig.getInputChannelAssignment(inputChannelId);
    }

    /**
     * @param inputChannelId the input channel (of the Dolby Frame, 0-7)
     * @return the used channel assignment for given input channel id
     */
    public ChannelAssignment getInputChannelAssignment(final int inputChannelId) {
        // Rejects slot indexes outside 0 to 7 with null instead of throwing an exception. For
        // example, 8 or -1 returns null, while 6 on PROGRAM_CONFIG_11 returns its seventh entry,
        // ChannelAssignment.NONE.
        if (inputChannelId < 0) {
            return null;
        }
        // The upper bound is the constant 8 rather than the array length. This matches the array
        // length only because the constructor asserts that every constant has eight entries.
        if (inputChannelId >= OUTPUT_CHANNEL_ASSIGNMENT_COUNT) {
            return null;
        }

        // The returned entry may be ChannelAssignment.NONE for slots that a layout leaves unused,
        // such as slots 4 and 5 in PROGRAM_CONFIG_12 ("4+2"). Callers must handle NONE as well as
        // a null return.
        return this.outputChannelAssignment[inputChannelId];
    }

    @Override
    public String toString() {
        // Printing a constant yields its layout label, such as "4+2x1", instead of the constant
        // name. Enum.valueOf still expects names like PROGRAM_CONFIG_13, so toString output cannot
        // be parsed back with valueOf.
        return getDescription();
    }

}
