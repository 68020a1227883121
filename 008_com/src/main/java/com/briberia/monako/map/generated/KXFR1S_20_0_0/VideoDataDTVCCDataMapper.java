/*
 * Decodes closed-caption data from a raw read buffer into a DTVCCData object that holds two
 * parallel sets of fields. Each set has an 8-byte service descriptor, a packet number and a
 * valid-packet count packed into one byte, and a 129-byte payload. The constructor registers the
 * eight entity properties as optimized. map copies them from fixed offsets relative to the
 * mapper's index, loads three calibration values into the data once, and then calls parse. reset
 * returns the packed counters to their model initials and the byte blocks to empty arrays, and the
 * property-mapper override keeps optimized properties away from the base class.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
     * Scratch buffers sized to the blocks they receive, 8 and 129 bytes, allocated once and
     * reused; the same instances go to the data setters on every call.
     */
    private byte[] serviceDescriptorDataField0;
    private byte[] serviceDescriptorDataField1;
    private byte[] dtvccDataField0;
    private byte[] dtvccDataField1;

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.serviceDescriptorDataField0 = new byte[8];
        this.serviceDescriptorDataField1 = new byte[8];
        this.dtvccDataField0 = new byte[129];
        this.dtvccDataField1 = new byte[129];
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
        DTVCCData newdata = (DTVCCData)this.data;
        newdata.setTimestamp(timestamp);
        // Each bulk get advances the position, and the position is put back to 0 after each one.
        // The second payload ends at index+7793, so the buffer limit must reach at least that or a
        // BufferUnderflowException is thrown.
        aReadBuffer.position(this.index + 1);
        aReadBuffer.get(this.serviceDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField0(this.serviceDescriptorDataField0);
        aReadBuffer.position(this.index + 7651);
        aReadBuffer.get(this.serviceDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField1(this.serviceDescriptorDataField1);
        // One byte packs both counters: the top five bits are the packet number and the low three
        // bits are the valid-packet count. For 0xAB (1010 1011) that gives 21 and 3. The masks
        // also strip the sign extension a negative byte picks up when it is widened to int.
        newdata.setPacketNumberField0((byte)(aReadBuffer.get(this.index + 12) >>> 3 & 0x1F));
        newdata.setPacketNumberField1((byte)(aReadBuffer.get(this.index + 7663) >>> 3 & 0x1F));
        newdata.setNbValidPacketField0((byte)(aReadBuffer.get(this.index + 12) & 7));
        newdata.setNbValidPacketField1((byte)(aReadBuffer.get(this.index + 7663) & 7));
        aReadBuffer.position(this.index + 13);
        aReadBuffer.get(this.dtvccDataField0);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(this.dtvccDataField0);
        aReadBuffer.position(this.index + 7664);
        aReadBuffer.get(this.dtvccDataField1);
        aReadBuffer.position(0);
        newdata.setDtvccDataField1(this.dtvccDataField1);
        // Calibration values are loaded once, on the first mapping
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = this.getCalibration("dtvccHold");
            newdata.setDtvccHold(calibration.getValue().intValue());
            calibration = this.getCalibration("serviceTimeout");
            newdata.setServiceTimeout(calibration.getValue().intValue());
            calibration = this.getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }
        this.parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. Each counter whose property the entity defines returns to
        // that property's initial, narrowed to byte, while counters with an undefined property
        // keep their current value. Byte blocks become empty arrays, not null.
        super.reset(timestamp);
        DTVCCData newdata = (DTVCCData)this.data;
        newdata.setServiceDescriptorDataField0(new byte[0]);
        newdata.setServiceDescriptorDataField1(new byte[0]);
        ProbingProperty packetNumberField0Property = (ProbingProperty)this.getEntity().getProperty("packetNumberField0");
        if (packetNumberField0Property != null) {
            newdata.setPacketNumberField0((byte)packetNumberField0Property.getInitial());
        }
        ProbingProperty packetNumberField1Property = (ProbingProperty)this.getEntity().getProperty("packetNumberField1");
        if (packetNumberField1Property != null) {
            newdata.setPacketNumberField1((byte)packetNumberField1Property.getInitial());
        }
        ProbingProperty nbValidPacketField0Property = (ProbingProperty)this.getEntity().getProperty("nbValidPacketField0");
        if (nbValidPacketField0Property != null) {
            newdata.setNbValidPacketField0((byte)nbValidPacketField0Property.getInitial());
        }
        ProbingProperty nbValidPacketField1Property = (ProbingProperty)this.getEntity().getProperty("nbValidPacketField1");
        if (nbValidPacketField1Property != null) {
            newdata.setNbValidPacketField1((byte)nbValidPacketField1Property.getInitial());
        }
        newdata.setDtvccDataField0(new byte[0]);
        newdata.setDtvccDataField1(new byte[0]);
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized properties are filled directly by map, so their generic mappers are dropped;
        // all others reach the base class.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
