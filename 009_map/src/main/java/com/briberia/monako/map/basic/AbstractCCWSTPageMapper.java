package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.CCServiceModel;
import com.briberia.monako.data.types.CCServiceModel.CCServiceTypes;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the generated mappers of the closed caption (CEA-608) entity. The generated map()
 * reads up to three packets, each with a byte pair of field 1 and one of field 2 (p1f1b1 ..
 * p3f2b2); nbValidPacket says how many are valid and the packet number changes with each new
 * block. {@link #parse} checks the odd parity of each byte (the metadata presence and invalid
 * statuses), follows the control codes to tell which service each pair belongs to (CC1, CC2, TT1,
 * TT2 on field 1; CC3, CC4, TT3, TT4 and XDS on field 2) for the service model, and decodes the
 * captions of CC1 into the text model: pop-on captions show at end of caption, roll-up and
 * paint-on captions as they come. The text is dropped after "ccHold" seconds without captions.
 */
public abstract class AbstractCCWSTPageMapper extends AbstractEntityMapper {

    private static final int ROWS = 15;

    private int lastPacketNumber = -1;

    /** the service of the last control code of each field, and the last control pair (sent twice) */
    private final CCServiceTypes[] service = { CCServiceTypes.no_service_f1, CCServiceTypes.no_service_f2 };
    private final int[] lastControl = { -1, -1 };

    /** CC1 caption rows: shown, and being built for pop-on */
    private final List<StringBuilder> shown = new ArrayList<StringBuilder>();
    private final List<StringBuilder> built = new ArrayList<StringBuilder>();
    private boolean popOn;

    private long lastCaptionTime = -1;

    public AbstractCCWSTPageMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(CCWSTPageData aData) throws DataException {
        if (aData.getPacketNumber() != lastPacketNumber) {
            lastPacketNumber = aData.getPacketNumber();
            byte[][] pairs = { { aData.getP1f1b1(), aData.getP1f1b2(), aData.getP1f2b1(), aData.getP1f2b2() },
                    { aData.getP2f1b1(), aData.getP2f1b2(), aData.getP2f2b1(), aData.getP2f2b2() },
                    { aData.getP3f1b1(), aData.getP3f1b2(), aData.getP3f2b1(), aData.getP3f2b2() } };
            for (int p = 0; p < Math.min(aData.getNbValidPacket(), pairs.length); p++) {
                decode(aData, pairs[p], 0);
            }
        }
        clearOldData(aData);
    }

    /** decodes a byte pair of field 1 then one of field 2, from offset on */
    protected final void decode(CCWSTPageData aData, byte[] bytes, int offset) {
        for (int field = 0; field < 2; field++) {
            int b1 = bytes[offset + 2 * field] & 0xFF;
            int b2 = bytes[offset + 2 * field + 1] & 0xFF;
            if (Integer.bitCount(b1) % 2 == 0 || Integer.bitCount(b2) % 2 == 0) {
                if (field == 0) {
                    aData.setMetadataInvalidf1((byte) 1);
                } else {
                    aData.setMetadataInvalidf2((byte) 1);
                }
                continue;
            }
            if (field == 0) {
                aData.setMetadataPresencef1((byte) 1);
            } else {
                aData.setMetadataPresencef2((byte) 1);
            }
            pair(aData, field, b1 & 0x7F, b2 & 0x7F);
        }
    }

    private void pair(CCWSTPageData aData, int field, int b1, int b2) {
        if (b1 == 0 && b2 == 0) {
            return;
        }
        int control = b1 << 8 | b2;
        if (field == 1 && b1 < 0x10) {
            // XDS: a class code (0x01..0x0E) starts or continues a packet, 0x0F ends it
            service[1] = CCServiceTypes.xds_service;
        } else if (b1 >= 0x10 && b1 < 0x20) {
            boolean repeated = control == lastControl[field];
            lastControl[field] = repeated ? -1 : control;
            if (repeated) {
                return;
            }
            int channel = (b1 & 0x08) == 0 ? 0 : 1;
            if ((b1 & 0x76) == 0x14 && b2 >= 0x20 && b2 < 0x30) {
                boolean text = b2 == 0x2A || b2 == 0x2B;
                boolean caption = b2 == 0x20 || (b2 >= 0x25 && b2 <= 0x29);
                if (text || caption) {
                    service[field] = serviceOf(field, channel, text);
                }
            } else if (service[field] == CCServiceTypes.xds_service) {
                service[field] = serviceOf(field, channel, false);
            }
            if (service[field] == CCServiceTypes.cc1_service && channel == 0) {
                captionControl(aData, b1, b2);
            }
            lastControl[field] = control;
            mark(aData, field);
            return;
        }
        lastControl[field] = -1;
        mark(aData, field);
        if (service[field] == CCServiceTypes.cc1_service && b1 >= 0x20) {
            StringBuilder row = currentRow();
            row.append((char) b1);
            if (b2 >= 0x20) {
                row.append((char) b2);
            }
            lastCaptionTime = aData.getTimestamp();
            if (!popOn) {
                show(aData);
            }
        }
    }

