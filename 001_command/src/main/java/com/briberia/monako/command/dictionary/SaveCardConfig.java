/*
 * Declares the SAVE_CARD_CONFIG pcode, whose arguments are the destination slot and the head
 * number inherited from HeadPcode.
 */
package com.briberia.monako.command.dictionary;

/**
 * Save the configuration of a head of the card in its flash.
 */
public interface SaveCardConfig extends HeadPcode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x06;
    String OPCODE_LITERAL = "SAVE_CARD_CONFIG";
    String OPCODE_DESCRIPTION = "Save the configuration of a head of the card in its flash";
    /**
     * Class 0x0A and id 0x06 pack to 0x0A06.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * One byte for the head plus the size of the slot.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setHead_no(byte headNo);

    byte getHead_no();

}
