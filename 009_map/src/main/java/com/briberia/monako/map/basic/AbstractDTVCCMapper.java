package com.briberia.monako.map.basic;

import com.briberia.adapter.parser.dtvcc.DTVCCParser;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.TextParserCallback;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.sam.Entity;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base of the generated mappers of the DTVCC (CEA-708) caption entity. Each of the two data
 * fields the generated map() reads holds a length byte, then that many bytes of caption data
 * triplets (a byte with the valid flag and the type, then two data bytes; type 3 starts a caption
 * channel packet, type 2 continues it); the packet number changes with each new block.
 * {@link #parse} assembles the packets, notes which services they carry, and hands each packet to
 * one caption parser per service, whose text becomes the service's text model. The service
 * presence ("serviceTimeout") and text presence ("textPresenceTimeout") follow what was seen within
 * their times (seconds); the text of a service is dropped after "dtvccHold" seconds without packets.
 */
public abstract class AbstractDTVCCMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(AbstractDTVCCMapper.class);

    private static final int SERVICES = 64;

    private final DTVCCParser[] parsers = new DTVCCParser[SERVICES];

    private final long[] serviceTime = new long[SERVICES];

    private final long[] textTime = new long[SERVICES];

    private final int[] lastPacketNumber = { -1, -1 };

    private final ByteArrayOutputStream packet = new ByteArrayOutputStream();

    private DTVCCData parsed;

    private long parsedTime;

    public AbstractDTVCCMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(DTVCCData aData) throws DataException {
        parseField(aData, 0, aData.getPacketNumberField0(), aData.getNbValidPacketField0(), aData.getDtvccDataField0());
        parseField(aData, 1, aData.getPacketNumberField1(), aData.getNbValidPacketField1(), aData.getDtvccDataField1());
        clearOldData(aData);
    }

    private void parseField(DTVCCData aData, int field, int packetNumber, int nbValid, byte[] block) {
        if (packetNumber == lastPacketNumber[field] || nbValid == 0 || block == null || block.length == 0) {
            return;
        }
        lastPacketNumber[field] = packetNumber;
        decode(aData, block, 1, Math.min(block[0] & 0xFF, block.length - 1));
    }

    /** decodes length bytes of caption data triplets, from offset on */
    protected final void decode(DTVCCData aData, byte[] bytes, int offset, int length) {
        parsed = aData;
        parsedTime = aData.getTimestamp();
        for (int i = offset; i + 2 < offset + length; i += 3) {
            int type = bytes[i] & 0x03;
            if ((bytes[i] & 0x04) == 0 || type < 2) {
                continue;
            }
            aData.setMetadataPresence((byte) 1);
            if (type == 3) {
                dispatch(aData);
            }
            packet.write(bytes, i + 1, 2);
            byte[] pending = packet.toByteArray();
            int size = (pending[0] & 0x3F) == 0 ? 128 : (pending[0] & 0x3F) * 2;
            if (pending.length >= size) {
                dispatch(aData);
            }
        }
    }

    /** hands the assembled packet to the parsers of the services its blocks carry */
    private void dispatch(DTVCCData aData) {
        byte[] buf = packet.toByteArray();
        packet.reset();
        if (buf.length == 0) {
            return;
        }
        int end = Math.min(buf.length, (buf[0] & 0x3F) == 0 ? 128 : (buf[0] & 0x3F) * 2);
        for (int i = 1; i < end;) {
            int service = (buf[i] & 0xFF) >> 5;
            int size = buf[i++] & 0x1F;
            if (service == 7 && size != 0 && i < end) {
                service = buf[i++] & 0x3F;
            }
            if (service == 0) {
                break;
            }
            serviceTime[service] = parsedTime;
            if (parsers[service] == null) {
                parsers[service] = new DTVCCParser(service);
                parsers[service].init(new ServiceText(service));
            }
            i += size;
        }
        for (DTVCCParser parser : parsers) {
            if (parser != null) {
                try {
                    parser.parse(buf, 0, end, parsedTime);
                } catch (TextParserException e) {
                    aData.setMetadataInvalid((byte) 1);
                    log.debug("DTVCC packet not parsed: " + getURI(), e);
                }
            }
        }
    }

    /**
     * sets the presences of the services seen or registered at the data's time, and drops the text
     * held too long
     */
    protected void clearOldData(DTVCCData aData) throws DataException {
        long now = aData.getTimestamp();
        Set<Integer> registered = new HashSet<Integer>(aData.getActiveServicePresences());
        registered.addAll(aData.getActiveServiceTextPresences());
        for (int service = 1; service < SERVICES; service++) {
            if (parsers[service] == null && !registered.contains(service)) {
                continue;
            }
            boolean present = serviceTime[service] > 0
                    && now - serviceTime[service] < aData.getServiceTimeout() * 1000L;
            boolean text = textTime[service] > 0 && now - textTime[service] < aData.getTextPresenceTimeout() * 1000L;
            if (!Boolean.valueOf(present).equals(aData.getServicePresence(service))) {
                aData.setServicePresence(service, present);
            }
            if (!Boolean.valueOf(text).equals(aData.getServiceTextPresence(service))) {
                aData.setServiceTextPresence(service, text);
            }
            if (now - serviceTime[service] >= aData.getDtvccHold() * 1000L && aData.getTextModel(service) != null) {
                aData.setTextModel(service, null);
            }
        }
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        lastPacketNumber[0] = -1;
        lastPacketNumber[1] = -1;
        packet.reset();
    }

    /** takes the text of one service to the data */
    private class ServiceText implements TextParserCallback {

        private final int service;

        ServiceText(int theService) {
            service = theService;
        }

        public void handle(TextModel textModel) {
            parsed.setTextModel(service, new TextModel(textModel));
            if (textModel.isNotEmpty()) {
                textTime[service] = parsedTime;
            }
        }
    }
}
