/*
 * Declares the readings of an SCTE-35 probe, and through WindowConfigSource its window
 * configuration. Status getters return bytes for encryption, eight DTMF break slots, splice
 * breaks, splice insert, splice null, time signal and unsupported commands. String getters carry
 * the decoded splice-insert fields, an out and an in sequence for each DTMF break, and
 * unsupported-command text in hex and ASCII. Int getters give the loss timeout and one timeout per
 * received-message kind.
 */
package com.briberia.monako.data;

/**
 * Interface for SCTE-35 detection.
 */
public interface Scte35 extends Probing, WindowConfigSource {

    /**
     * Status byte codes 0 for normal, 1 for error and 2 for disabled, the same numbers Scte104
     * uses.
     */
    public static final byte SCTE35_NORMAL = 0x00;
    public static final byte SCTE35_ERROR = 0x01;
    public static final byte SCTE35_DISABLED = 0x02;

    public abstract byte getScte35MessageEncryptedStatus();

    /**
     * Eight numbered DTMF break slots, 1 to 8. Each slot has a status here and an out and an in
     * sequence string further down, so a new slot needs members in both groups.
     */
    public abstract byte getDtmfBreak1Status();

    public abstract byte getDtmfBreak2Status();

    public abstract byte getDtmfBreak3Status();

    public abstract byte getDtmfBreak4Status();

    public abstract byte getDtmfBreak5Status();

    public abstract byte getDtmfBreak6Status();

    public abstract byte getDtmfBreak7Status();

    public abstract byte getDtmfBreak8Status();

    public abstract byte getSpliceBreakStatus();

    public abstract byte getSpliceReceivedStatus();

    public abstract String getSpliceInsertDirection();

    public abstract String getSpliceInsertEventID();

    public abstract String getSpliceInsertPID();

    public abstract String getSpliceInsertMessage();

    public abstract byte getSpliceNullReceivedStatus();

    public abstract byte getTimeSignalReceivedStatus();

    public abstract String getSpliceTime();

    public abstract byte getUnsupportedReceivedStatus();

    public abstract String getUnsupportedCommandMessageHex();

    public abstract String getUnsupportedCommandMessageAscii();

    public abstract String getProviderAvailID();

    public abstract String getLastDTMFSequenceReceived();

    public abstract String getSegmentationDescriptorMessage();

    public abstract int getScte35LossTimeout();

    public abstract String getDtmfBreak1SequenceOut();

    public abstract String getDtmfBreak1SequenceIn();

    public abstract String getDtmfBreak2SequenceOut();

    public abstract String getDtmfBreak2SequenceIn();

    public abstract String getDtmfBreak3SequenceOut();

    public abstract String getDtmfBreak3SequenceIn();

    public abstract String getDtmfBreak4SequenceOut();

    public abstract String getDtmfBreak4SequenceIn();

    public abstract String getDtmfBreak5SequenceOut();

    public abstract String getDtmfBreak5SequenceIn();

    public abstract String getDtmfBreak6SequenceOut();

    public abstract String getDtmfBreak6SequenceIn();

    public abstract String getDtmfBreak7SequenceOut();

    public abstract String getDtmfBreak7SequenceIn();

    public abstract String getDtmfBreak8SequenceOut();

    public abstract String getDtmfBreak8SequenceIn();

    /**
     * Timeouts per received-message kind, separate from getScte35LossTimeout.
     */
    public abstract int getSpliceNullReceivedTimeout();

    public abstract int getSpliceReceivedTimeout();

    public abstract int getTimeSignalReceivedTimeout();

    public abstract int getUnsupportedReceivedTimeout();

    public abstract byte getScte35Presence();

    public abstract String getSplicePtsLocalTime();

    public abstract String getSpliceInsertDuration();
}
