/*
 * Declares the SET_AUDIO_MONITORING_SOURCE pcode for one head. After the destination slot and the
 * head number, it carries the source's type, slot, video input and AES pair, then three flag bytes
 * for the router outputs and for tone pulsing. Each argument has a get/set pair, and
 * ARGS_SIGNATURES fixes the order the arguments take in the binary.
 */
package com.briberia.monako.command.dictionary;

/**
 * Select the audio source monitored on a head.
 */
public interface SetAudioMonitoringSource extends HeadPcode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x08;
    String OPCODE_LITERAL = "SET_AUDIO_MONITORING_SOURCE";
    String OPCODE_DESCRIPTION = "Select the audio source monitored on a head";
    /**
     * Class 0x0A and id 0x08 pack to 0x0A08.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String SOURCE_TYPE_LITERAL = "source_type";
    ArgumentSignature SOURCE_TYPE_ARGUMENT = new ArgumentSignature(SOURCE_TYPE_LITERAL, ArgumentType.BYTE,
            "Source type (video embedded or AES)");
    String SOURCE_SLOT_ID_LITERAL = "source_slot_id";
    ArgumentSignature SOURCE_SLOT_ID_ARGUMENT = new ArgumentSignature(SOURCE_SLOT_ID_LITERAL, ArgumentType.BYTE,
            "Slot of the card the audio comes from");
    String SOURCE_VIDEO_ID_LITERAL = "source_video_id";
    ArgumentSignature SOURCE_VIDEO_ID_ARGUMENT = new ArgumentSignature(SOURCE_VIDEO_ID_LITERAL, ArgumentType.BYTE,
            "Video input of the source card");
    String SOURCE_AES_ID_LITERAL = "source_aes_id";
    ArgumentSignature SOURCE_AES_ID_ARGUMENT = new ArgumentSignature(SOURCE_AES_ID_LITERAL, ArgumentType.SHORT,
            "Audio channel pair of the source");
    String KXO_TO_ROUTER1_ENABLED_LITERAL = "kxo_to_router1_enabled";
    ArgumentSignature KXO_TO_ROUTER1_ENABLED_ARGUMENT = new ArgumentSignature(KXO_TO_ROUTER1_ENABLED_LITERAL, ArgumentType.BYTE,
            "1 sends the monitored audio to router 1");
    String KXO_TO_ROUTER2_ENABLED_LITERAL = "kxo_to_router2_enabled";
    ArgumentSignature KXO_TO_ROUTER2_ENABLED_ARGUMENT = new ArgumentSignature(KXO_TO_ROUTER2_ENABLED_LITERAL, ArgumentType.BYTE,
            "1 sends the monitored audio to router 2");
    String KXO_TONE_PULSED_LITERAL = "kxo_tone_pulsed";
    ArgumentSignature KXO_TONE_PULSED_ARGUMENT = new ArgumentSignature(KXO_TONE_PULSED_LITERAL, ArgumentType.BYTE,
            "1 pulses the test tone");

    /**
     * Must stay above ARGUMENTS, which is built from it while the interface initializes;
     * reordering the entries here changes the binary layout.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, SOURCE_TYPE_ARGUMENT, SOURCE_SLOT_ID_ARGUMENT, SOURCE_VIDEO_ID_ARGUMENT, SOURCE_AES_ID_ARGUMENT, KXO_TO_ROUTER1_ENABLED_ARGUMENT, KXO_TO_ROUTER2_ENABLED_ARGUMENT, KXO_TONE_PULSED_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * Seven BYTE arguments and one SHORT after the slot give 7 + 2 = 9 bytes plus the size of the
     * slot.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * This setter and getter match HEAD_NO_ARGUMENT from HeadPcode, as the head accessors of
     * SaveCardConfig do.
     */
    void setHead_no(byte headNo);

    byte getHead_no();

    void setSource_type(byte value);

    byte getSource_type();

    void setSource_slot_id(byte value);

    byte getSource_slot_id();

    void setSource_video_id(byte value);

    byte getSource_video_id();

    void setSource_aes_id(short value);

    short getSource_aes_id();

    void setKXO_to_router1_enabled(byte value);

    byte getKXO_to_router1_enabled();

    void setKXO_to_router2_enabled(byte value);

    byte getKXO_to_router2_enabled();

    void setKXO_tone_pulsed(byte value);

    byte getKXO_tone_pulsed();

}
