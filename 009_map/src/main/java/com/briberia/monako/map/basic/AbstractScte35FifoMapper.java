package com.briberia.monako.map.basic;

import com.briberia.monako.data.Scte35;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

/**
 * The base of the generated SCTE 35 mappers, fed by the card's fifo: each fifo packet is one SCTE
 * 35 splice information section (table id 0xFC, lengths, protocol version, encryption, PTS
 * adjustment, tier, command length, command type at byte 13, then the command). {@link #parse}
 * writes what the command says (splice insert, splice null, time signal; any other as unsupported)
 * and starts the "received" statuses; {@link #clearOldData}, on each buffer read, ends them and the
 * presence after their timeouts (milliseconds).
 */
public abstract class AbstractScte35FifoMapper extends AbstractEntityMapper {

    private long lastMessage = -1, lastSplice = -1, lastSpliceNull = -1, lastTimeSignal = -1,
            lastUnsupported = -1;

    public AbstractScte35FifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(ByteBuffer aBuffer) throws DataException {
        Scte35Data d = (Scte35Data) data;
        long now = d.getTimestamp();
        ByteBuffer b = aBuffer.duplicate().order(java.nio.ByteOrder.BIG_ENDIAN);
        if (b.limit() < 14 || (b.get(0) & 0xFF) != 0xFC) {
            return;
        }
        lastMessage = now;
        boolean encrypted = (b.get(4) & 0x80) != 0;
        d.setScte35MessageEncryptedStatus(encrypted ? Scte35.SCTE35_ERROR : Scte35.SCTE35_NORMAL);
        if (encrypted) {
            return;
        }
        int type = b.get(13) & 0xFF;
        if (type == 0x00) {
            lastSpliceNull = now;
        } else if (type == 0x06 && b.limit() > 14) {
            d.setSpliceTime(spliceTime(b, 14));
            lastTimeSignal = now;
        } else if (type == 0x05 && b.limit() >= 20) {
            d.setSpliceInsertEventID(String.valueOf(b.getInt(14) & 0xFFFFFFFFL));
            lastSplice = now;
            if ((b.get(18) & 0x80) != 0) {
                d.setSpliceInsertDirection("cancel");
                return;
            }
            int flags = b.get(19) & 0xFF;
            d.setSpliceInsertDirection((flags & 0x80) != 0 ? "out" : "in");
            int pos = 20;
            if ((flags & 0x40) == 0 || pos >= b.limit()) {
                d.setSpliceInsertMessage("component splice");
                return;
            }
            if ((flags & 0x10) == 0) {
                d.setSpliceTime(spliceTime(b, pos));
                pos += (b.get(pos) & 0x80) != 0 ? 5 : 1;
            } else {
                d.setSpliceTime("immediate");
            }
            if ((flags & 0x20) != 0 && pos + 5 <= b.limit()) {
                d.setSpliceInsertDuration(String.valueOf(pts(b, pos)));
                pos += 5;
            }
            if (pos + 4 <= b.limit()) {
                d.setSpliceInsertPID(String.valueOf(b.getShort(pos) & 0xFFFF));
                d.setSpliceInsertMessage("avail " + (b.get(pos + 2) & 0xFF) + "/" + (b.get(pos + 3) & 0xFF));
            }
        } else {
            d.setUnsupportedCommandMessageHex(AbstractScte104FifoMapper.hex(b, 0, b.limit()));
            d.setUnsupportedCommandMessageAscii(AbstractScte104FifoMapper.ascii(b, 0, b.limit()));
            lastUnsupported = now;
        }
    }

    /** a splice time: the 33-bit PTS when its time specified flag is set */
    private static String spliceTime(ByteBuffer b, int pos) {
        return (b.get(pos) & 0x80) != 0 && pos + 5 <= b.limit() ? String.valueOf(pts(b, pos)) : "unspecified";
    }

    private static long pts(ByteBuffer b, int pos) {
        return (b.get(pos) & 0x01L) << 32 | (b.getInt(pos + 1) & 0xFFFFFFFFL);
    }

    /** ends the presence and the "received" statuses whose timeouts have passed */
    protected void clearOldData(ByteBuffer aBuffer) throws DataException {
        Scte35Data d = (Scte35Data) data;
        long now = d.getTimestamp();
        d.setScte35Presence(AbstractScte104FifoMapper.within(lastMessage, now, d.getScte35LossTimeout())
                ? Scte35.SCTE35_NORMAL : Scte35.SCTE35_ERROR);
        d.setSpliceReceivedStatus(AbstractScte104FifoMapper.received(lastSplice, now, d.getSpliceReceivedTimeout()));
        d.setSpliceNullReceivedStatus(
                AbstractScte104FifoMapper.received(lastSpliceNull, now, d.getSpliceNullReceivedTimeout()));
        d.setTimeSignalReceivedStatus(
                AbstractScte104FifoMapper.received(lastTimeSignal, now, d.getTimeSignalReceivedTimeout()));
        d.setUnsupportedReceivedStatus(
                AbstractScte104FifoMapper.received(lastUnsupported, now, d.getUnsupportedReceivedTimeout()));
    }
}
