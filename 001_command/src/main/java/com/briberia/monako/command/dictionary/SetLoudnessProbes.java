/*
 * Defines the device command that binds each of sixteen loudness probes to a video source and an
 * audio program, all as single bytes. The constants give the opcode (class 0x0A, id 0x0C), one
 * signature per probe field, and ARGS_SIGNATURES. That array fixes the order: destination slot
 * first, then the probes in ascending number, with video before audio for each. ARGUMENTS and
 * ARGS_SIZE are derived from the array when the interface initializes. The 64 abstract accessors
 * let an implementation read and write each of the 32 probe fields.
 */
package com.briberia.monako.command.dictionary;

/**
 * Assign the 16 loudness probes to video sources and audio programs.
 */
public interface SetLoudnessProbes extends DevicePCode {

    /**
     * Class 0x0A is shared with the other device commands in this package (ids 0x0A, 0x0B, 0x10,
     * 0x11, 0x13), so id 0x0C is what distinguishes this one.
     */
    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x0C;
    String OPCODE_LITERAL = "SET_LOUDNESS_PROBES";
    String OPCODE_DESCRIPTION = "Assign the 16 loudness probes to video sources and audio programs";
    /**
     * OPCODE is computed once from the two bytes above. Changing either byte changes the encoded
     * opcode for this command.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    /**
     * Probe 1. The slot argument is at index 0, so probe k's video source sits at index 2k−1 and
     * its audio program at 2k. For probe 1 these are indexes 1 and 2.
     */
    String LOUDNESS_PROBE1_VIDEO_SRC_LITERAL = "loudness_probe1_video_src";
    ArgumentSignature LOUDNESS_PROBE1_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE1_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 1");
    String LOUDNESS_PROBE1_AUDIO_PROGRAM_LITERAL = "loudness_probe1_audio_program";
    ArgumentSignature LOUDNESS_PROBE1_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE1_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 1");
    /**
     * Probe 2 occupies indexes 3 and 4. Every probe field is a BYTE, so a source or program number
     * must fit in -128..127.
     */
    String LOUDNESS_PROBE2_VIDEO_SRC_LITERAL = "loudness_probe2_video_src";
    ArgumentSignature LOUDNESS_PROBE2_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE2_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 2");
    String LOUDNESS_PROBE2_AUDIO_PROGRAM_LITERAL = "loudness_probe2_audio_program";
    ArgumentSignature LOUDNESS_PROBE2_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE2_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 2");
    /**
     * Probe 3: 2·3−1 = 5 for the video source and 6 for the audio program.
     */
    String LOUDNESS_PROBE3_VIDEO_SRC_LITERAL = "loudness_probe3_video_src";
    ArgumentSignature LOUDNESS_PROBE3_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE3_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 3");
    String LOUDNESS_PROBE3_AUDIO_PROGRAM_LITERAL = "loudness_probe3_audio_program";
    ArgumentSignature LOUDNESS_PROBE3_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE3_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 3");
    /**
     * Probe 4 sits at indexes 7 and 8. Its literal names follow the same pattern as the others:
     * loudness_probe, then the number, then _video_src or _audio_program.
     */
    String LOUDNESS_PROBE4_VIDEO_SRC_LITERAL = "loudness_probe4_video_src";
    ArgumentSignature LOUDNESS_PROBE4_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE4_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 4");
    String LOUDNESS_PROBE4_AUDIO_PROGRAM_LITERAL = "loudness_probe4_audio_program";
    ArgumentSignature LOUDNESS_PROBE4_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE4_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 4");
    /**
     * Probe 5 at indexes 9 and 10. The literal strings are what distinguish the fields by name, so
     * each probe number must appear exactly once in them.
     */
    String LOUDNESS_PROBE5_VIDEO_SRC_LITERAL = "loudness_probe5_video_src";
    ArgumentSignature LOUDNESS_PROBE5_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE5_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 5");
    String LOUDNESS_PROBE5_AUDIO_PROGRAM_LITERAL = "loudness_probe5_audio_program";
    ArgumentSignature LOUDNESS_PROBE5_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE5_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 5");
    /**
     * Probe 6: indexes 11 and 12, with the video source again ahead of the audio program.
     */
    String LOUDNESS_PROBE6_VIDEO_SRC_LITERAL = "loudness_probe6_video_src";
    ArgumentSignature LOUDNESS_PROBE6_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE6_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 6");
    String LOUDNESS_PROBE6_AUDIO_PROGRAM_LITERAL = "loudness_probe6_audio_program";
    ArgumentSignature LOUDNESS_PROBE6_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE6_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 6");
    /**
     * Probe 7 sits at 13 and 14. Its signatures follow the same pattern as every other probe: BYTE
     * type and a description naming the probe number.
     */
    String LOUDNESS_PROBE7_VIDEO_SRC_LITERAL = "loudness_probe7_video_src";
    ArgumentSignature LOUDNESS_PROBE7_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE7_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 7");
    String LOUDNESS_PROBE7_AUDIO_PROGRAM_LITERAL = "loudness_probe7_audio_program";
    ArgumentSignature LOUDNESS_PROBE7_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE7_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 7");
    /**
     * Probe 8, at indexes 15 and 16, closes the first half. The eight probes so far take 16 of the
     * 32 probe entries.
     */
    String LOUDNESS_PROBE8_VIDEO_SRC_LITERAL = "loudness_probe8_video_src";
    ArgumentSignature LOUDNESS_PROBE8_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE8_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 8");
    String LOUDNESS_PROBE8_AUDIO_PROGRAM_LITERAL = "loudness_probe8_audio_program";
    ArgumentSignature LOUDNESS_PROBE8_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE8_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 8");
    /**
     * Probe 9 opens the second half, at 2·9−1 = 17 and 18.
     */
    String LOUDNESS_PROBE9_VIDEO_SRC_LITERAL = "loudness_probe9_video_src";
    ArgumentSignature LOUDNESS_PROBE9_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE9_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 9");
    String LOUDNESS_PROBE9_AUDIO_PROGRAM_LITERAL = "loudness_probe9_audio_program";
    ArgumentSignature LOUDNESS_PROBE9_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE9_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 9");
    /**
     * Probe 10 at 19 and 20. From here the probe number has two digits, so the literal names get
     * one character longer.
     */
    String LOUDNESS_PROBE10_VIDEO_SRC_LITERAL = "loudness_probe10_video_src";
    ArgumentSignature LOUDNESS_PROBE10_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE10_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 10");
    String LOUDNESS_PROBE10_AUDIO_PROGRAM_LITERAL = "loudness_probe10_audio_program";
    ArgumentSignature LOUDNESS_PROBE10_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE10_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 10");
    /**
     * Probe 11: video source at index 21, audio program at 22.
     */
    String LOUDNESS_PROBE11_VIDEO_SRC_LITERAL = "loudness_probe11_video_src";
    ArgumentSignature LOUDNESS_PROBE11_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE11_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 11");
    String LOUDNESS_PROBE11_AUDIO_PROGRAM_LITERAL = "loudness_probe11_audio_program";
    ArgumentSignature LOUDNESS_PROBE11_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE11_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 11");
    /**
     * Probe 12 sits at 23 and 24 in ARGS_SIGNATURES.
     */
    String LOUDNESS_PROBE12_VIDEO_SRC_LITERAL = "loudness_probe12_video_src";
    ArgumentSignature LOUDNESS_PROBE12_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE12_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 12");
    String LOUDNESS_PROBE12_AUDIO_PROGRAM_LITERAL = "loudness_probe12_audio_program";
    ArgumentSignature LOUDNESS_PROBE12_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE12_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 12");
    /**
     * Probe 13 sits at 25 and 26. Inserting a new argument before it would shift this and every
     * later index by one.
     */
    String LOUDNESS_PROBE13_VIDEO_SRC_LITERAL = "loudness_probe13_video_src";
    ArgumentSignature LOUDNESS_PROBE13_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE13_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 13");
    String LOUDNESS_PROBE13_AUDIO_PROGRAM_LITERAL = "loudness_probe13_audio_program";
    ArgumentSignature LOUDNESS_PROBE13_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE13_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 13");
    /**
     * Probe 14: 2·14−1 = 27 and 28.
     */
    String LOUDNESS_PROBE14_VIDEO_SRC_LITERAL = "loudness_probe14_video_src";
    ArgumentSignature LOUDNESS_PROBE14_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE14_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 14");
    String LOUDNESS_PROBE14_AUDIO_PROGRAM_LITERAL = "loudness_probe14_audio_program";
    ArgumentSignature LOUDNESS_PROBE14_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE14_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 14");
    /**
     * Probe 15 at indexes 29 and 30.
     */
    String LOUDNESS_PROBE15_VIDEO_SRC_LITERAL = "loudness_probe15_video_src";
    ArgumentSignature LOUDNESS_PROBE15_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE15_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 15");
    String LOUDNESS_PROBE15_AUDIO_PROGRAM_LITERAL = "loudness_probe15_audio_program";
    ArgumentSignature LOUDNESS_PROBE15_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE15_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 15");
    /**
     * Probe 16 is the last pair. At indexes 31 and 32 it holds the final two entries of
     * ARGS_SIGNATURES.
     */
    String LOUDNESS_PROBE16_VIDEO_SRC_LITERAL = "loudness_probe16_video_src";
    ArgumentSignature LOUDNESS_PROBE16_VIDEO_SRC_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE16_VIDEO_SRC_LITERAL, ArgumentType.BYTE,
            "Video source of probe 16");
    String LOUDNESS_PROBE16_AUDIO_PROGRAM_LITERAL = "loudness_probe16_audio_program";
    ArgumentSignature LOUDNESS_PROBE16_AUDIO_PROGRAM_ARGUMENT = new ArgumentSignature(LOUDNESS_PROBE16_AUDIO_PROGRAM_LITERAL, ArgumentType.BYTE,
            "Audio program of probe 16");

    /**
     * Thirty-three entries: the slot plus sixteen video/audio pairs. Reordering entries changes
     * the field order in ARGUMENTS, and adding or removing one changes what computeArgsByteSize is
     * given.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, LOUDNESS_PROBE1_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE1_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE2_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE2_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE3_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE3_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE4_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE4_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE5_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE5_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE6_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE6_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE7_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE7_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE8_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE8_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE9_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE9_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE10_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE10_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE11_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE11_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE12_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE12_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE13_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE13_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE14_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE14_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE15_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE15_AUDIO_PROGRAM_ARGUMENT, LOUDNESS_PROBE16_VIDEO_SRC_ARGUMENT, LOUDNESS_PROBE16_AUDIO_PROGRAM_ARGUMENT };

    /**
     * Must stay below ARGS_SIGNATURES and above ARGS_SIZE. Interface fields initialize in textual
     * order, and a forward reference in an initializer does not compile.
     */
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The int from computeArgsByteSize is narrowed to short, which keeps only its low 16 bits.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * Each setter/getter pair matches one BYTE argument. The probe number in a method name is the
     * same as in the literal, running from 1 to 16.
     */
    void setLoudnessProbe1VideoSrc(byte value);

    byte getLoudnessProbe1VideoSrc();

    void setLoudnessProbe1AudioProgram(byte value);

    byte getLoudnessProbe1AudioProgram();

    void setLoudnessProbe2VideoSrc(byte value);

    byte getLoudnessProbe2VideoSrc();

    void setLoudnessProbe2AudioProgram(byte value);

    byte getLoudnessProbe2AudioProgram();

    void setLoudnessProbe3VideoSrc(byte value);

    byte getLoudnessProbe3VideoSrc();

    void setLoudnessProbe3AudioProgram(byte value);

    byte getLoudnessProbe3AudioProgram();

    void setLoudnessProbe4VideoSrc(byte value);

    byte getLoudnessProbe4VideoSrc();

    void setLoudnessProbe4AudioProgram(byte value);

    byte getLoudnessProbe4AudioProgram();

    void setLoudnessProbe5VideoSrc(byte value);

    byte getLoudnessProbe5VideoSrc();

    void setLoudnessProbe5AudioProgram(byte value);

    byte getLoudnessProbe5AudioProgram();

    void setLoudnessProbe6VideoSrc(byte value);

    byte getLoudnessProbe6VideoSrc();

    void setLoudnessProbe6AudioProgram(byte value);

    byte getLoudnessProbe6AudioProgram();

    void setLoudnessProbe7VideoSrc(byte value);

    byte getLoudnessProbe7VideoSrc();

    void setLoudnessProbe7AudioProgram(byte value);

    byte getLoudnessProbe7AudioProgram();

    void setLoudnessProbe8VideoSrc(byte value);

    byte getLoudnessProbe8VideoSrc();

    /**
     * The probe 8 audio accessors map to index 16, the last field of the first eight probes.
     */
    void setLoudnessProbe8AudioProgram(byte value);

    byte getLoudnessProbe8AudioProgram();

    void setLoudnessProbe9VideoSrc(byte value);

    byte getLoudnessProbe9VideoSrc();

    void setLoudnessProbe9AudioProgram(byte value);

    byte getLoudnessProbe9AudioProgram();

    void setLoudnessProbe10VideoSrc(byte value);

    byte getLoudnessProbe10VideoSrc();

    void setLoudnessProbe10AudioProgram(byte value);

    byte getLoudnessProbe10AudioProgram();

    void setLoudnessProbe11VideoSrc(byte value);

    byte getLoudnessProbe11VideoSrc();

    void setLoudnessProbe11AudioProgram(byte value);

    byte getLoudnessProbe11AudioProgram();

    void setLoudnessProbe12VideoSrc(byte value);

    byte getLoudnessProbe12VideoSrc();

    void setLoudnessProbe12AudioProgram(byte value);

    byte getLoudnessProbe12AudioProgram();

    void setLoudnessProbe13VideoSrc(byte value);

    byte getLoudnessProbe13VideoSrc();

    void setLoudnessProbe13AudioProgram(byte value);

    byte getLoudnessProbe13AudioProgram();

    void setLoudnessProbe14VideoSrc(byte value);

    byte getLoudnessProbe14VideoSrc();

    void setLoudnessProbe14AudioProgram(byte value);

    byte getLoudnessProbe14AudioProgram();

    void setLoudnessProbe15VideoSrc(byte value);

    byte getLoudnessProbe15VideoSrc();

    void setLoudnessProbe15AudioProgram(byte value);

    byte getLoudnessProbe15AudioProgram();

    /**
     * The last accessors map to indexes 31 and 32, the last two entries of ARGS_SIGNATURES.
     */
    void setLoudnessProbe16VideoSrc(byte value);

    byte getLoudnessProbe16VideoSrc();

    void setLoudnessProbe16AudioProgram(byte value);

    byte getLoudnessProbe16AudioProgram();

}
