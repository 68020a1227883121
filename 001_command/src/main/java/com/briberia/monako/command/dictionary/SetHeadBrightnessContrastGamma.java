/*
 * Declares a head command that sets brightness, contrast and gamma per colour channel of one head.
 * It uses nine BYTE values grouped by property and ordered red, green, blue within each group.
 * ARGS_SIGNATURES lists them after the inherited destination slot and head number, and PCodeHelper
 * builds ARGUMENTS and ARGS_SIZE from it. Accessors come in camel case, and the head number has
 * both an underscore pair and a camel-case pair.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the brightness, contrast and gamma of a head.
 */
public interface SetHeadBrightnessContrastGamma extends HeadPcode {

    /**
     * Id 0x09 also appears in SET_CHANNEL_LINEUP, but that command uses class 0x0A, so the id
     * alone does not identify this command.
     */
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x09;
    /**
     * The literal abbreviates the three properties as B_C_G and is not derived from the interface
     * name.
     */
    String OPCODE_LITERAL = "SET_HEAD_B_C_G";
    String OPCODE_DESCRIPTION = "Set the brightness, contrast and gamma of a head";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    /**
     * Brightness, contrast and gamma each come as red, green, blue, giving nine BYTE values in
     * all.
     */
    String RED_BRIGHTNESS_LITERAL = "red_brightness";
    ArgumentSignature RED_BRIGHTNESS_ARGUMENT = new ArgumentSignature(RED_BRIGHTNESS_LITERAL, ArgumentType.BYTE,
            "Red brightness");
    String GREEN_BRIGHTNESS_LITERAL = "green_brightness";
    ArgumentSignature GREEN_BRIGHTNESS_ARGUMENT = new ArgumentSignature(GREEN_BRIGHTNESS_LITERAL, ArgumentType.BYTE,
            "Green brightness");
    String BLUE_BRIGHTNESS_LITERAL = "blue_brightness";
    ArgumentSignature BLUE_BRIGHTNESS_ARGUMENT = new ArgumentSignature(BLUE_BRIGHTNESS_LITERAL, ArgumentType.BYTE,
            "Blue brightness");
    String RED_CONTRAST_LITERAL = "red_contrast";
    ArgumentSignature RED_CONTRAST_ARGUMENT = new ArgumentSignature(RED_CONTRAST_LITERAL, ArgumentType.BYTE,
            "Red contrast");
    String GREEN_CONTRAST_LITERAL = "green_contrast";
    ArgumentSignature GREEN_CONTRAST_ARGUMENT = new ArgumentSignature(GREEN_CONTRAST_LITERAL, ArgumentType.BYTE,
            "Green contrast");
    String BLUE_CONTRAST_LITERAL = "blue_contrast";
    ArgumentSignature BLUE_CONTRAST_ARGUMENT = new ArgumentSignature(BLUE_CONTRAST_LITERAL, ArgumentType.BYTE,
            "Blue contrast");
    String RED_GAMMA_LITERAL = "red_gamma";
    ArgumentSignature RED_GAMMA_ARGUMENT = new ArgumentSignature(RED_GAMMA_LITERAL, ArgumentType.BYTE,
            "Red gamma");
    String GREEN_GAMMA_LITERAL = "green_gamma";
    ArgumentSignature GREEN_GAMMA_ARGUMENT = new ArgumentSignature(GREEN_GAMMA_LITERAL, ArgumentType.BYTE,
            "Green gamma");
    String BLUE_GAMMA_LITERAL = "blue_gamma";
    ArgumentSignature BLUE_GAMMA_ARGUMENT = new ArgumentSignature(BLUE_GAMMA_LITERAL, ArgumentType.BYTE,
            "Blue gamma");

    /**
     * Holds 11 entries: destination slot, head number and the nine colour values.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, RED_BRIGHTNESS_ARGUMENT, GREEN_BRIGHTNESS_ARGUMENT, BLUE_BRIGHTNESS_ARGUMENT, RED_CONTRAST_ARGUMENT, GREEN_CONTRAST_ARGUMENT, BLUE_CONTRAST_ARGUMENT, RED_GAMMA_ARGUMENT, GREEN_GAMMA_ARGUMENT, BLUE_GAMMA_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The computed size is narrowed to short by a cast, which keeps 16 bits.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * Two pairs are declared for the head number, one with an underscore and one in camel case. An
     * implementation must supply both, and this file does not say whether they share storage.
     */
    void setHead_no(byte headNo);

    byte getHead_no();

    void setHeadNo(byte headNo);

    byte getHeadNo();

    void setRedBrightness(byte value);

    byte getRedBrightness();

    void setGreenBrightness(byte value);

    byte getGreenBrightness();

    void setBlueBrightness(byte value);

    byte getBlueBrightness();

    void setRedContrast(byte value);

    byte getRedContrast();

    void setGreenContrast(byte value);

    byte getGreenContrast();

    void setBlueContrast(byte value);

    byte getBlueContrast();

    /**
     * The gamma accessors are last, matching the final three signature entries.
     */
    void setRedGamma(byte value);

    byte getRedGamma();

    void setGreenGamma(byte value);

    byte getGreenGamma();

    void setBlueGamma(byte value);

    byte getBlueGamma();

}
