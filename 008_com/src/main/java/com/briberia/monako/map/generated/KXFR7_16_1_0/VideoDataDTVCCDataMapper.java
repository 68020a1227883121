/*
 * Decodes two records from one buffer into the DTVCCData held by the superclass, then calls parse.
 * Each record has an 8-byte service descriptor block, a byte split into a packet number and a
 * valid packet count, and a 129-byte data block, copied through four reusable arrays. The first
 * map call also loads three calibration values, guarded by the data's recalibrated flag. reset
 * restores the counters from property initial values and empties all four blocks.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("all")
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);
    /**
     * The array lengths alone decide how many bytes each bulk get copies: 8 per service descriptor
     * and 129 per data block.
     */
    private byte[] serviceDescriptorDataField0 = new byte[8];
    private byte[] serviceDescriptorDataField1 = new byte[8];
    private byte[] dtvccDataField0 = new byte[129];
    private byte[] dtvccDataField1 = new byte[129];

    public VideoDataDTVCCDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }


        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
    }

    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        DTVCCData newdata = (DTVCCData) data;
        newdata.setTimestamp(timestamp);

        // Each bulk get advances the position, so the position is set to the block start and put
        // back to 0 afterward. The descriptors span index+1..index+8 and index+7651..index+7658.
        aReadBuffer.position(index + 1);
        aReadBuffer.get(serviceDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
        aReadBuffer.position(index + 7651);
        aReadBuffer.get(serviceDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);

        // Upper five bits give the packet number and lower three the valid count. With 0x2B
        // (00101011) at index+12, packetNumberField0 is 00101 = 5 and nbValidPacketField0 is 011 =
        // 3.
        newdata.setPacketNumberField0((byte) (((aReadBuffer.get(index + 12) >>> 3) & 0x1F)));
        newdata.setPacketNumberField1((byte) (((aReadBuffer.get(index + 7663) >>> 3) & 0x1F)));

        newdata.setNbValidPacketField0((byte) (aReadBuffer.get(index + 12) & 0x07));
        newdata.setNbValidPacketField1((byte) (aReadBuffer.get(index + 7663) & 0x07));


        // The data blocks span index+13..index+141 and index+7664..index+7792, so the buffer needs
        // at least index+7793 bytes. Record 1's offsets are not one uniform shift: its descriptor
        // moves by 7650, while its counter and data move by 7651.
        aReadBuffer.position(index + 13);
        aReadBuffer.get(dtvccDataField0);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);
        aReadBuffer.position(index + 7664);
        aReadBuffer.get(dtvccDataField1);
        aReadBuffer.position(0);
        newdata.setDtvccDataField1(dtvccDataField1);

        // The flag is set before the reads, so dtvccHold, serviceTimeout and textPresenceTimeout
        // are loaded once, and later calls keep those values.
        if (!newdata.isRecalibrated()) {

            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = getCalibration("dtvccHold");
            newdata.setDtvccHold(calibration.getValue().intValue());

            calibration = getCalibration("serviceTimeout");
            newdata.setServiceTimeout(calibration.getValue().intValue());

            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());

        }

        parse(newdata);

    }


    /**
     * After the superclass reset, the four blocks become zero-length arrays and each counter takes
     * its property's initial value narrowed to byte. A null lookup leaves that field as the
     * superclass left it, and the calibrated values stay untouched.
     */
    @Override
    public void reset(long timestamp) throws DataException {

        super.reset(timestamp);
        DTVCCData newdata = (DTVCCData) data;

        newdata.setServiceDescriptorDataField0(new byte[0]);
        newdata.setServiceDescriptorDataField1(new byte[0]);

        ProbingProperty packetNumberField0Property = (ProbingProperty) getEntity().getProperty("packetNumberField0");

        if (packetNumberField0Property != null) {
            newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
        }
        ProbingProperty packetNumberField1Property = (ProbingProperty) getEntity().getProperty("packetNumberField1");

        if (packetNumberField1Property != null) {
            newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
        }
        ProbingProperty nbValidPacketField0Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");

        if (nbValidPacketField0Property != null) {
            newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
        }
        ProbingProperty nbValidPacketField1Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");

        if (nbValidPacketField1Property != null) {
            newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
        }
        newdata.setDtvccDataField0(new byte[0]);
        newdata.setDtvccDataField1(new byte[0]);
    }


    /**
     * A mapper is handed to the superclass only when isOptimizedProperty returns false for its
     * property id.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
