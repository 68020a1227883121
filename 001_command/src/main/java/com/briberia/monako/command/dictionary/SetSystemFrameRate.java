package com.briberia.monako.command.dictionary;

/**
 *         This interface holds constants and methods defining the
 *         SYSTEM FRAME RATE command.
 *         <p>
 *         Used to change the system frame rate of a device
 */
public interface SetSystemFrameRate extends DevicePCode {

    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x07;
    String OPCODE_LITERAL = "SET_SYSTEM_FRAME_RATE";
    String OPCODE_DESCRIPTION = "Set System Frame Rate";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    // Arguments literals and descriptions
    String RATE_LITERAL = "rate";
    /**
     * Only codes 0 and 1 are described, but the BYTE argument carries any value from -128 to 127.
     */
    String RATE_DESCRIPTION = "Frame rate to set (0 : 59.94Hz ; 1 : 50Hz)";
    ArgumentSignature RATE_ARGUMENT = new ArgumentSignature(RATE_LITERAL, ArgumentType.BYTE, RATE_DESCRIPTION);

    /**
     * Only the inherited destination slot and the rate are listed, so ARGUMENTS and ARGS_SIZE
     * cover these two alone.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, RATE_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    /**
     * Sets the 'rate' parameter.
     * 
     * @param rate
     *            - value to set (0 : 59.94Hz ; 1 : 50Hz)
     */
    void setRate(byte rate);

    /**
     * Returns the 'rate' parameter.
     *
     * @return rate - value to set (0 : 59.94Hz ; 1 : 50Hz)
     */
    byte getRate();

}
