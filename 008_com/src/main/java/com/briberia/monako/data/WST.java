/*
 * Declares a probed teletext source: its TextModel, the raw data and packet counters, page number
 * and selection, presence flags and a presence timeout.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.types.TextModel;

/**
 * World System Teletext: the teletext page probed on a video.
 */
public interface WST extends Probing
{
    TextModel getTextModel();

    int getWstHold();

    byte[] getWstData();

    byte getPacketNumber();

    byte getNbValidPacket();

    int getPageNumber();

    int getTtxPageSelect();

    byte getTTXPresence();

    byte getTTXSubtitle();

    byte getTTXText();

    boolean isCurrentPage();

    int getTextPresenceTimeout();

    boolean isPageEnabled();
}
