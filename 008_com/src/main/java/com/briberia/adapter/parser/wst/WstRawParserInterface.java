/*
 * Declares a reader for one teletext packet taken from a byte buffer: init hands over the packet's
 * span, then the getters read its header flags, designation, payload and packet-specific fields.
 */
package com.briberia.adapter.parser.wst;

/**
 * Reads the header and payload fields of one teletext packet (see WstRawParser).
 */
public interface WstRawParserInterface {
    /**
     * The getters take no buffer argument, so each reads from the packet that the last init call
     * set.
     */
    void init(byte[] buf, int index, int length);
    int getPacketID();
    boolean getEraseFlag();
    boolean getNewsFlag();
    boolean getSubtitleFlag();
    int getDesignation();
    byte[] getData();
    boolean getPkt0Suppress();
    boolean getPkt0Update();
    boolean getPkt0Interrupt();
    boolean getPkt0Inhibit();
    boolean getPkt0Serial();
    int getPkt0Subset();
    int getPkt26Address(int index);
    int getPkt26Mode(int index);
    int getPkt26Data(int index);
    int getPkt280Function();
    int getPkt280PageCoding();
    int getPkt280DefaultG0G2();
    int getPkt280SecondG0();
    int getPkt281CharsetG0();
    int getPkt281CharsetG1();
    int getPkt290Function();
    int getPkt290PageCoding();
    int getPkt290DefaultG0G2();
    int getPkt290SecondG0();
    int getPkt291CharsetG0();
    int getPkt291CharsetG1();
}
