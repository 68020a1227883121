/*
 * Declares the ENABLE_LED pcode: its opcode constants, four BYTE arguments after the destination
 * slot, and a get/set pair for each, with ARGS_SIGNATURES setting their order in the binary.
 */
package com.briberia.monako.command.dictionary;

/**
 * Turn a LED of the card on, off or blinking.
 */
public interface EnableLED extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x04;
    String OPCODE_LITERAL = "ENABLE_LED";
    String OPCODE_DESCRIPTION = "Turn a LED of the card on, off or blinking";
    /**
     * Class 0x0A and id 0x04 pack to 0x0A04.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String LED_ID_LITERAL = "led_id";
    ArgumentSignature LED_ID_ARGUMENT = new ArgumentSignature(LED_ID_LITERAL, ArgumentType.BYTE,
            "LED identifier");
    String COLOR_LITERAL = "color";
    ArgumentSignature COLOR_ARGUMENT = new ArgumentSignature(COLOR_LITERAL, ArgumentType.BYTE,
            "LED color");
    String BLINK_SPEED_LITERAL = "blink_speed";
    ArgumentSignature BLINK_SPEED_ARGUMENT = new ArgumentSignature(BLINK_SPEED_LITERAL, ArgumentType.BYTE,
            "Blink speed, 0 for steady");
    String BLINK_COUNT_LITERAL = "blink_count";
    ArgumentSignature BLINK_COUNT_ARGUMENT = new ArgumentSignature(BLINK_COUNT_LITERAL, ArgumentType.BYTE,
            "Number of blinks, 0 for endless");

    /**
     * Must stay above ARGUMENTS, since interface fields initialize in textual order.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, LED_ID_ARGUMENT, COLOR_ARGUMENT, BLINK_SPEED_ARGUMENT, BLINK_COUNT_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The four BYTE arguments give 4 bytes plus the size of the destination slot.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setLED_Id(byte value);

    byte getLED_Id();

    void setColor(byte value);

    byte getColor();

    void setBlink_speed(byte value);

    byte getBlink_speed();

    void setBlink_count(byte value);

    byte getBlink_count();

}
