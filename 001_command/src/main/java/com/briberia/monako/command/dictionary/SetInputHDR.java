/*
 * Defines the device command that selects the HDR mode of one numbered input. The opcode comes
 * from class 0x0A and id 0x0A. Three byte-sized arguments are listed in order: slot, input number,
 * mode. The derived Argument array and size follow from that list.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the HDR calibration of an input.
 */
public interface SetInputHDR extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x0A;
    String OPCODE_LITERAL = "SET_INPUT_HDR";
    String OPCODE_DESCRIPTION = "Set the HDR calibration of an input";
    /**
     * Class and id are both 0x0A here, so the two bytes passed to encodeOpcode are equal.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String INPUT_NUMBER_LITERAL = "input_number";
    ArgumentSignature INPUT_NUMBER_ARGUMENT = new ArgumentSignature(INPUT_NUMBER_LITERAL, ArgumentType.BYTE,
            "Input number");
    String MODE_LITERAL = "mode";
    ArgumentSignature MODE_ARGUMENT = new ArgumentSignature(MODE_LITERAL, ArgumentType.BYTE,
            "HDR mode");

    /**
     * The input number must come before the mode. Swapping these entries would swap the two fields
     * in ARGUMENTS, and both are BYTE, so nothing would flag the change.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_NUMBER_ARGUMENT, MODE_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setInputNumber(byte value);

    byte getInputNumber();

    void setMode(byte value);

    byte getMode();

}
