/*
 * Defines the head command that carries the VGA sync timings of one head. These are the front
 * porch, sync width and back porch for each axis, plus sync polarity and tri-level sync. The
 * opcode comes from class 0x14 and id 0x06. ARGS_SIGNATURES lists the ten arguments in order, and
 * ARGUMENTS and ARGS_SIZE follow from it at initialization. Each setter/getter pair uses short for
 * SHORT arguments and byte for the polarity.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the VGA timings of a head.
 */
public interface SetVGAHeadAlignment extends HeadPcode {

    /**
     * Class 0x14 is shared with the other head commands in this package. Id 0x06 distinguishes it
     * from 0x01, 0x04 and 0x08.
     */
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x06;
    String OPCODE_LITERAL = "SET_VGA_HEAD_ALIGNMENT";
    String OPCODE_DESCRIPTION = "Set the VGA timings of a head";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String VGA_H_FRONT_PORCH_LITERAL = "vga_h_front_porch";
    /**
     * The horizontal porch and sync values are SHORT, so each can range up to 32767.
     */
    ArgumentSignature VGA_H_FRONT_PORCH_ARGUMENT = new ArgumentSignature(VGA_H_FRONT_PORCH_LITERAL, ArgumentType.SHORT,
            "Horizontal front porch");
    String VGA_H_SYNC_WIDTH_LITERAL = "vga_h_sync_width";
    ArgumentSignature VGA_H_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(VGA_H_SYNC_WIDTH_LITERAL, ArgumentType.SHORT,
            "Horizontal sync width");
    String VGA_H_BACK_PORCH_LITERAL = "vga_h_back_porch";
    ArgumentSignature VGA_H_BACK_PORCH_ARGUMENT = new ArgumentSignature(VGA_H_BACK_PORCH_LITERAL, ArgumentType.SHORT,
            "Horizontal back porch");
    String VGA_V_FRONT_PORCH_LITERAL = "vga_v_front_porch";
    ArgumentSignature VGA_V_FRONT_PORCH_ARGUMENT = new ArgumentSignature(VGA_V_FRONT_PORCH_LITERAL, ArgumentType.SHORT,
            "Vertical front porch");
    String VGA_V_SYNC_WIDTH_LITERAL = "vga_v_sync_width";
    ArgumentSignature VGA_V_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(VGA_V_SYNC_WIDTH_LITERAL, ArgumentType.SHORT,
            "Vertical sync width");
    String VGA_V_BACK_PORCH_LITERAL = "vga_v_back_porch";
    ArgumentSignature VGA_V_BACK_PORCH_ARGUMENT = new ArgumentSignature(VGA_V_BACK_PORCH_LITERAL, ArgumentType.SHORT,
            "Vertical back porch");
    String VGA_SYNC_POLARITY_LITERAL = "vga_sync_polarity";
    /**
     * The only BYTE among the timing arguments. Its description calls it a set of bits, so the
     * field packs flags rather than a count.
     */
    ArgumentSignature VGA_SYNC_POLARITY_ARGUMENT = new ArgumentSignature(VGA_SYNC_POLARITY_LITERAL, ArgumentType.BYTE,
            "Sync polarity bits");
    String VGA_TRI_SYNC_LITERAL = "vga_tri_sync";
    /**
     * SHORT, unlike the BYTE polarity flags before it.
     */
    ArgumentSignature VGA_TRI_SYNC_ARGUMENT = new ArgumentSignature(VGA_TRI_SYNC_LITERAL, ArgumentType.SHORT,
            "Tri-level sync");

    /**
     * Ten entries: slot, head number, the three horizontal values, the three vertical values,
     * polarity, then tri-level sync. Within each axis the order is front porch, sync width, back
     * porch.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, VGA_H_FRONT_PORCH_ARGUMENT, VGA_H_SYNC_WIDTH_ARGUMENT, VGA_H_BACK_PORCH_ARGUMENT, VGA_V_FRONT_PORCH_ARGUMENT, VGA_V_SYNC_WIDTH_ARGUMENT, VGA_V_BACK_PORCH_ARGUMENT, VGA_SYNC_POLARITY_ARGUMENT, VGA_TRI_SYNC_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * Narrowed from int, so only the low 16 bits of the computed size are kept.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setHead_no(byte headNo);

    byte getHead_no();

    void setVga_h_front_porch(short value);

    short getVga_h_front_porch();

    void setVga_h_sync_width(short value);

    short getVga_h_sync_width();

    void setVga_h_back_porch(short value);

    short getVga_h_back_porch();

    void setVga_v_front_porch(short value);

    short getVga_v_front_porch();

    void setVga_v_sync_width(short value);

    short getVga_v_sync_width();

    void setVga_v_back_porch(short value);

    short getVga_v_back_porch();

    /**
     * Takes a byte, the only non-short timing setter in this interface.
     */
    void setVga_sync_polarity(byte value);

    byte getVga_sync_polarity();

    void setVga_tri_sync(short value);

    short getVga_tri_sync();

}
