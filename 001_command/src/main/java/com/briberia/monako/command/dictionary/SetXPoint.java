/*
 * Defines the device command that routes one router output to an input on a card, or disconnects
 * it. The opcode comes from class 0x0A and id 0x0B. After the slot, three BYTE arguments follow:
 * output number, slot of the card holding the input, and input number on that card. Setting both
 * input fields to -1 selects no input.
 */
package com.briberia.monako.command.dictionary;

/**
 * Connect an input to an output of a router card.
 */
public interface SetXPoint extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x0B;
    String OPCODE_LITERAL = "SET_XPOINT";
    String OPCODE_DESCRIPTION = "Connect an input to an output of a router card";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String OUTPUT_ID_LITERAL = "output_id";
    ArgumentSignature OUTPUT_ID_ARGUMENT = new ArgumentSignature(OUTPUT_ID_LITERAL, ArgumentType.BYTE,
            "Router output number");
    String INPUT_DEVICE_ID_LITERAL = "input_device_id";
    /**
     * The value is a signed BYTE, so -1 is representable: it is stored as the bit pattern 0xFF.
     */
    ArgumentSignature INPUT_DEVICE_ID_ARGUMENT = new ArgumentSignature(INPUT_DEVICE_ID_LITERAL, ArgumentType.BYTE,
            "Slot of the card of the input, -1 for none");
    String INPUT_ID_LITERAL = "input_id";
    ArgumentSignature INPUT_ID_ARGUMENT = new ArgumentSignature(INPUT_ID_LITERAL, ArgumentType.BYTE,
            "Input number on that card, -1 for none");

    /**
     * Four entries. The output comes first, then the input's card slot, then the input on that
     * card, so each input number is read relative to the card slot before it.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, OUTPUT_ID_ARGUMENT, INPUT_DEVICE_ID_ARGUMENT, INPUT_ID_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setOutput_ID(byte value);

    byte getOutput_ID();

    /**
     * Accepts -1 for none, matching the signature description. Card slots themselves must fit a
     * signed byte.
     */
    void setInput_device_ID(byte value);

    byte getInput_device_ID();

    void setInput_ID(byte value);

    byte getInput_ID();

}
