/*
 * Describes the head command that sets color saturation as constants: an opcode built from a class
 * byte and an id byte, an ordered list of three argument signatures, and an Argument array and
 * byte size derived from that list. Implementations supply the accessors for the head number and
 * the saturation byte.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the color saturation of a head.
 */
public interface SetHeadColorSaturation extends HeadPcode {

    byte OPCODE_CLASS = 0x14;
    /**
     * Other head commands in this package share class 0x14 but use ids 0x01, 0x04 and 0x06, so
     * this id is what sets OPCODE apart.
     */
    byte OPCODE_ID = 0x08;
    String OPCODE_LITERAL = "SET_HEAD_COLOR_SATURATION";
    String OPCODE_DESCRIPTION = "Set the color saturation of a head";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String COLOR_SATURATION_LITERAL = "color_saturation";
    ArgumentSignature COLOR_SATURATION_ARGUMENT = new ArgumentSignature(COLOR_SATURATION_LITERAL, ArgumentType.BYTE,
            "Color saturation");

    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, COLOR_SATURATION_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * Interface fields initialize in textual order, so this line must stay below ARGUMENTS, and
     * ARGUMENTS must stay below ARGS_SIGNATURES. A forward reference in an initializer does not
     * compile.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setHead_no(byte headNo);

    byte getHead_no();

    /**
     * Both setHead_no and setHeadNo are declared for the head number, so an implementing class
     * must provide each pair.
     */
    void setHeadNo(byte headNo);

    byte getHeadNo();

    void setColorSaturation(byte value);

    byte getColorSaturation();

}
