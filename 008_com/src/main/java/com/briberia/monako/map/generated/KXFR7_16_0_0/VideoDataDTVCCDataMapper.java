/*
 * Decodes two parallel DTVCC records from a shared read buffer into a DTVCCData object. Each
 * record is an 8-byte service descriptor block, then a byte packing the packet number and
 * valid-packet count, then a 129-byte data block; Field1 repeats Field0's layout 7650 bytes
 * further on. The constructor registers these eight properties as optimized so
 * addEntityPropertyMapper skips generic mappers for them. map() fills them, loads three
 * calibrations while the data is not flagged recalibrated, then calls parse(). reset() empties the
 * blocks and restores the packet fields from property initial values.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);
    /**
     * These fixed-size scratch arrays are reused across map() calls, and their lengths set how
     * many bytes each bulk get copies.
     */
    private byte[] serviceDescriptorDataField0 = new byte[8];
    private byte[] serviceDescriptorDataField1 = new byte[8];
    private byte[] dtvccDataField0 = new byte[129];
    private byte[] dtvccDataField1 = new byte[129];

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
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

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        DTVCCData newdata = (DTVCCData) data;
        newdata.setTimestamp(timestamp);
        // Field0 layout: the descriptor is at index+1..index+8, the packed byte at index+12 and
        // the data at index+13..index+141; bytes index+9..index+11 are not read. Field1 uses 7651,
        // 7663 and 7664, each 7650 past its Field0 counterpart.
        aReadBuffer.position(index + 1);
        aReadBuffer.get(serviceDescriptorDataField0);
        // Each bulk get advances the position, so it is set back to 0 after the copy. A start past
        // the limit makes position() throw IllegalArgumentException, and too few remaining bytes
        // make get throw BufferUnderflowException.
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
        aReadBuffer.position(index + 7651);
        aReadBuffer.get(serviceDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
        // The top five bits are the packet number and the low three bits are the valid-packet
        // count. The 0x1F mask strips sign extension, so a byte of 0x92 yields packet 18 and count
        // 2.
        newdata.setPacketNumberField0((byte) ((aReadBuffer.get(index+12)>>>3) & 0x1F));
        newdata.setPacketNumberField1((byte) ((aReadBuffer.get(index+7663)>>>3) & 0x1F));
        newdata.setNbValidPacketField0((byte) (aReadBuffer.get(index+12) & 0x07));
        newdata.setNbValidPacketField1((byte) (aReadBuffer.get(index+7663) & 0x07));
        aReadBuffer.position(index + 13);
        aReadBuffer.get(dtvccDataField0);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);
        aReadBuffer.position(index + 7664);
        aReadBuffer.get(dtvccDataField1);
        aReadBuffer.position(0);
        newdata.setDtvccDataField1(dtvccDataField1);
        // The three calibration values are read only once: the flag is set before reading, so
        // later map() calls keep these values.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
             PrimitiveCalibration calibration = getCalibration("dtvccHold");
            newdata.setDtvccHold(calibration.getValue().intValue());
            calibration = getCalibration("serviceTimeout");
            newdata.setServiceTimeout(calibration.getValue().intValue());
            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }
        // parse() is called only after every field and calibration value is in place.
        parse(newdata);
    };

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        DTVCCData newdata = (DTVCCData) data;
        // The byte blocks are cleared to new empty arrays rather than to an initial value. The
        // packet fields below take their ProbingProperty initial value only when the entity
        // defines that property.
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

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)  throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {  // optimized properties are filled directly by map()
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
