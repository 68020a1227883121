/*
 * Declares a head command that sets a broad group of single-byte settings of one head. These cover
 * output enables, DVI mode, layer, delay, background colour and key, two mouse colours with keys,
 * and SDI options. All 30 of its own arguments are BYTE. ARGS_SIGNATURES orders them after the
 * inherited destination slot and head number, and PCodeHelper builds ARGUMENTS and then ARGS_SIZE
 * from that array. Accessor pairs keep the underscore spelling of each literal, one pair per
 * argument after the slot.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the attributes of a head.
 */
public interface SetHeadAttributes extends HeadPcode {

    /**
     * This is head class 0x14 with id 0x02. Changing either value changes OPCODE.
     */
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x02;
    String OPCODE_LITERAL = "SET_HEAD_ATTRIBUTES";
    String OPCODE_DESCRIPTION = "Set the attributes of a head";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    /**
     * Per their descriptions, the four enable flags take 1 to enable. No other value is defined in
     * this file.
     */
    String DVI_EN_LITERAL = "dvi_en";
    ArgumentSignature DVI_EN_ARGUMENT = new ArgumentSignature(DVI_EN_LITERAL, ArgumentType.BYTE,
            "1 enables the DVI output");
    String GFX_EN_LITERAL = "gfx_en";
    ArgumentSignature GFX_EN_ARGUMENT = new ArgumentSignature(GFX_EN_LITERAL, ArgumentType.BYTE,
            "1 enables graphics");
    String VID_EN_LITERAL = "vid_en";
    ArgumentSignature VID_EN_ARGUMENT = new ArgumentSignature(VID_EN_LITERAL, ArgumentType.BYTE,
            "1 enables video");
    String MOUSE_EN_LITERAL = "mouse_en";
    ArgumentSignature MOUSE_EN_ARGUMENT = new ArgumentSignature(MOUSE_EN_LITERAL, ArgumentType.BYTE,
            "1 enables the mouse");
    /**
     * DVI mode is a raw byte. This file gives no meaning to its values.
     */
    String DVI_MODE_LITERAL = "dvi_mode";
    ArgumentSignature DVI_MODE_ARGUMENT = new ArgumentSignature(DVI_MODE_LITERAL, ArgumentType.BYTE,
            "DVI mode");
    /**
     * Layer identifier and layer count are separate bytes, so each ranges over a single Java byte.
     */
    String LAYER_ID_LITERAL = "layer_id";
    ArgumentSignature LAYER_ID_ARGUMENT = new ArgumentSignature(LAYER_ID_LITERAL, ArgumentType.BYTE,
            "Layer identifier");
    String LAYER_COUNT_LITERAL = "layer_count";
    ArgumentSignature LAYER_COUNT_ARGUMENT = new ArgumentSignature(LAYER_COUNT_LITERAL, ArgumentType.BYTE,
            "Number of layers");
    /**
     * Per its description, the processing delay is counted in frames and fits in one byte.
     */
    String PROCESSING_DELAY_LITERAL = "processing_delay";
    ArgumentSignature PROCESSING_DELAY_ARGUMENT = new ArgumentSignature(PROCESSING_DELAY_LITERAL, ArgumentType.BYTE,
            "Processing delay in frames");
    /**
     * The background enable is followed by its colour as separate red, green and blue bytes.
     */
    String DVI_BKG_EN_LITERAL = "dvi_bkg_en";
    ArgumentSignature DVI_BKG_EN_ARGUMENT = new ArgumentSignature(DVI_BKG_EN_LITERAL, ArgumentType.BYTE,
            "1 enables the DVI background");
    String DVI_BKG_R_COLOR_LITERAL = "dvi_bkg_r_color";
    ArgumentSignature DVI_BKG_R_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_R_COLOR_LITERAL, ArgumentType.BYTE,
            "Background red");
    String DVI_BKG_G_COLOR_LITERAL = "dvi_bkg_g_color";
    ArgumentSignature DVI_BKG_G_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_G_COLOR_LITERAL, ArgumentType.BYTE,
            "Background green");
    String DVI_BKG_B_COLOR_LITERAL = "dvi_bkg_b_color";
    ArgumentSignature DVI_BKG_B_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_B_COLOR_LITERAL, ArgumentType.BYTE,
            "Background blue");
    /**
     * The background key colour follows as a second red, green, blue triple, listed after all
     * three colour bytes.
     */
    String DVI_BKG_R_KEY_COLOR_LITERAL = "dvi_bkg_r_key_color";
    ArgumentSignature DVI_BKG_R_KEY_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_R_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Key red");
    String DVI_BKG_G_KEY_COLOR_LITERAL = "dvi_bkg_g_key_color";
    ArgumentSignature DVI_BKG_G_KEY_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_G_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Key green");
    String DVI_BKG_B_KEY_COLOR_LITERAL = "dvi_bkg_b_key_color";
    ArgumentSignature DVI_BKG_B_KEY_COLOR_ARGUMENT = new ArgumentSignature(DVI_BKG_B_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Key blue");
    /**
     * Mouse colours interleave each channel with its key: r1, r1 key, g1, g1 key, b1, b1 key, then
     * the same for colour 2. This differs from the background, which lists three colours and then
     * three keys, so keep each style when inserting entries.
     */
    String MOUSE_R1_COLOR_LITERAL = "mouse_r1_color";
    ArgumentSignature MOUSE_R1_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R1_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 1 r ");
    String MOUSE_R1_KEY_COLOR_LITERAL = "mouse_r1_key_color";
    ArgumentSignature MOUSE_R1_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R1_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 1 r key_");
    String MOUSE_G1_COLOR_LITERAL = "mouse_g1_color";
    ArgumentSignature MOUSE_G1_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G1_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 1 g ");
    String MOUSE_G1_KEY_COLOR_LITERAL = "mouse_g1_key_color";
    ArgumentSignature MOUSE_G1_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G1_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 1 g key_");
    String MOUSE_B1_COLOR_LITERAL = "mouse_b1_color";
    ArgumentSignature MOUSE_B1_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B1_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 1 b ");
    String MOUSE_B1_KEY_COLOR_LITERAL = "mouse_b1_key_color";
    ArgumentSignature MOUSE_B1_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B1_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 1 b key_");
    /**
     * Colour 2 repeats the interleaved red, green, blue pattern of colour 1.
     */
    String MOUSE_R2_COLOR_LITERAL = "mouse_r2_color";
    ArgumentSignature MOUSE_R2_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R2_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 2 r ");
    String MOUSE_R2_KEY_COLOR_LITERAL = "mouse_r2_key_color";
    ArgumentSignature MOUSE_R2_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_R2_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 2 r key_");
    String MOUSE_G2_COLOR_LITERAL = "mouse_g2_color";
    ArgumentSignature MOUSE_G2_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G2_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 2 g ");
    String MOUSE_G2_KEY_COLOR_LITERAL = "mouse_g2_key_color";
    ArgumentSignature MOUSE_G2_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_G2_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 2 g key_");
    String MOUSE_B2_COLOR_LITERAL = "mouse_b2_color";
    ArgumentSignature MOUSE_B2_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B2_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 2 b ");
    String MOUSE_B2_KEY_COLOR_LITERAL = "mouse_b2_key_color";
    ArgumentSignature MOUSE_B2_KEY_COLOR_ARGUMENT = new ArgumentSignature(MOUSE_B2_KEY_COLOR_LITERAL, ArgumentType.BYTE,
            "Mouse colour 2 b key_");
    /**
     * The three SDI settings close the argument list.
     */
    String SDI_ANTI_FLICKERING_LITERAL = "sdi_anti_flickering";
    ArgumentSignature SDI_ANTI_FLICKERING_ARGUMENT = new ArgumentSignature(SDI_ANTI_FLICKERING_LITERAL, ArgumentType.BYTE,
            "SDI anti flickering");
    String SDI_DETAIL_ENHANCER_LITERAL = "sdi_detail_enhancer";
    ArgumentSignature SDI_DETAIL_ENHANCER_ARGUMENT = new ArgumentSignature(SDI_DETAIL_ENHANCER_LITERAL, ArgumentType.BYTE,
            "SDI detail enhancer");
    String SDI_COLOR_BARS_LITERAL = "sdi_color_bars";
    ArgumentSignature SDI_COLOR_BARS_ARGUMENT = new ArgumentSignature(SDI_COLOR_BARS_LITERAL, ArgumentType.BYTE,
            "SDI colour bars");

    /**
     * Holds 32 entries: destination slot and head number (2), nine settings up to dvi_bkg_en (9),
     * background colour and key (6), mouse colours and keys (12), and SDI options (3). That gives
     * 2+9+6+12+3 = 32.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, DVI_EN_ARGUMENT, GFX_EN_ARGUMENT, VID_EN_ARGUMENT, MOUSE_EN_ARGUMENT, DVI_MODE_ARGUMENT, LAYER_ID_ARGUMENT, LAYER_COUNT_ARGUMENT, PROCESSING_DELAY_ARGUMENT, DVI_BKG_EN_ARGUMENT, DVI_BKG_R_COLOR_ARGUMENT, DVI_BKG_G_COLOR_ARGUMENT, DVI_BKG_B_COLOR_ARGUMENT, DVI_BKG_R_KEY_COLOR_ARGUMENT, DVI_BKG_G_KEY_COLOR_ARGUMENT, DVI_BKG_B_KEY_COLOR_ARGUMENT, MOUSE_R1_COLOR_ARGUMENT, MOUSE_R1_KEY_COLOR_ARGUMENT, MOUSE_G1_COLOR_ARGUMENT, MOUSE_G1_KEY_COLOR_ARGUMENT, MOUSE_B1_COLOR_ARGUMENT, MOUSE_B1_KEY_COLOR_ARGUMENT, MOUSE_R2_COLOR_ARGUMENT, MOUSE_R2_KEY_COLOR_ARGUMENT, MOUSE_G2_COLOR_ARGUMENT, MOUSE_G2_KEY_COLOR_ARGUMENT, MOUSE_B2_COLOR_ARGUMENT, MOUSE_B2_KEY_COLOR_ARGUMENT, SDI_ANTI_FLICKERING_ARGUMENT, SDI_DETAIL_ENHANCER_ARGUMENT, SDI_COLOR_BARS_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The cast to short keeps only the low 16 bits of the computed byte size.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setHead_no(byte headNo);

    byte getHead_no();

    /**
     * From here each pair follows the signature order, one byte pair per argument.
     */
    void setDvi_en(byte value);

    byte getDvi_en();

    void setGfx_en(byte value);

    byte getGfx_en();

    void setVid_en(byte value);

    byte getVid_en();

    void setMouse_en(byte value);

    byte getMouse_en();

    void setDvi_mode(byte value);

    byte getDvi_mode();

    void setLayer_id(byte value);

    byte getLayer_id();

    void setLayer_count(byte value);

    byte getLayer_count();

    void setProcessing_delay(byte value);

    byte getProcessing_delay();

    void setDvi_bkg_en(byte value);

    byte getDvi_bkg_en();

    /**
     * Background colour accessors come before the key accessors, as in the signatures.
     */
    void setDvi_bkg_r_color(byte value);

    byte getDvi_bkg_r_color();

    void setDvi_bkg_g_color(byte value);

    byte getDvi_bkg_g_color();

    void setDvi_bkg_b_color(byte value);

    byte getDvi_bkg_b_color();

    void setDvi_bkg_r_key_color(byte value);

    byte getDvi_bkg_r_key_color();

    void setDvi_bkg_g_key_color(byte value);

    byte getDvi_bkg_g_key_color();

    void setDvi_bkg_b_key_color(byte value);

    byte getDvi_bkg_b_key_color();

    /**
     * Mouse accessors follow the same interleaved colour-then-key order as their signatures.
     */
    void setMouse_r1_color(byte value);

    byte getMouse_r1_color();

    void setMouse_r1_key_color(byte value);

    byte getMouse_r1_key_color();

    void setMouse_g1_color(byte value);

    byte getMouse_g1_color();

    void setMouse_g1_key_color(byte value);

    byte getMouse_g1_key_color();

    void setMouse_b1_color(byte value);

    byte getMouse_b1_color();

    void setMouse_b1_key_color(byte value);

    byte getMouse_b1_key_color();

    void setMouse_r2_color(byte value);

    byte getMouse_r2_color();

    void setMouse_r2_key_color(byte value);

    byte getMouse_r2_key_color();

    void setMouse_g2_color(byte value);

    byte getMouse_g2_color();

    void setMouse_g2_key_color(byte value);

    byte getMouse_g2_key_color();

    void setMouse_b2_color(byte value);

    byte getMouse_b2_color();

    void setMouse_b2_key_color(byte value);

    byte getMouse_b2_key_color();

    /**
     * The SDI accessors are last, matching the final three signature entries.
     */
    void setSdi_anti_flickering(byte value);

    byte getSdi_anti_flickering();

    void setSdi_detail_enhancer(byte value);

    byte getSdi_detail_enhancer();

    void setSdi_color_bars(byte value);

    byte getSdi_color_bars();

}
