/*
 * Defines the device command that sets one calibration value for one measurement on one input
 * video. The opcode comes from class 0x0A and id 0x10. Four arguments are listed in order: slot,
 * input number (BYTE), measurement identifier (SHORT), value (INT). The accessors use the matching
 * Java types byte, short and int.
 */
package com.briberia.monako.command.dictionary;

/**
 * Set the calibration of a measurement.
 */
public interface SetMeasurementCalibration extends DevicePCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x10;
    String OPCODE_LITERAL = "SET_MEASUREMENT_CALIBRATION";
    String OPCODE_DESCRIPTION = "Set the calibration of a measurement";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String INPUT_VIDEO_NB_LITERAL = "input_video_nb";
    ArgumentSignature INPUT_VIDEO_NB_ARGUMENT = new ArgumentSignature(INPUT_VIDEO_NB_LITERAL, ArgumentType.BYTE,
            "Input video number");
    String MEASUREMENT_ID_LITERAL = "measurement_id";
    /**
     * SHORT, so identifiers range over -32768..32767, wider than the byte-sized input number.
     */
    ArgumentSignature MEASUREMENT_ID_ARGUMENT = new ArgumentSignature(MEASUREMENT_ID_LITERAL, ArgumentType.SHORT,
            "Measurement identifier");
    String VALUE_LITERAL = "value";
    /**
     * INT gives the calibration value a full 32-bit signed range.
     */
    ArgumentSignature VALUE_ARGUMENT = new ArgumentSignature(VALUE_LITERAL, ArgumentType.INT,
            "Calibration value");

    /**
     * The measurement identifier comes before the value, so a receiver knows which measurement the
     * INT applies to before reading it.
     */
    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_VIDEO_NB_ARGUMENT, MEASUREMENT_ID_ARGUMENT, VALUE_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setInputVideoNb(byte value);

    byte getInputVideoNb();

    void setMeasurementId(short value);

    short getMeasurementId();

    void setValue(int value);

    int getValue();

}
