/*
 * Defines the device command that sets the threshold for one TR 101 290 event type on one probe of
 * an input video. The opcode comes from class 0x0A and id 0x11. Six arguments are listed in order:
 * slot, input number, probe number, probe name, event type, threshold. The probe is given both by
 * number (BYTE) and by name (STRING). The accessors mirror each argument with the matching Java
 * type.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the TR 101 290 event threshold of a probe of an input.
 */
public interface SetTR101290Calibration extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x11;
    String OPCODE_LITERAL = "SET_TR101290_CALIBRATION";
    String OPCODE_DESCRIPTION = "Set the TR 101 290 event threshold of a probe of an input";
    /**
     * Id 0x11 follows 0x10 of SetMeasurementCalibration. The two commands share the input-number
     * argument layout up to the point where this one adds probe fields.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String INPUT_VIDEO_NB_LITERAL = "input_video_nb";
    ArgumentSignature INPUT_VIDEO_NB_ARGUMENT = new ArgumentSignature(INPUT_VIDEO_NB_LITERAL, ArgumentType.BYTE,
            "Input video number");
    String PROBE_NB_LITERAL = "probe_nb";
    ArgumentSignature PROBE_NB_ARGUMENT = new ArgumentSignature(PROBE_NB_LITERAL, ArgumentType.BYTE,
            "Probe number");
    String PROBE_NAME_LITERAL = "probe_name";
    /**
     * The only STRING argument here, so it sits among fixed-size BYTE and INT fields in
     * ARGS_SIGNATURES.
     */
    ArgumentSignature PROBE_NAME_ARGUMENT = new ArgumentSignature(PROBE_NAME_LITERAL, ArgumentType.STRING,
            "Probe name");
    String EVENT_TYPE_ID_LITERAL = "event_type_id";
    ArgumentSignature EVENT_TYPE_ID_ARGUMENT = new ArgumentSignature(EVENT_TYPE_ID_LITERAL, ArgumentType.BYTE,
            "Event type");
    String THRESHOLD_LITERAL = "threshold";
    /**
     * INT, giving a signed 32-bit range for the threshold.
     */
    ArgumentSignature THRESHOLD_ARGUMENT = new ArgumentSignature(THRESHOLD_LITERAL, ArgumentType.INT,
            "Threshold");

    /**
     * Six entries. The event type must precede the threshold, since the threshold applies to that
     * event type.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_VIDEO_NB_ARGUMENT, PROBE_NB_ARGUMENT, PROBE_NAME_ARGUMENT, EVENT_TYPE_ID_ARGUMENT, THRESHOLD_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setInputVideoNb(byte value);

    byte getInputVideoNb();

    void setProbeNb(byte value);

    byte getProbeNb();

    void setProbeName(String value);

    String getProbeName();

    void setEventTypeId(byte value);

    byte getEventTypeId();

    void setThreshold(int value);

    int getThreshold();

}
