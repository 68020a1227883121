/*
 * Declares the FORCE_CARD_REBOOT pcode, whose only argument after the destination slot is one
 * action byte.
 */
package com.briberia.monako.command.dictionary;

/**
 * Force the card to reboot.
 */
public interface ForceCardReboot extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x02;
    String OPCODE_LITERAL = "FORCE_CARD_REBOOT";
    String OPCODE_DESCRIPTION = "Force the card to reboot";
    /**
     * Class 0x0A and id 0x02 pack to 0x0A02.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String ACTION_LITERAL = "action";
    ArgumentSignature ACTION_ARGUMENT = new ArgumentSignature(ACTION_LITERAL, ArgumentType.BYTE,
            "Reboot action code");

    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, ACTION_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * One byte plus the size of the destination slot.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setAction(byte value);

    byte getAction();

}
