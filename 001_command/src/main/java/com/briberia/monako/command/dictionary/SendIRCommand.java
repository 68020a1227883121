/*
 * Declares the SEND_IR_COMMAND pcode: after the destination slot come an output number byte and a
 * command short, in ARGS_SIGNATURES order, each with a get/set pair.
 */
package com.briberia.monako.command.dictionary;

/**
 * Send an infrared remote control command.
 */
public interface SendIRCommand extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x05;
    String OPCODE_LITERAL = "SEND_IR_COMMAND";
    String OPCODE_DESCRIPTION = "Send an infrared remote control command";
    /**
     * Class 0x0A and id 0x05 pack to 0x0A05.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String OUTPUT_NO_LITERAL = "output_no";
    ArgumentSignature OUTPUT_NO_ARGUMENT = new ArgumentSignature(OUTPUT_NO_LITERAL, ArgumentType.BYTE,
            "Infrared output number");
    String COMMAND_LITERAL = "command";
    ArgumentSignature COMMAND_ARGUMENT = new ArgumentSignature(COMMAND_LITERAL, ArgumentType.SHORT,
            "Infrared command code");

    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, OUTPUT_NO_ARGUMENT, COMMAND_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * 1 + 2 = 3 bytes plus the size of the slot.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setOutput_no(byte value);

    byte getOutput_no();

    void setCommand(short value);

    short getCommand();

}
