/*
 * Setter contract for SCTE-35 monitoring, on top of ProbingData. Byte flags report presence,
 * encryption, eight numbered DTMF break states, the splice break, and the received states of
 * splice, splice null, time signal and unsupported commands. Int setters carry the loss timeout
 * and the received timeouts. String setters carry the decoded splice insert fields, the splice
 * time and PTS local time, the unsupported command in hex and in ASCII, and an out and an in
 * sequence for each of the eight DTMF breaks.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Scte35;

public interface Scte35Data extends ProbingData, Scte35
{
    public void setScte35Presence(byte scte35Presence);

    public void setScte35MessageEncryptedStatus(byte scte35MessageEncryptedStatus);

    /**
     * DTMF break statuses are numbered 1 to 8, matching the eight out/in sequence pairs set
     * further down.
     */
    public void setDtmfBreak1Status(byte dtmfBreak1Status);

    public void setDtmfBreak2Status(byte dtmfBreak2Status);

    public void setDtmfBreak3Status(byte dtmfBreak3Status);

    public void setDtmfBreak4Status(byte dtmfBreak4Status);

    public void setDtmfBreak5Status(byte dtmfBreak5Status);

    public void setDtmfBreak6Status(byte dtmfBreak6Status);

    public void setDtmfBreak7Status(byte dtmfBreak7Status);

    public void setDtmfBreak8Status(byte dtmfBreak8Status);

    public void setSpliceBreakStatus(byte spliceBreakStatus);

    public void setSpliceInsertDirection(String spliceInsertDirection);

    public void setSpliceInsertEventID(String spliceInsertEventID);

    public void setSpliceInsertPID(String spliceInsertPID);

    public void setSpliceInsertMessage(String spliceInsertMessage);

    public void setSpliceReceivedStatus(byte spliceReceivedStatus);

    public void setSpliceNullReceivedStatus(byte spliceNullReceivedStatus);

    public void setTimeSignalReceivedStatus(byte timeSignalReceivedStatus);

    public void setUnsupportedReceivedStatus(byte unsupportedReceivedStatus);

    public void setSpliceTime(String spliceTime);

    public void setUnsupportedCommandMessageHex(String unsupportedCommandMessageHex);

    public void setUnsupportedCommandMessageAscii(String unsupportedCommandMessageAscii);

    public void setProviderAvailID(String providerAvailID);

    public void setLastDTMFSequenceReceived(String lastDTMFSequenceReceived);

    public void setSegmentationDescriptorMessage(String segmentationDescriptorMessage);

    /**
     * Only the stream loss timeout is declared here; the per-message received timeouts come after
     * the DTMF sequences.
     */
    public void setScte35LossTimeout(int scte35LossTimeout);

    /**
     * For each break, the out sequence setter comes before the in sequence setter, and both take
     * strings.
     */
    public void setDtmfBreak1SequenceOut(String dtmfBreak1SequenceOut);

    public void setDtmfBreak1SequenceIn(String dtmfBreak1SequenceIn);

    public void setDtmfBreak2SequenceOut(String dtmfBreak2SequenceOut);

    public void setDtmfBreak2SequenceIn(String dtmfBreak2SequenceIn);

    public void setDtmfBreak3SequenceOut(String dtmfBreak3SequenceOut);

    public void setDtmfBreak3SequenceIn(String dtmfBreak3SequenceIn);

    public void setDtmfBreak4SequenceOut(String dtmfBreak4SequenceOut);

    public void setDtmfBreak4SequenceIn(String dtmfBreak4SequenceIn);

    public void setDtmfBreak5SequenceOut(String dtmfBreak5SequenceOut);

    public void setDtmfBreak5SequenceIn(String dtmfBreak5SequenceIn);

    public void setDtmfBreak6SequenceOut(String dtmfBreak6SequenceOut);

    public void setDtmfBreak6SequenceIn(String dtmfBreak6SequenceIn);

    public void setDtmfBreak7SequenceOut(String dtmfBreak7SequenceOut);

    public void setDtmfBreak7SequenceIn(String dtmfBreak7SequenceIn);

    public void setDtmfBreak8SequenceOut(String dtmfBreak8SequenceOut);

    public void setDtmfBreak8SequenceIn(String dtmfBreak8SequenceIn);

    public void setSpliceReceivedTimeout(int spliceReceivedTimeout);

    public void setSpliceNullReceivedTimeout(int spliceNullReceivedTimeout);

    public void setTimeSignalReceivedTimeout(int timeSignalReceivedTimeout);

    /**
     * The parameter is spelled unSupportedReceivedTimeout, but arguments bind by position, so
     * implementations may use any name.
     */
    public void setUnsupportedReceivedTimeout(int unSupportedReceivedTimeout);

    /**
     * The parameter is named metricsLocalTime even though the setter targets the splice PTS local
     * time; implementations override by method name.
     */
    public void setSplicePtsLocalTime(String metricsLocalTime);

    public void setSpliceInsertDuration(String spliceInsertDuration);
}
