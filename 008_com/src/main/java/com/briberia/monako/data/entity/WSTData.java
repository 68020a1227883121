/*
 * Setter contract for teletext data on top of ProbingData, grouped by its inline markers into a
 * text model, probing fields, calibration fields and one status field.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.WST;
import com.briberia.monako.data.types.TextModel;

public interface WSTData extends ProbingData, WST
{
    public void setTextModel(TextModel textModel);
    // PROBING
    public void setWstHold(Integer wstHold);
    /**
     * Raw teletext bytes are passed as a whole array rather than as separate fields.
     */
    public void setWstData(byte[] wstData);
    // CALIBRATION
    public void setPacketNumber(byte packetNumber);
    public void setNbValidPacket(byte nbValidPacket);
    public void setPageNumber(int pageNumber);
    /**
     * The parameter is named ttxPageSelected while the method is setTtxPageSelect; arguments bind
     * by position.
     */
    public void setTtxPageSelect(int ttxPageSelected);
    /**
     * The three TTX setters, for presence, subtitle and text, each take a byte whose parameter is
     * named as an enable.
     */
    public void setTTXPresence(byte ttxPresenceEnable);
    public void setTTXSubtitle(byte ttxSubtitleEnable);
    public void setTTXText(byte ttxTextEnable);
    public void setTextPresenceTimeout(int textPresenceTimeout);
    // STATUS
    public void setPageEnabled(byte pageEnabled);
}
