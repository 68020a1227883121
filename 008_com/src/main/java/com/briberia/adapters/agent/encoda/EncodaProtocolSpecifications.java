package com.briberia.adapters.agent.encoda;

/**
 * Constants of the Encoda serial display protocol.
 */

public interface EncodaProtocolSpecifications {
    //Valid Data Characters

    // Common to all ENCODA devices
    public static final byte VALID_VALUE_MIN        = 0x20;
    /**
     * Equal to SPECIAL_WIDE_I, which the parser remaps before range checks.
     */
    public static final byte VALID_VALUE_MAX        = 0x7F;
    /**
     * The parser replaces these two codes with the NORMAL_WIDE values before any state sees them.
     */
    public static final byte SPECIAL_WIDE_1         = 0x7E;
    /**
     * ASCII '1'.
     */
    public static final byte NORMAL_WIDE_1          = 0x31;
    public static final byte SPECIAL_WIDE_I         = 0x7F;
    /**
     * ASCII 'I'.
     */
    public static final byte NORMAL_WIDE_I          = 0x49;

    // Maximum size of command (not including prefix)
    public static final int MAX_COMMAND_SIZE        = 32;
    // Maximum size of display
    public static final int MAX_DISPLAY_SIZE        = 32;
    // Parameter Length
    public static final int MAX_PARAMETER_LENGTH    = 3;
    // Prefix character
    public static final byte PREFIX_CHAR            = 0x25;
    // Parameter Chars
    public static final byte PARAM_MIN_CHAR         = 0x30;
    /**
     * getParameters subtracts PARAM_MIN_CHAR's value 0x30 to turn each digit into 0 to 9.
     */
    public static final byte PARAM_MAX_CHAR         = 0x39;

    // Command Chars
    public static final byte SET_DISPLAY_COMMAND    = 0x44;
    /**
     * Each lowercase alias is its uppercase letter + 0x20. Both are handled the same way.
     */
    public static final byte SET_DISPLAY_COMMAND_MIN= 0x64;
    public static final byte END_SEQUENCE_COMMAND   = 0x5A;
    /**
     * Z/z hands the collected sequence to the agent and ends it.
     */
    public static final byte END_SEQUENCE_COMMAND_MIN=0x7A;
    public static final byte BUFFER_SELECT_COMMAND  = 0x53;
    public static final byte BUFFER_SELECT_COMMAND_MIN=0x73;
    public static final byte COLOR_SELECT_COMMAND   = 0x43;
    public static final byte COLOR_SELECT_COMMAND_MIN=0x63;
    public static final byte TALLY_SET_COMMAND      = 0x41;
    public static final byte TALLY_SET_COMMAND_MIN  = 0x61;
    public static final byte BRIGHTNESS_SET_COMMAND = 0x55;
    public static final byte BRIGHTNESS_SET_COMMAND_MIN = 0x75;
    public static final byte SET_POSITION_COMMAND   = 0x50;
    public static final byte SET_POSITION_COMMAND_MIN   = 0x70;

    // Min and max. valid Data characters when headend does not
    // support Extended Character Set
    public static final byte DATA_MIN_CHAR          = 0x20;
    /**
     * 0x7F is the largest positive byte, so this is 127 when compared with the parser's 0 to 255
     * ints.
     */
    public static final byte DATA_MAX_CHAR          = 0x7F;

    // Range of valid address
    public static final int MIN_ADDRESS             = 0;
    /**
     * Address 0 is treated as broadcast by EncodaData.
     */
    public static final int MAX_ADDRESS             = 255;
    /**
     * Matches the 256 slots built by EncodaData.
     */
    public static final int MAX_ADDRESS_NUMBER      = 256;

    // Range of valid display number
    public static final int MIN_DISPLAY_VALID_VALUE = 1;
    public static final int MAX_DISPLAY_VALID_VALUE = 999;
    // Range of valid character position
    public static final int MIN_CHARACTER_POSITION  = 0;
    /**
     * Matches MAX_DISPLAY_SIZE, the width of each Address buffer.
     */
    public static final int MAX_NUMBER_OF_CHARACTERS= 32;
    // Range of valid states
    public static final int UNTALLIED                  = 0;
    public static final int TALLY_STATE1               = 1;
    public static final int MIN_SET_BUFFER          = 0;
    public static final int MAX_SET_BUFFER          = 15;
    public static final int MIN_SET_BRIGHTNESS      = 0;
    public static final int MAX_SET_BRIGHTNESS      = 7;
    public static final int MIN_SET_COLOR_PARAMETER = 0;
    public static final int MAX_SET_COLOR_PARAMETER = 15;
    // Valid color for Untallied Operation mode
    public static final int UNTALLIED_BLACK_COLOR    = 0;
    public static final int UNTALLIED_RED_COLOR      = 1;
    public static final int UNTALLIED_GREEN_COLOR    = 2;
    public static final int UNTALLIED_AMBER_COLOR    = 3;//Yellow

    // Command parser states
    public static final int UNSYNCHRONIZED            = 0;
    public static final int PREFIX_RECEIVED           = 1;
    public static final int PARAMETER_RECEIVED        = 2;
    /**
     * Sizes the parser's state array, so it must stay one above the highest command state index.
     */
    public static final int MAX_COMMAND_STATES_NUMBER = 3;

    // Sequence states
    public static final int SEQUENCE_ENDED          = 0;
    public static final int SEQUENCE_STARTED        = 1;
    /**
     * Sizes the sequence state array, so it must stay one above SEQUENCE_STARTED.
     */
    public static final int MAX_SEQUENCE_STATES_NUMBER = 2;
}
