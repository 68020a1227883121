/*
 * Decodes SCTE 104 multiple operation messages from fifo packets into the shared Scte104Data and
 * raises the "received" statuses from the data's timestamp. parse reads the header and timestamp,
 * then walks each operation's id, length and data, writing per-operation fields. clearOldData
 * later compares the last-seen times kept in this mapper's fields with each timeout to set the
 * presence and the statuses. The hex, ascii, within and received helpers are static and are also
 * called by the SCTE 35 mapper.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.Scte104;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

/**
 * The base of the generated SCTE 104 mappers, fed by the card's fifo: each fifo packet is one SCTE
 * 104 multiple operation message (reserved 0xFFFF, size, protocol version, AS index, message
 * number, DPI PID index, SCTE 35 protocol version, time stamp, then the operations: id, length,
 * data). {@link #parse} writes what its operations say (splice insert, splice null, time signal,
 * avail, DTMF and segmentation descriptors; any other message as unsupported) and starts the
 * "received" statuses; {@link #clearOldData}, on each buffer read, ends them and the presence after
 * their timeouts (milliseconds).
 */
public abstract class AbstractScte104FifoMapper extends AbstractEntityMapper {

    /**
     * The data timestamps when each kind of message was last seen; -1 means never seen since
     * construction.
     */
    private long lastMessage = -1, lastSplice = -1, lastSpliceNull = -1, lastTimeSignal = -1,
            lastUnsupported = -1;

