/*
 * Defines the constants and accessors of a device command that carries five one-byte loudness
 * calibration settings. Each argument's literal, type and description are bundled into an
 * ArgumentSignature. The signatures are listed in ARGS_SIGNATURES after the inherited
 * DESTINATION_SLOT_ARGUMENT, and PCodeHelper derives ARGUMENTS and the byte size ARGS_SIZE from
 * that list. Implementations fill the fields from a buffer through setBinary and expose each one
 * through a getter and setter pair.
 */
package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

/**
 * PCode definition of the LOUDNESS MEASUREMENT CALIBRATION command.
 */
public interface SetLoudnessMeasurementCalibration extends DevicePCode {

    String OPCODE_LITERAL = "SET_LOUDNESS_MEASUREMENT_PARAMETERS";
    byte OPCODE_ID = 0x0F;
    byte OPCODE_CLASS = 0x0A;
    String OPCODE_DESCRIPTION = "set the loudness measurment calibration";
    /**
     * Packs class 0x0A and id 0x0F into one short. The streaming source command uses the same
     * class with id 0x0D, so the id is what tells these commands apart.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    // Arguments literals and descriptions
    String INPUT_VIDEO_NB_LITERAL = "input_video_nb";
    ArgumentType INPUT_VIDEO_NB_TYPE = ArgumentType.BYTE;
    String INPUT_VIDEO_NB_DESCRIPTION = "Input video number";
    ArgumentSignature INPUT_VIDEO_NB_ARGUMENT = new ArgumentSignature(INPUT_VIDEO_NB_LITERAL, INPUT_VIDEO_NB_TYPE,
            INPUT_VIDEO_NB_DESCRIPTION);

    String PROBE_NB_LITERAL = "probe_nb";
    ArgumentType PROBE_NB_TYPE = ArgumentType.BYTE;
    String PROBE_NB_DESCRIPTION = "Probe number (each input may have more then one probe)";
    ArgumentSignature PROBE_NB_ARGUMENT = new ArgumentSignature(PROBE_NB_LITERAL, PROBE_NB_TYPE, PROBE_NB_DESCRIPTION);

    String SHORT_TERM_WINDOW_LITERAL = "short_term_window";
    ArgumentType SHORT_TERM_WINDOW_TYPE = ArgumentType.BYTE;
    String SHORT_TERM_WINDOW_DESCRIPTION = "Maximum short window integration time.";
    ArgumentSignature SHORT_TERM_WINDOW_ARGUMENT = new ArgumentSignature(SHORT_TERM_WINDOW_LITERAL,
            SHORT_TERM_WINDOW_TYPE, SHORT_TERM_WINDOW_DESCRIPTION);

    String RELATIVE_GATING_LITERAL = "relative_gating";
    ArgumentType RELATIVE_GATING_TYPE = ArgumentType.BYTE;
    /**
     * Stored as a Java byte, so the dB value is signed and limited to -128 through 127.
     */
    String RELATIVE_GATING_DESCRIPTION = "Relative gating. Value in dB.";
    ArgumentSignature RELATIVE_GATING_ARGUMENT = new ArgumentSignature(RELATIVE_GATING_LITERAL, RELATIVE_GATING_TYPE,
            RELATIVE_GATING_DESCRIPTION);

    String MODE_LITERAL = "mode";
    ArgumentType MODE_TYPE = ArgumentType.BYTE;
    String MODE_DESCRIPTION = "Loudness measurement requirements.";
    ArgumentSignature MODE_ARGUMENT = new ArgumentSignature(MODE_LITERAL, MODE_TYPE, MODE_DESCRIPTION);

    /**
     * ARGUMENTS and ARGS_SIZE are both built from this array, so adding or reordering an entry
     * here changes both of them.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_VIDEO_NB_ARGUMENT, PROBE_NB_ARGUMENT,
            SHORT_TERM_WINDOW_ARGUMENT, RELATIVE_GATING_ARGUMENT, MODE_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

    /**
     * The computed size is narrowed to a short, so a total above 32767 would wrap to a negative
     * value.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setBinary(ByteBuffer buffer) throws IllegalArgumentException;

    byte getInputVideoNb();

    void setInputVideoNb(byte inputVideoNb);

    byte getProbeNb();

    void setProbeNb(byte probeNb);

    byte getShortTermWindow();

    void setShortTermWindow(byte shortTermWindow);

    byte getRelativeGating();

    void setRelativeGating(byte relativeGating);

    byte getMode();

    void setMode(byte mode);

} // SetLoudnessMeasurementCalibration
