package com.briberia.monako.map.basic;

import com.briberia.adapter.parser.wst.WstParser;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.TextParserCallback;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base of the generated mappers of the teletext (WST) entity. The wstData field the generated
 * map() reads holds a length byte, then that many bytes of 42-byte teletext packets; the packet
 * number changes with each new block. {@link #parse} hands each new packet to the teletext parser,
 * whose page becomes the data's text model, and sets the presence statuses: teletext seen within
 * the "wstHold" time, subtitles on the page, text seen within the "textPresenceTimeout" (seconds).
 */
public abstract class AbstractWSTMapper extends AbstractEntityMapper implements TextParserCallback {

    private static Log log = LogFactory.getLog(AbstractWSTMapper.class);

    /** one teletext packet: two address bytes and 40 data bytes */
    protected static final int PACKET_SIZE = 42;

    private final WstParser parser = new WstParser();

    private int lastPacketNumber = -1;

    private long lastPacketTime = -1;

    private long lastTextTime = -1;

    /** the data and time of the packets being parsed, for {@link #handle(TextModel)} */
    private WSTData parsed;
    private long parsedTime;

    public AbstractWSTMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        parser.init(this);
    }

    protected void parse(WSTData aData) throws DataException {
        if (aData.getPacketNumber() != lastPacketNumber) {
            lastPacketNumber = aData.getPacketNumber();
            byte[] block = aData.getWstData();
            int length = block == null || block.length == 0 ? 0 : Math.min(block[0] & 0xFF, block.length - 1);
            decode(aData, block, 1, Math.min(aData.getNbValidPacket(), length / PACKET_SIZE));
        }
        clearOldData(aData);
    }

    /** parses count teletext packets of the given bytes, from offset on */
    protected final void decode(WSTData aData, byte[] bytes, int offset, int count) {
        parsed = aData;
        parsedTime = aData.getTimestamp();
        for (int i = 0; i < count; i++) {
            try {
                parser.parse(bytes, offset + i * PACKET_SIZE, PACKET_SIZE, parsedTime);
                lastPacketTime = parsedTime;
            } catch (TextParserException e) {
                log.debug("Teletext packet not parsed: " + getURI(), e);
            }
        }
    }

    public void handle(TextModel textModel) {
        parsed.setTextModel(new TextModel(textModel));
        if (textModel.isNotEmpty()) {
            lastTextTime = parsedTime;
        }
    }

    /** sets the presence statuses at the data's time; a page not received for the hold time is dropped */
    protected void clearOldData(WSTData aData) throws DataException {
        long now = aData.getTimestamp();
        boolean present = lastPacketTime >= 0 && now - lastPacketTime < aData.getWstHold() * 1000L;
        boolean text = lastTextTime >= 0 && now - lastTextTime < aData.getTextPresenceTimeout() * 1000L;
        aData.setTTXPresence((byte) (present ? 1 : 0));
        aData.setTTXSubtitle((byte) (present && parser.isSubtitling() ? 1 : 0));
        aData.setTTXText((byte) (text ? 1 : 0));
        if (!present && aData.getTextModel() != null) {
            aData.setTextModel(null);
        }
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        lastPacketNumber = -1;
        lastPacketTime = -1;
        lastTextTime = -1;
    }
}
