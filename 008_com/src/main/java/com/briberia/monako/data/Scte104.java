/*
 * Declares the readings of an SCTE-104 probe, and through WindowConfigSource its window
 * configuration. It gives presence and received-message statuses as bytes, one timeout per message
 * kind, decoded message fields as strings, and the insertion line.
 */
package com.briberia.monako.data;

public interface Scte104 extends Probing, WindowConfigSource {

    /**
     * Status byte codes: 0 is normal, 1 is error and 2 is disabled.
     */
    public static final byte SCTE104_NORMAL = 0x00;
    public static final byte SCTE104_ERROR = 0x01;
    public static final byte SCTE104_DISABLED = 0x02;

    /**
     * ANY_LINES is 0, and calibration values and line numbers differ by the fixed
     * OFFSET_CALIBRATION_TO_LINE_NUMBER of 8.
     */
    public static final int ANY_LINES = 0;
    public static final int OFFSET_CALIBRATION_TO_LINE_NUMBER = 8;


    public abstract byte getScte104Presence();

    public abstract byte getSpliceReceivedStatus();

    public abstract byte getSpliceNullReceivedStatus();

    public abstract byte getTimeSignalReceivedStatus();

    public abstract byte getUnsupportedReceivedStatus();


    /**
     * One timeout for stream loss, then one for each received-message kind that has its own status
     * getter above.
     */
    public abstract int getScte104LossTimeout();
    public abstract int getSpliceReceivedTimeout();
    public abstract int getSpliceNullTimeout();
    public abstract int getTimeSignalTimeout();
    public abstract int getUnsupportedTimeout();


    public abstract String getTimestampType();

    public abstract String getTimestampMessage();

    public abstract String getSpliceInsertMessage();

    public abstract String getSpliceInsertDirection();

    public abstract String getSpliceInsertEventID();

    public abstract String getSpliceInsertPID();

    public abstract String getPreroll();

    public abstract String getUnsupportedCommandMessageHex();

    public abstract String getUnsupportedCommandMessageAscii();

    public abstract String getProviderAvailID();

    public abstract String getLastDTMFSequenceReceived();

    public abstract String getSegmentationDescriptorMessage();

    public abstract int getInsertionLine();
}
