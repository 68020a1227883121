/*
 * Defines the head command that carries a full display timing set for one head: active and total
 * sizes, pixel clock, frame rate, graphics offsets and three mode codes. The opcode comes from
 * class 0x14 and id 0x01. ARGS_SIGNATURES fixes the argument order, and ARGUMENTS and ARGS_SIZE
 * are derived from it at interface initialization. Each argument after the slot has a setter and
 * getter whose parameter type matches the signature's ArgumentType: short for SHORT, int for INT,
 * byte for BYTE.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the resolution and timings of a head.
 */
public interface SetHeadResolution extends HeadPcode {

    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x01;
    String OPCODE_LITERAL = "SET_HEAD_RESOLUTION";
    String OPCODE_DESCRIPTION = "Set the resolution and timings of a head";
    /**
     * Class 0x14 marks head commands in this package. Id 0x01 is not used by the other head
     * commands here (0x04, 0x06, 0x08).
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String H_ACTIVE_PIXELS_LITERAL = "h_active_pixels";
    ArgumentSignature H_ACTIVE_PIXELS_ARGUMENT = new ArgumentSignature(H_ACTIVE_PIXELS_LITERAL, ArgumentType.SHORT,
            "Active pixels per line");
    String V_ACTIVE_PIXELS_LITERAL = "v_active_pixels";
    ArgumentSignature V_ACTIVE_PIXELS_ARGUMENT = new ArgumentSignature(V_ACTIVE_PIXELS_LITERAL, ArgumentType.SHORT,
            "Active lines");
    String H_MAX_LITERAL = "h_max";
    ArgumentSignature H_MAX_ARGUMENT = new ArgumentSignature(H_MAX_LITERAL, ArgumentType.SHORT,
            "Total pixels per line");
    String V_MAX_LITERAL = "v_max";
    ArgumentSignature V_MAX_ARGUMENT = new ArgumentSignature(V_MAX_LITERAL, ArgumentType.SHORT,
            "Total lines");
    String PIXEL_CLOCK_LITERAL = "pixel_clock";
    /**
     * INT rather than SHORT because the unit is kHz. For example, 148500 kHz is far above the
     * 32767 a signed short can hold.
     */
    ArgumentSignature PIXEL_CLOCK_ARGUMENT = new ArgumentSignature(PIXEL_CLOCK_LITERAL, ArgumentType.INT,
            "Pixel clock in kHz");
    String FRAME_RATE_LITERAL = "frame_rate";
    /**
     * The rate is scaled by 100 to keep two decimals in an integer: 59.94 Hz is sent as 5994 and
     * 50 Hz as 5000. Both fit the signed SHORT range, which tops out at 327.67 Hz.
     */
    ArgumentSignature FRAME_RATE_ARGUMENT = new ArgumentSignature(FRAME_RATE_LITERAL, ArgumentType.SHORT,
            "Frame rate x100");
    String GFX_H_OFFSET_LITERAL = "gfx_h_offset";
    ArgumentSignature GFX_H_OFFSET_ARGUMENT = new ArgumentSignature(GFX_H_OFFSET_LITERAL, ArgumentType.SHORT,
            "Graphics horizontal offset");
    String GFX_V_OFFSET_LITERAL = "gfx_v_offset";
    ArgumentSignature GFX_V_OFFSET_ARGUMENT = new ArgumentSignature(GFX_V_OFFSET_LITERAL, ArgumentType.SHORT,
            "Graphics vertical offset");
    String ROTATION_LITERAL = "rotation";
    ArgumentSignature ROTATION_ARGUMENT = new ArgumentSignature(ROTATION_LITERAL, ArgumentType.BYTE,
            "Rotation code");
    String SDI_RES_LITERAL = "sdi_res";
    ArgumentSignature SDI_RES_ARGUMENT = new ArgumentSignature(SDI_RES_LITERAL, ArgumentType.BYTE,
            "SDI resolution code");
    String SDI_DISPLAY_MODE_LITERAL = "sdi_display_mode";
    ArgumentSignature SDI_DISPLAY_MODE_ARGUMENT = new ArgumentSignature(SDI_DISPLAY_MODE_LITERAL, ArgumentType.BYTE,
            "SDI display mode code");

    /**
     * Thirteen entries in wire order: the inherited slot and head-number signatures, then the four
     * size values, pixel clock, frame rate, the two offsets and the three mode codes. Moving an
     * entry moves its field in ARGUMENTS.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, H_ACTIVE_PIXELS_ARGUMENT, V_ACTIVE_PIXELS_ARGUMENT, H_MAX_ARGUMENT, V_MAX_ARGUMENT, PIXEL_CLOCK_ARGUMENT, FRAME_RATE_ARGUMENT, GFX_H_OFFSET_ARGUMENT, GFX_V_OFFSET_ARGUMENT, ROTATION_ARGUMENT, SDI_RES_ARGUMENT, SDI_DISPLAY_MODE_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * computeArgsByteSize returns an int that is narrowed here. The cast keeps only its low 16
     * bits.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * Only the underscored head-number accessors are declared here, unlike SetHeadColorSaturation,
     * which also declares setHeadNo.
     */
    void setHead_no(byte headNo);

    byte getHead_no();

    void setH_active_pixels(short value);

    short getH_active_pixels();

    void setV_active_pixels(short value);

    short getV_active_pixels();

    void setH_max(short value);

    short getH_max();

    void setV_max(short value);

    short getV_max();

    /**
     * Takes an int to match the INT pixel_clock signature; the other timing setters take short.
     */
    void setPixel_clock(int value);

    int getPixel_clock();

    void setFrame_rate(short value);

    short getFrame_rate();

    void setGfx_h_offset(short value);

    short getGfx_h_offset();

    void setGfx_v_offset(short value);

    short getGfx_v_offset();

    void setRotation(byte value);

    byte getRotation();

    void setSdi_res(byte value);

    byte getSdi_res();

    void setSdi_display_mode(byte value);

    byte getSdi_display_mode();

}