    private static CCServiceTypes serviceOf(int field, int channel, boolean text) {
        CCServiceTypes[][] types = {
                { CCServiceTypes.cc1_service, CCServiceTypes.cc2_service, CCServiceTypes.tt1_service,
                        CCServiceTypes.tt2_service },
                { CCServiceTypes.cc3_service, CCServiceTypes.cc4_service, CCServiceTypes.tt3_service,
                        CCServiceTypes.tt4_service } };
        return types[field][(text ? 2 : 0) + channel];
    }

    private void mark(CCWSTPageData aData, int field) {
        CCServiceTypes type = service[field];
        if (type != CCServiceTypes.no_service_f1 && type != CCServiceTypes.no_service_f2) {
            serviceModel(aData).setTimestamp(type, aData.getTimestamp());
        }
    }

    private static CCServiceModel serviceModel(CCWSTPageData aData) {
        if (aData.getCCServiceModel() == null) {
            aData.setCCServiceModel(new CCServiceModel());
        }
        return aData.getCCServiceModel();
    }

    /** the caption commands of CC1: pop-on, roll-up, paint-on, erase, carriage return, end of caption */
    private void captionControl(CCWSTPageData aData, int b1, int b2) {
        if ((b1 & 0x76) == 0x14 && b2 >= 0x20 && b2 < 0x30) {
            switch (b2) {
            case 0x20: // resume caption loading
                popOn = true;
                break;
            case 0x25: case 0x26: case 0x27: case 0x29: // roll-up, resume direct captioning
                popOn = false;
                break;
            case 0x2C: // erase displayed memory
                shown.clear();
                show(aData);
                break;
            case 0x2D: // carriage return
                if (!popOn) {
                    shown.add(new StringBuilder());
                    show(aData);
                }
                break;
            case 0x2E: // erase non-displayed memory
                built.clear();
                break;
            case 0x2F: // end of caption: the built caption is shown
                shown.clear();
                shown.addAll(built);
                built.clear();
                lastCaptionTime = aData.getTimestamp();
                show(aData);
                break;
            default:
                break;
            }
        } else if (b2 >= 0x40) {
            // a preamble address code starts a new row
            List<StringBuilder> rows = popOn ? built : shown;
            if (rows.isEmpty() || rows.get(rows.size() - 1).length() > 0) {
                rows.add(new StringBuilder());
            }
        }
    }

    private StringBuilder currentRow() {
        List<StringBuilder> rows = popOn ? built : shown;
        if (rows.isEmpty()) {
            rows.add(new StringBuilder());
        }
        return rows.get(rows.size() - 1);
    }

    private void show(CCWSTPageData aData) {
        while (shown.size() > ROWS) {
            shown.remove(0);
        }
        TextModel model = new TextModel(TextModel.TextMode.CLOSE_CAPTION);
        for (int row = 0; row < shown.size(); row++) {
            model.setRow(row, shown.get(row).toString());
        }
        aData.setTextModel(model);
    }

    /** drops the CC1 text after the hold time without captions */
    protected void clearOldData(CCWSTPageData aData) throws DataException {
        if (lastCaptionTime >= 0 && aData.getTimestamp() - lastCaptionTime >= aData.getCcHold() * 1000L) {
            lastCaptionTime = -1;
            shown.clear();
            aData.setTextModel(null);
        }
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        lastPacketNumber = -1;
    }
}
