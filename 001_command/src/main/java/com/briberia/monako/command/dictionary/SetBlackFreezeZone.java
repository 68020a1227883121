/*
 * Declares the argument layout and typed accessors of a device command that sets four detection
 * zones on one input. Each zone has a pixel span, a line span, a black level and a freeze level.
 * Each argument is a literal name, a type and a description, and ARGS_SIGNATURES puts them in
 * order. PCodeHelper builds ARGUMENTS from that array, then ARGS_SIZE from ARGUMENTS, so the three
 * constants depend on each other in declaration order. One setter and getter exist for every
 * argument after the inherited destination slot, each typed like its signature.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the four black and freeze detection zones of an input.
 */
public interface SetBlackFreezeZone extends DevicePCode {

    /**
     * OPCODE_CLASS and OPCODE_ID both feed encodeOpcode below, so changing either changes OPCODE.
     * Class 0x0A is shared with SET_CHANNEL_LINEUP and SET_DEVICE_REGISTER, which use ids 0x09 and
     * 0x01.
     */
    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x12;
    /**
     * The literal and description are plain text kept beside the numeric opcode. Nothing here
     * derives one from the other, so renaming the command means editing both.
     */
    String OPCODE_LITERAL = "SET_BLACK_FREEZE_ZONE";
    String OPCODE_DESCRIPTION = "Set the four black and freeze detection zones of an input";
    /**
     * Interface fields initialise in textual order, so OPCODE must stay below OPCODE_CLASS and
     * OPCODE_ID. The compiler rejects a forward reference by simple name.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String INPUT_NO_LITERAL = "input_no";
    ArgumentSignature INPUT_NO_ARGUMENT = new ArgumentSignature(INPUT_NO_LITERAL, ArgumentType.BYTE,
            "Input number");
    /**
     * The description gives 0 as any format. The value is a single BYTE, so anything above 127
     * reads back negative through the byte getter.
     */
    String VIDEO_FORMAT_LITERAL = "video_format";
    ArgumentSignature VIDEO_FORMAT_ARGUMENT = new ArgumentSignature(VIDEO_FORMAT_LITERAL, ArgumentType.BYTE,
            "Video format the zones are for, 0 for any");
    /**
     * Every zone repeats the same six SHORT arguments in one order: first and last pixel, first
     * and last line, black level, freeze level. Keep changed or added zones to that pattern so
     * ARGS_SIGNATURES stays regular.
     */
    String ZONE1_HPIX_START_LITERAL = "zone1_hpix_start";
    ArgumentSignature ZONE1_HPIX_START_ARGUMENT = new ArgumentSignature(ZONE1_HPIX_START_LITERAL, ArgumentType.SHORT,
            "Zone 1 first pixel");
    String ZONE1_HPIX_STOP_LITERAL = "zone1_hpix_stop";
    ArgumentSignature ZONE1_HPIX_STOP_ARGUMENT = new ArgumentSignature(ZONE1_HPIX_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 1 last pixel");
    String ZONE1_VLN_START_LITERAL = "zone1_vln_start";
    ArgumentSignature ZONE1_VLN_START_ARGUMENT = new ArgumentSignature(ZONE1_VLN_START_LITERAL, ArgumentType.SHORT,
            "Zone 1 first line");
    String ZONE1_VLN_STOP_LITERAL = "zone1_vln_stop";
    ArgumentSignature ZONE1_VLN_STOP_ARGUMENT = new ArgumentSignature(ZONE1_VLN_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 1 last line");
    /**
     * Black and freeze levels are SHORT like the coordinates, so they share the Java short range
     * of -32768 to 32767.
     */
    String ZONE1_BLACK_LITERAL = "zone1_black";
    ArgumentSignature ZONE1_BLACK_ARGUMENT = new ArgumentSignature(ZONE1_BLACK_LITERAL, ArgumentType.SHORT,
            "Zone 1 black level");
    String ZONE1_FREEZE_LITERAL = "zone1_freeze";
    ArgumentSignature ZONE1_FREEZE_ARGUMENT = new ArgumentSignature(ZONE1_FREEZE_LITERAL, ArgumentType.SHORT,
            "Zone 1 freeze level");
    /**
     * Zone 2 starts here with the same six-argument pattern as zone 1.
     */
    String ZONE2_HPIX_START_LITERAL = "zone2_hpix_start";
    ArgumentSignature ZONE2_HPIX_START_ARGUMENT = new ArgumentSignature(ZONE2_HPIX_START_LITERAL, ArgumentType.SHORT,
            "Zone 2 first pixel");
    String ZONE2_HPIX_STOP_LITERAL = "zone2_hpix_stop";
    ArgumentSignature ZONE2_HPIX_STOP_ARGUMENT = new ArgumentSignature(ZONE2_HPIX_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 2 last pixel");
    String ZONE2_VLN_START_LITERAL = "zone2_vln_start";
    ArgumentSignature ZONE2_VLN_START_ARGUMENT = new ArgumentSignature(ZONE2_VLN_START_LITERAL, ArgumentType.SHORT,
            "Zone 2 first line");
    String ZONE2_VLN_STOP_LITERAL = "zone2_vln_stop";
    ArgumentSignature ZONE2_VLN_STOP_ARGUMENT = new ArgumentSignature(ZONE2_VLN_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 2 last line");
    String ZONE2_BLACK_LITERAL = "zone2_black";
    ArgumentSignature ZONE2_BLACK_ARGUMENT = new ArgumentSignature(ZONE2_BLACK_LITERAL, ArgumentType.SHORT,
            "Zone 2 black level");
    String ZONE2_FREEZE_LITERAL = "zone2_freeze";
    ArgumentSignature ZONE2_FREEZE_ARGUMENT = new ArgumentSignature(ZONE2_FREEZE_LITERAL, ArgumentType.SHORT,
            "Zone 2 freeze level");
    String ZONE3_HPIX_START_LITERAL = "zone3_hpix_start";
    ArgumentSignature ZONE3_HPIX_START_ARGUMENT = new ArgumentSignature(ZONE3_HPIX_START_LITERAL, ArgumentType.SHORT,
            "Zone 3 first pixel");
    String ZONE3_HPIX_STOP_LITERAL = "zone3_hpix_stop";
    ArgumentSignature ZONE3_HPIX_STOP_ARGUMENT = new ArgumentSignature(ZONE3_HPIX_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 3 last pixel");
    String ZONE3_VLN_START_LITERAL = "zone3_vln_start";
    ArgumentSignature ZONE3_VLN_START_ARGUMENT = new ArgumentSignature(ZONE3_VLN_START_LITERAL, ArgumentType.SHORT,
            "Zone 3 first line");
    String ZONE3_VLN_STOP_LITERAL = "zone3_vln_stop";
    ArgumentSignature ZONE3_VLN_STOP_ARGUMENT = new ArgumentSignature(ZONE3_VLN_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 3 last line");
    String ZONE3_BLACK_LITERAL = "zone3_black";
    ArgumentSignature ZONE3_BLACK_ARGUMENT = new ArgumentSignature(ZONE3_BLACK_LITERAL, ArgumentType.SHORT,
            "Zone 3 black level");
    String ZONE3_FREEZE_LITERAL = "zone3_freeze";
    ArgumentSignature ZONE3_FREEZE_ARGUMENT = new ArgumentSignature(ZONE3_FREEZE_LITERAL, ArgumentType.SHORT,
            "Zone 3 freeze level");
    /**
     * Zone 4 is the last group. A fifth zone would need new signatures here, six more entries in
     * ARGS_SIGNATURES and matching accessors below.
     */
    String ZONE4_HPIX_START_LITERAL = "zone4_hpix_start";
    ArgumentSignature ZONE4_HPIX_START_ARGUMENT = new ArgumentSignature(ZONE4_HPIX_START_LITERAL, ArgumentType.SHORT,
            "Zone 4 first pixel");
    String ZONE4_HPIX_STOP_LITERAL = "zone4_hpix_stop";
    ArgumentSignature ZONE4_HPIX_STOP_ARGUMENT = new ArgumentSignature(ZONE4_HPIX_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 4 last pixel");
    String ZONE4_VLN_START_LITERAL = "zone4_vln_start";
    ArgumentSignature ZONE4_VLN_START_ARGUMENT = new ArgumentSignature(ZONE4_VLN_START_LITERAL, ArgumentType.SHORT,
            "Zone 4 first line");
    String ZONE4_VLN_STOP_LITERAL = "zone4_vln_stop";
    ArgumentSignature ZONE4_VLN_STOP_ARGUMENT = new ArgumentSignature(ZONE4_VLN_STOP_LITERAL, ArgumentType.SHORT,
            "Zone 4 last line");
    String ZONE4_BLACK_LITERAL = "zone4_black";
    ArgumentSignature ZONE4_BLACK_ARGUMENT = new ArgumentSignature(ZONE4_BLACK_LITERAL, ArgumentType.SHORT,
            "Zone 4 black level");
    String ZONE4_FREEZE_LITERAL = "zone4_freeze";
    ArgumentSignature ZONE4_FREEZE_ARGUMENT = new ArgumentSignature(ZONE4_FREEZE_LITERAL, ArgumentType.SHORT,
            "Zone 4 freeze level");

    /**
     * Holds 27 entries: the inherited destination slot, input number and video format, then 6 per
     * zone times 4 zones, or 24. This order is the order handed to buildArguments, so moving an
     * entry moves that argument within ARGUMENTS.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_NO_ARGUMENT, VIDEO_FORMAT_ARGUMENT, ZONE1_HPIX_START_ARGUMENT, ZONE1_HPIX_STOP_ARGUMENT, ZONE1_VLN_START_ARGUMENT, ZONE1_VLN_STOP_ARGUMENT, ZONE1_BLACK_ARGUMENT, ZONE1_FREEZE_ARGUMENT, ZONE2_HPIX_START_ARGUMENT, ZONE2_HPIX_STOP_ARGUMENT, ZONE2_VLN_START_ARGUMENT, ZONE2_VLN_STOP_ARGUMENT, ZONE2_BLACK_ARGUMENT, ZONE2_FREEZE_ARGUMENT, ZONE3_HPIX_START_ARGUMENT, ZONE3_HPIX_STOP_ARGUMENT, ZONE3_VLN_START_ARGUMENT, ZONE3_VLN_STOP_ARGUMENT, ZONE3_BLACK_ARGUMENT, ZONE3_FREEZE_ARGUMENT, ZONE4_HPIX_START_ARGUMENT, ZONE4_HPIX_STOP_ARGUMENT, ZONE4_VLN_START_ARGUMENT, ZONE4_VLN_STOP_ARGUMENT, ZONE4_BLACK_ARGUMENT, ZONE4_FREEZE_ARGUMENT };

    /**
     * Built once when the interface initialises, so it must stay below ARGS_SIGNATURES. ARGS_SIZE
     * in turn reads it.
     */
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The cast to short keeps only the low 16 bits of the computed size, so a total above 32767
     * would wrap to a negative value.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * Accessors begin at the input number. The destination slot listed first in ARGS_SIGNATURES
     * has no accessor declared in this interface.
     */
    void setInputNo(byte value);

    byte getInputNo();

    void setVideoFormat(byte value);

    byte getVideoFormat();

    /**
     * Zone accessors follow the signature order, with HPix for the pixel span and VLn for the line
     * span.
     */
    void setZone1HPixStart(short value);

    short getZone1HPixStart();

    void setZone1HPixStop(short value);

    short getZone1HPixStop();

    void setZone1VLnStart(short value);

    short getZone1VLnStart();

    void setZone1VLnStop(short value);

    short getZone1VLnStop();

    void setZone1Black(short value);

    short getZone1Black();

    void setZone1Freeze(short value);

    short getZone1Freeze();

    void setZone2HPixStart(short value);

    short getZone2HPixStart();

    void setZone2HPixStop(short value);

    short getZone2HPixStop();

    void setZone2VLnStart(short value);

    short getZone2VLnStart();

    void setZone2VLnStop(short value);

    short getZone2VLnStop();

    void setZone2Black(short value);

    short getZone2Black();

    void setZone2Freeze(short value);

    short getZone2Freeze();

    void setZone3HPixStart(short value);

    short getZone3HPixStart();

    void setZone3HPixStop(short value);

    short getZone3HPixStop();

    void setZone3VLnStart(short value);

    short getZone3VLnStart();

    void setZone3VLnStop(short value);

    short getZone3VLnStop();

    void setZone3Black(short value);

    short getZone3Black();

    void setZone3Freeze(short value);

    short getZone3Freeze();

    void setZone4HPixStart(short value);

    short getZone4HPixStart();

    void setZone4HPixStop(short value);

    short getZone4HPixStop();

    void setZone4VLnStart(short value);

    short getZone4VLnStart();

    void setZone4VLnStop(short value);

    short getZone4VLnStop();

    void setZone4Black(short value);

    short getZone4Black();

    /**
     * The final pair matches ZONE4_FREEZE_ARGUMENT, the last entry of ARGS_SIGNATURES.
     */
    void setZone4Freeze(short value);

    short getZone4Freeze();

}
