/*
 * Declares a device command that sets, for one input and one audio program, the channel index used
 * for each of eight speaker positions. All its own arguments are BYTE. They are gathered in
 * ARGS_SIGNATURES, from which PCodeHelper builds ARGUMENTS and then ARGS_SIZE. Each argument
 * except the inherited destination slot has a setter and getter.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the audio channel lineup of a program of an input.
 */
public interface SetChannelLineup extends DevicePCode {

    /**
     * Id 0x09 also appears in SET_HEAD_B_C_G, but that command uses class 0x14, so the id alone
     * does not tell the two apart.
     */
    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x09;
    String OPCODE_LITERAL = "SET_CHANNEL_LINEUP";
    String OPCODE_DESCRIPTION = "Set the audio channel lineup of a program of an input";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    /**
     * Input video number and program number together select which program's lineup the eight
     * channel indices apply to.
     */
    String INPUT_VIDEO_NB_LITERAL = "input_video_nb";
    ArgumentSignature INPUT_VIDEO_NB_ARGUMENT = new ArgumentSignature(INPUT_VIDEO_NB_LITERAL, ArgumentType.BYTE,
            "Input video number");
    String PROG_NB_LITERAL = "prog_nb";
    ArgumentSignature PROG_NB_ARGUMENT = new ArgumentSignature(PROG_NB_LITERAL, ArgumentType.BYTE,
            "Audio program number");
    /**
     * The eight channel arguments run left, right, center, LFE, left and right surround, then left
     * and right back surround. Each is one BYTE index.
     */
    String LEFT_CHANNEL_LITERAL = "left_channel";
    ArgumentSignature LEFT_CHANNEL_ARGUMENT = new ArgumentSignature(LEFT_CHANNEL_LITERAL, ArgumentType.BYTE,
            "Left channel index");
    String RIGHT_CHANNEL_LITERAL = "right_channel";
    ArgumentSignature RIGHT_CHANNEL_ARGUMENT = new ArgumentSignature(RIGHT_CHANNEL_LITERAL, ArgumentType.BYTE,
            "Right channel index");
    String CENTER_CHANNEL_LITERAL = "center_channel";
    ArgumentSignature CENTER_CHANNEL_ARGUMENT = new ArgumentSignature(CENTER_CHANNEL_LITERAL, ArgumentType.BYTE,
            "Center channel index");
    String LFE_CHANNEL_LITERAL = "lfe_channel";
    ArgumentSignature LFE_CHANNEL_ARGUMENT = new ArgumentSignature(LFE_CHANNEL_LITERAL, ArgumentType.BYTE,
            "Lfe channel index");
    String LEFT_SURROUND_CHANNEL_LITERAL = "left_surround_channel";
    ArgumentSignature LEFT_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(LEFT_SURROUND_CHANNEL_LITERAL, ArgumentType.BYTE,
            "LeftSurround channel index");
    String RIGHT_SURROUND_CHANNEL_LITERAL = "right_surround_channel";
    ArgumentSignature RIGHT_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(RIGHT_SURROUND_CHANNEL_LITERAL, ArgumentType.BYTE,
            "RightSurround channel index");
    String LEFT_BACK_SURROUND_CHANNEL_LITERAL = "left_back_surround_channel";
    ArgumentSignature LEFT_BACK_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(LEFT_BACK_SURROUND_CHANNEL_LITERAL, ArgumentType.BYTE,
            "LeftBackSurround channel index");
    String RIGHT_BACK_SURROUND_CHANNEL_LITERAL = "right_back_surround_channel";
    ArgumentSignature RIGHT_BACK_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(RIGHT_BACK_SURROUND_CHANNEL_LITERAL, ArgumentType.BYTE,
            "RightBackSurround channel index");

    /**
     * Holds 11 entries: destination slot, input video number, program number and the eight channel
     * indices, in the order buildArguments receives them.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_VIDEO_NB_ARGUMENT, PROG_NB_ARGUMENT, LEFT_CHANNEL_ARGUMENT, RIGHT_CHANNEL_ARGUMENT, CENTER_CHANNEL_ARGUMENT, LFE_CHANNEL_ARGUMENT, LEFT_SURROUND_CHANNEL_ARGUMENT, RIGHT_SURROUND_CHANNEL_ARGUMENT, LEFT_BACK_SURROUND_CHANNEL_ARGUMENT, RIGHT_BACK_SURROUND_CHANNEL_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The size from computeArgsByteSize is narrowed by a cast to short, which keeps only its low
     * 16 bits.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setInputVideoNb(byte value);

    byte getInputVideoNb();

    void setProgNb(byte value);

    byte getProgNb();

    /**
     * Each channel setter takes a Java byte, so an index reads back in the range -128 to 127.
     */
    void setLeftChannel(byte value);

    byte getLeftChannel();

    void setRightChannel(byte value);

    byte getRightChannel();

    void setCenterChannel(byte value);

    byte getCenterChannel();

    void setLfeChannel(byte value);

    byte getLfeChannel();

    void setLeftSurroundChannel(byte value);

    byte getLeftSurroundChannel();

    void setRightSurroundChannel(byte value);

    byte getRightSurroundChannel();

    void setLeftBackSurroundChannel(byte value);

    byte getLeftBackSurroundChannel();

    /**
     * The final pair matches RIGHT_BACK_SURROUND_CHANNEL_ARGUMENT, the last signature entry.
     */
    void setRightBackSurroundChannel(byte value);

    byte getRightBackSurroundChannel();

}