    public AbstractScte104FifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(ByteBuffer aBuffer) throws DataException {
        Scte104Data d = (Scte104Data) data;
        long now = d.getTimestamp();
        // This is set before the header check, so even a malformed packet keeps the SCTE 104
        // presence normal.
        lastMessage = now;
        // Working on a duplicate leaves the caller's buffer position untouched, and SCTE 104
        // fields are big-endian.
        ByteBuffer b = aBuffer.duplicate().order(java.nio.ByteOrder.BIG_ENDIAN);
        b.position(0);
        // The header needs 13 bytes and the 0xFFFF reserved word; otherwise the whole packet is
        // reported as unsupported.
        if (b.remaining() < 13 || (b.getShort(0) & 0xFFFF) != 0xFFFF) {
            unsupported(d, b, now);
            return;
        }
        // Byte 10 is the time type, which picks the timestamp size: 0, 6, 4 or 2 bytes. For
        // example, type 2 (VITC) gives 4 bytes, or 8 hex digits; reserved types read nothing.
        b.position(10);
        int timeType = b.get() & 0xFF;
        int[] timeSizes = { 0, 6, 4, 2 };
        d.setTimestampType(timeType < 4 ? new String[] { "none", "UTC", "VITC", "GPI" }[timeType] : "reserved");
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < (timeType < 4 ? timeSizes[timeType] : 0) && b.hasRemaining(); i++) {
            time.append(String.format("%02X", b.get()));
        }
        d.setTimestampMessage(time.toString());
        // The operation count follows the timestamp; a packet that ends here has 0 operations.
        int operations = b.hasRemaining() ? b.get() & 0xFF : 0;
        // Each operation needs 4 bytes for its id and length.
        for (int op = 0; op < operations && b.remaining() >= 4; op++) {
            int id = b.getShort() & 0xFFFF;
            // The length is clamped to the bytes left, so a truncated operation cannot read past
            // the packet.
            int length = Math.min(b.getShort() & 0xFFFF, b.remaining());
            // o views only this operation's data, so the offsets below start at 0 at the data.
            ByteBuffer o = b.slice();
            o.limit(length);
            // b moves past the data before the switch, so the next operation is read whatever the
            // case does.
            b.position(b.position() + length);
            switch (id) {
            case 0x0101: // splice request
                // The fields read here reach offset 13, so they need 14 bytes; a shorter request
                // still marks a splice as received.
                if (length >= 14) {
                    int type = o.get(0) & 0xFF;
                    d.setSpliceInsertDirection(
                            type == 1 || type == 2 ? "out" : type == 3 || type == 4 ? "in" : "cancel");
                    d.setSpliceInsertEventID(String.valueOf(o.getInt(1) & 0xFFFFFFFFL));
                    d.setSpliceInsertPID(String.valueOf(o.getShort(5) & 0xFFFF));
                    d.setPreroll(String.valueOf(o.getShort(7) & 0xFFFF));
                    d.setSpliceInsertMessage("type " + type + ", break " + (o.getShort(9) & 0xFFFF) + ", avail "
                            + (o.get(11) & 0xFF) + "/" + (o.get(12) & 0xFF) + ", auto return " + (o.get(13) & 0xFF));
                }
                lastSplice = now;
                break;
            case 0x0102: // splice null
                lastSpliceNull = now;
                break;
            case 0x0104: // time signal request
                if (length >= 2) {
                    d.setPreroll(String.valueOf(o.getShort(0) & 0xFFFF));
                }
                lastTimeSignal = now;
                break;
            case 0x0108: // insert avail descriptor
                StringBuilder avails = new StringBuilder();
                // Byte 0 counts the 4-byte avail ids from offset 1, bounded by length. For
                // example, a count of 2 with length 9 reads offsets 1 and 5.
                for (int i = 1; i + 4 <= length && i < 1 + 4 * (o.get(0) & 0xFF); i += 4) {
                    avails.append(avails.length() > 0 ? " " : "").append(o.getInt(i) & 0xFFFFFFFFL);
                }
                d.setProviderAvailID(avails.toString());
                break;
            case 0x0109: // insert DTMF descriptor
                if (length >= 2) {
                    // Byte 1 is the DTMF length; the characters start at offset 2 and are clamped
                    // to the data.
                    d.setLastDTMFSequenceReceived(ascii(o, 2, Math.min(o.get(1) & 0xFF, length - 2)));
                }
                break;
            case 0x010B: // insert segmentation descriptor
                d.setSegmentationDescriptorMessage(hex(o, 0, length));
                break;
            default:
                // Given the slice o, only this operation's data is dumped.
                unsupported(d, o, now);
                break;
            }
        }
    }

    private void unsupported(Scte104Data d, ByteBuffer b, long now) {
        // Absolute gets from 0 to limit ignore the position, so the whole packet or slice is
        // dumped.
        d.setUnsupportedCommandMessageHex(hex(b, 0, b.limit()));
        d.setUnsupportedCommandMessageAscii(ascii(b, 0, b.limit()));
        lastUnsupported = now;
    }

    static String hex(ByteBuffer b, int from, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < from + length; i++) {
            s.append(String.format("%02X", b.get(i)));
        }
        return s.toString();
    }

    static String ascii(ByteBuffer b, int from, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < from + length; i++) {
            int c = b.get(i) & 0xFF;
            // Non-printable bytes show as '.'.
            s.append(c >= 0x20 && c < 0x7F ? (char) c : '.');
        }
        return s.toString();
    }

    /** ends the presence and the "received" statuses whose timeouts have passed */
    protected void clearOldData(ByteBuffer aBuffer) throws DataException {
        Scte104Data d = (Scte104Data) data;
        long now = d.getTimestamp();
        // Presence is normal only while a message arrived within the loss timeout.
        d.setScte104Presence(within(lastMessage, now, d.getScte104LossTimeout())
                ? Scte104.SCTE104_NORMAL : Scte104.SCTE104_ERROR);
        d.setSpliceReceivedStatus(received(lastSplice, now, d.getSpliceReceivedTimeout()));
        d.setSpliceNullReceivedStatus(received(lastSpliceNull, now, d.getSpliceNullTimeout()));
        d.setTimeSignalReceivedStatus(received(lastTimeSignal, now, d.getTimeSignalTimeout()));
        d.setUnsupportedReceivedStatus(received(lastUnsupported, now, d.getUnsupportedTimeout()));
    }

    static boolean within(long last, long now, int timeout) {
        // A last time of -1 is never within.
        return last >= 0 && now - last < timeout;
    }

    /**
     * The status is inverted: within the timeout it is ERROR, meaning the message was received.
     * For example, last=1000, now=1500, timeout=1000 gives 500<1000, so ERROR.
     */
    static byte received(long last, long now, int timeout) {
        return within(last, now, timeout) ? Scte104.SCTE104_ERROR : Scte104.SCTE104_NORMAL;
    }
}
