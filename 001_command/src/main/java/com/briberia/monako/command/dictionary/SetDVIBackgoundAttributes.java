/*
 * Declares a head command that positions the DVI background of one head and crops it on four
 * sides. The inherited destination slot and head number come first in ARGS_SIGNATURES, followed by
 * six SHORT values. PCodeHelper then builds ARGUMENTS and ARGS_SIZE from that array in declaration
 * order. Accessor names keep the underscore spelling of the literals.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the position and cropping of the DVI background of a head.
 */
public interface SetDVIBackgoundAttributes extends HeadPcode {

    /**
     * Class 0x14 is shared with the other head commands in this package, which use ids 0x05, 0x02
     * and 0x09.
     */
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x07;
    String OPCODE_LITERAL = "SET_DVI_BACKGROUND_ATTRIBUTES";
    String OPCODE_DESCRIPTION = "Set the position and cropping of the DVI background of a head";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    /**
     * Both position values are SHORT, so each spans -32768 to 32767.
     */
    String DVI_BKG_H_POS_OUT_LITERAL = "dvi_bkg_h_pos_out";
    ArgumentSignature DVI_BKG_H_POS_OUT_ARGUMENT = new ArgumentSignature(DVI_BKG_H_POS_OUT_LITERAL, ArgumentType.SHORT,
            "Horizontal position");
    String DVI_BKG_V_POS_OUT_LITERAL = "dvi_bkg_v_pos_out";
    ArgumentSignature DVI_BKG_V_POS_OUT_ARGUMENT = new ArgumentSignature(DVI_BKG_V_POS_OUT_LITERAL, ArgumentType.SHORT,
            "Vertical position");
    /**
     * The crops are declared left, right, top, bottom, and ARGS_SIGNATURES keeps that order.
     */
    String DVI_BKG_CROP_LEFT_LITERAL = "dvi_bkg_crop_left";
    ArgumentSignature DVI_BKG_CROP_LEFT_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_LEFT_LITERAL, ArgumentType.SHORT,
            "Left crop");
    String DVI_BKG_CROP_RIGHT_LITERAL = "dvi_bkg_crop_right";
    ArgumentSignature DVI_BKG_CROP_RIGHT_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_RIGHT_LITERAL, ArgumentType.SHORT,
            "Right crop");
    String DVI_BKG_CROP_TOP_LITERAL = "dvi_bkg_crop_top";
    ArgumentSignature DVI_BKG_CROP_TOP_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_TOP_LITERAL, ArgumentType.SHORT,
            "Top crop");
    String DVI_BKG_CROP_BOTTOM_LITERAL = "dvi_bkg_crop_bottom";
    ArgumentSignature DVI_BKG_CROP_BOTTOM_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_BOTTOM_LITERAL, ArgumentType.SHORT,
            "Bottom crop");

    /**
     * Holds 8 entries: destination slot, head number, two positions and four crops.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, DVI_BKG_H_POS_OUT_ARGUMENT, DVI_BKG_V_POS_OUT_ARGUMENT, DVI_BKG_CROP_LEFT_ARGUMENT, DVI_BKG_CROP_RIGHT_ARGUMENT, DVI_BKG_CROP_TOP_ARGUMENT, DVI_BKG_CROP_BOTTOM_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The cast to short truncates the computed size to 16 bits.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * The head number setter is declared here, although HEAD_NO_ARGUMENT comes from the parent
     * interface.
     */
    void setHead_no(byte headNo);

    byte getHead_no();

    void setDvi_bkg_h_pos_out(short value);

    short getDvi_bkg_h_pos_out();

    void setDvi_bkg_v_pos_out(short value);

    short getDvi_bkg_v_pos_out();

    void setDvi_bkg_crop_left(short value);

    short getDvi_bkg_crop_left();

    void setDvi_bkg_crop_right(short value);

    short getDvi_bkg_crop_right();

    void setDvi_bkg_crop_top(short value);

    short getDvi_bkg_crop_top();

    /**
     * The last pair matches DVI_BKG_CROP_BOTTOM_ARGUMENT, the final signature entry.
     */
    void setDvi_bkg_crop_bottom(short value);

    short getDvi_bkg_crop_bottom();

}
