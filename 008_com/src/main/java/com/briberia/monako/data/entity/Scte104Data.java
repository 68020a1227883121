/*
 * Setter contract for SCTE-104 monitoring results, on top of ProbingData. Byte setters carry
 * presence and the received status of splice, splice null, time signal and unsupported messages.
 * Int setters carry a timeout for each of these, and string setters carry the decoded message
 * details.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Scte104;

public interface Scte104Data extends ProbingData, Scte104
{
    public void setScte104Presence(byte scte104Presence);

    public void setSpliceReceivedStatus(byte spliceReceivedStatus);

    public void setSpliceNullReceivedStatus(byte spliceNullReceivedStatus);

    public void setTimeSignalReceivedStatus(byte timeSignalReceivedStatus);

    public void setUnsupportedReceivedStatus(byte unsupportedReceivedStatus);

    /**
     * The five timeouts are ints: one for SCTE-104 loss, then one matching each received-status
     * flag above.
     */
    public void setScte104LossTimeout(int scte104LossTimeout);

    public void setSpliceReceivedTimeout(int spliceReceivedTimeout);

    public void setSpliceNullTimeout(int spliceNullTimeout);

    public void setTimeSignalTimeout(int timeSignalTimeout);

    public void setUnsupportedTimeout(int unsupportedTimeout);

    /**
     * Decoded message content arrives as strings, so ids, PIDs and preroll are formatted by the
     * caller before they are set.
     */
    public void setTimestampType(String timestampType);

    public void setTimestampMessage(String timestampMessage);

    public void setSpliceInsertDirection(String spliceInsertDirection);

    public void setSpliceInsertEventID(String spliceInsertEventID);

    public void setSpliceInsertPID(String spliceInsertPID);

    public void setSpliceInsertMessage(String spliceInsertMessage);

    public void setPreroll(String preroll);

    public void setUnsupportedCommandMessageHex(String unsupportedCommandMessageHex);

    public void setUnsupportedCommandMessageAscii(String unsupportedCommandMessageAscii);

    public void setProviderAvailID(String providerAvailID);

    public void setLastDTMFSequenceReceived(String lastDTMFSequenceReceived);

    public void setSegmentationDescriptorMessage(String segmentationDescriptorMessage);

    /**
     * Although written without public, this method is public like every interface method.
     */
    void setInsertionLine(int insertionLine);
}
