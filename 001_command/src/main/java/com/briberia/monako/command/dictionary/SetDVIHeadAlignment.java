/*
 * Declares a head command that sets the DVI output timings of one head: porches and sync widths
 * for both directions, plus sync polarity. ARGS_SIGNATURES orders the inherited destination slot
 * and head number, six SHORT timings and one BYTE. PCodeHelper derives ARGUMENTS and then
 * ARGS_SIZE from it. One accessor pair exists per argument after the slot, typed to match.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the DVI timings of a head.
 */
public interface SetDVIHeadAlignment extends HeadPcode {

    /**
     * This is head class 0x14 with id 0x05. OPCODE changes if either value changes.
     */
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x05;
    String OPCODE_LITERAL = "SET_DVI_HEAD_ALIGNMENT";
    String OPCODE_DESCRIPTION = "Set the DVI timings of a head";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    /**
     * Horizontal timings come first as front porch, sync width and back porch. The vertical
     * timings repeat that order.
     */
    String DVI_H_FRONT_PORCH_LITERAL = "dvi_h_front_porch";
    ArgumentSignature DVI_H_FRONT_PORCH_ARGUMENT = new ArgumentSignature(DVI_H_FRONT_PORCH_LITERAL, ArgumentType.SHORT,
            "Horizontal front porch");
    String DVI_H_SYNC_WIDTH_LITERAL = "dvi_h_sync_width";
    ArgumentSignature DVI_H_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(DVI_H_SYNC_WIDTH_LITERAL, ArgumentType.SHORT,
            "Horizontal sync width");
    String DVI_H_BACK_PORCH_LITERAL = "dvi_h_back_porch";
    ArgumentSignature DVI_H_BACK_PORCH_ARGUMENT = new ArgumentSignature(DVI_H_BACK_PORCH_LITERAL, ArgumentType.SHORT,
            "Horizontal back porch");
    String DVI_V_FRONT_PORCH_LITERAL = "dvi_v_front_porch";
    ArgumentSignature DVI_V_FRONT_PORCH_ARGUMENT = new ArgumentSignature(DVI_V_FRONT_PORCH_LITERAL, ArgumentType.SHORT,
            "Vertical front porch");
    String DVI_V_SYNC_WIDTH_LITERAL = "dvi_v_sync_width";
    ArgumentSignature DVI_V_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(DVI_V_SYNC_WIDTH_LITERAL, ArgumentType.SHORT,
            "Vertical sync width");
    String DVI_V_BACK_PORCH_LITERAL = "dvi_v_back_porch";
    ArgumentSignature DVI_V_BACK_PORCH_ARGUMENT = new ArgumentSignature(DVI_V_BACK_PORCH_LITERAL, ArgumentType.SHORT,
            "Vertical back porch");
    /**
     * Polarity is the only BYTE among the timing arguments. Its description says the byte carries
     * bits, so several flags share this one value.
     */
    String DVI_SYNC_POLARITY_LITERAL = "dvi_sync_polarity";
    ArgumentSignature DVI_SYNC_POLARITY_ARGUMENT = new ArgumentSignature(DVI_SYNC_POLARITY_LITERAL, ArgumentType.BYTE,
            "Sync polarity bits");

    /**
     * Holds 9 entries: destination slot, head number, three horizontal timings, three vertical
     * timings and polarity.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, DVI_H_FRONT_PORCH_ARGUMENT, DVI_H_SYNC_WIDTH_ARGUMENT, DVI_H_BACK_PORCH_ARGUMENT, DVI_V_FRONT_PORCH_ARGUMENT, DVI_V_SYNC_WIDTH_ARGUMENT, DVI_V_BACK_PORCH_ARGUMENT, DVI_SYNC_POLARITY_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The size is narrowed by a cast to short, keeping only 16 bits.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setHead_no(byte headNo);

    byte getHead_no();

    void setDvi_h_front_porch(short value);

    short getDvi_h_front_porch();

    void setDvi_h_sync_width(short value);

    short getDvi_h_sync_width();

    void setDvi_h_back_porch(short value);

    short getDvi_h_back_porch();

    void setDvi_v_front_porch(short value);

    short getDvi_v_front_porch();

    void setDvi_v_sync_width(short value);

    short getDvi_v_sync_width();

    void setDvi_v_back_porch(short value);

    short getDvi_v_back_porch();

    /**
     * Polarity is the only byte-typed pair here, matching its BYTE signature.
     */
    void setDvi_sync_polarity(byte value);

    byte getDvi_sync_polarity();

}
