/*
 * Defines the constants and accessors of a slot command that assigns a streaming input: a short
 * input id followed by two string arguments, the streaming type and the streaming URL. The
 * signatures are listed after the inherited DESTINATION_SLOT_ARGUMENT and turned into ARGUMENTS
 * and ARGS_SIZE by PCodeHelper. ACCESSOR_ALIASES ties the extra setStreamingSource accessor to the
 * URL argument.
 */
package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.streaming.StreamingSource;

import java.io.IOException;

/**
 * STREAMING SOURCE.
 * <p>
 * Used to assign a streaming input on a device. (SlotPCode) streaming source
 * packet definition
 * <p>
 */
public interface SetStreamingSource extends SlotPCode {

    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x0D;
    String OPCODE_LITERAL = "SET_STREAMING_SOURCE";
    String OPCODE_DESCRIPTION = "Set Streaming Source";
    /**
     * Class 0x0A with id 0x0D. The id must stay distinct from other commands that share class
     * 0x0A, such as the loudness calibration command with 0x0F.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String INPUT_ID_LITERAL = "Input_Id";
    String INPUT_ID_DESCRIPTION = "The input identifier";
    ArgumentSignature INPUT_ID_ARGUMENT = new ArgumentSignature(INPUT_ID_LITERAL, ArgumentType.SHORT,
            INPUT_ID_DESCRIPTION);

    String STREAMING_TYPE_ID_LITERAL = "StreamingType_Id";
    String STREAMING_TYPE_ID_DESCRIPTION = "The streaming type identifier";
    ArgumentSignature STREAMING_TYPE_ID_ARGUMENT = new ArgumentSignature(STREAMING_TYPE_ID_LITERAL, ArgumentType.STRING,
            STREAMING_TYPE_ID_DESCRIPTION);

    String STREAMING_URL_ID_LITERAL = "StreamingURL_Id";
    String STREAMING_URL_ID_DESCRIPTION = "The streaming URL identifier";
    ArgumentSignature STREAMING_URL_ID_ARGUMENT = new ArgumentSignature(STREAMING_URL_ID_LITERAL, ArgumentType.STRING,
            STREAMING_URL_ID_DESCRIPTION);

    ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_ID_ARGUMENT, STREAMING_TYPE_ID_ARGUMENT,
            STREAMING_URL_ID_ARGUMENT };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /** setStreamingSource writes the streaming URL argument. */
    String[] ACCESSOR_ALIASES = { "StreamingSource=StreamingURL_Id" };

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    void setInputId(short inputId);

    /**
     * The id is a signed short, so ids above 32767 read back negative unless the caller masks them
     * with 0xFFFF.
     */
    short getInputId();

    String getStreamingType();

    void setStreamingType(String streamingType);

    String getStreamingURL();

    void setStreamingURL(String streamingURL);

    /**
     * Sets the streaming URL to the canonical form of the source, or empty for none.
     */
    void setStreamingSource(StreamingSource source) throws IOException;

}
