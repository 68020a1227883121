/*
 * Defines the head command that sets display attributes of one window on a head. The opcode comes
 * from class 0x14 and id 0x04. After the slot and head number, the window is picked by id_no,
 * followed by filter, enhancer and three single-byte flags. ARGS_SIGNATURES fixes the order of
 * nine arguments, and ARGUMENTS and ARGS_SIZE are derived from it. The accessors mirror the
 * arguments, except that hide_at_lost is read and written as a boolean.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the attributes of a video window.
 */
public interface SetWindowAttributes extends HeadPcode {

    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x04;
    String OPCODE_LITERAL = "SET_WINDOW_ATTRIBUTES";
    String OPCODE_DESCRIPTION = "Set the attributes of a video window";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String ID_NO_LITERAL = "id_no";
    /**
     * Selects the window on the head, so one command affects a single window rather than every
     * window on that head.
     */
    ArgumentSignature ID_NO_ARGUMENT = new ArgumentSignature(ID_NO_LITERAL, ArgumentType.BYTE,
            "Window identifier");
    String H_CUTOFF_FREQ_LITERAL = "h_cutoff_freq";
    ArgumentSignature H_CUTOFF_FREQ_ARGUMENT = new ArgumentSignature(H_CUTOFF_FREQ_LITERAL, ArgumentType.BYTE,
            "Horizontal cutoff frequency");
    String V_CUTOFF_FREQ_LITERAL = "v_cutoff_freq";
    ArgumentSignature V_CUTOFF_FREQ_ARGUMENT = new ArgumentSignature(V_CUTOFF_FREQ_LITERAL, ArgumentType.BYTE,
            "Vertical cutoff frequency");
    String DETAIL_ENHANCER_LITERAL = "detail_enhancer";
    ArgumentSignature DETAIL_ENHANCER_ARGUMENT = new ArgumentSignature(DETAIL_ENHANCER_LITERAL, ArgumentType.BYTE,
            "Detail enhancer");
    String KILL_CHROMA_LITERAL = "kill_chroma";
    /**
     * This flag and the two after it are BYTE flags where 1 turns the feature on, as their
     * descriptions state.
     */
    ArgumentSignature KILL_CHROMA_ARGUMENT = new ArgumentSignature(KILL_CHROMA_LITERAL, ArgumentType.BYTE,
            "1 removes the chroma");
    String FULL_DYNAMIC_RANGE_LITERAL = "full_dynamic_range";
    ArgumentSignature FULL_DYNAMIC_RANGE_ARGUMENT = new ArgumentSignature(FULL_DYNAMIC_RANGE_LITERAL, ArgumentType.BYTE,
            "1 keeps the full dynamic range");
    String HIDE_AT_LOST_LITERAL = "hide_at_lost";
    ArgumentSignature HIDE_AT_LOST_ARGUMENT = new ArgumentSignature(HIDE_AT_LOST_LITERAL, ArgumentType.BYTE,
            "1 hides the window when its signal is lost");

    /**
     * Nine entries. The window id follows the head number, so the head is given before the window
     * within it.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, ID_NO_ARGUMENT, H_CUTOFF_FREQ_ARGUMENT, V_CUTOFF_FREQ_ARGUMENT, DETAIL_ENHANCER_ARGUMENT, KILL_CHROMA_ARGUMENT, FULL_DYNAMIC_RANGE_ARGUMENT, HIDE_AT_LOST_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setHead_no(byte headNo);

    byte getHead_no();

    void setId_no(byte value);

    byte getId_no();

    void setH_cutoff_freq(byte value);

    byte getH_cutoff_freq();

    void setV_cutoff_freq(byte value);

    byte getV_cutoff_freq();

    void setDetail_enhancer(byte value);

    byte getDetail_enhancer();

    void setKill_chroma(byte value);

    byte getKill_chroma();

    void setFull_dynamic_range(byte value);

    byte getFull_dynamic_range();

    /**
     * The hide_at_lost signature is typed BYTE, while these accessors use boolean, so an
     * implementation has to map between the two. Per the signature's description, 1 means hide.
     */
    void setHideAtLost(boolean value);

    boolean isHideAtLost();

}
