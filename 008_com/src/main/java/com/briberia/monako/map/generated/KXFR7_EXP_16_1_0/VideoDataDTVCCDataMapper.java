/*
 * Decodes two caption channels from a raw byte buffer into the DTVCCData entity on each map call,
 * then hands the entity to the inherited parse step. Each channel has an 8-byte descriptor, one
 * header byte split into a 5-bit and a 3-bit value, and a 129-byte payload, all read at fixed
 * offsets from this.index. Three calibration values are copied into the entity only while its
 * recalibrated flag is false. reset returns the same eight properties to empty arrays or model
 * initial values. Because those eight are registered as optimized, addEntityPropertyMapper drops
 * any per-property mapper for them.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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
     * Scratch arrays refilled on every map call and passed to the entity setters. Their lengths
     * set how many bytes each relative get copies, which is 8 for each descriptor.
     */
    private byte[] serviceDescriptorDataField0 = new byte[8];
    private byte[] serviceDescriptorDataField1 = new byte[8];
    /**
     * Payloads are read from index+13 for channel 0 and from index+7664 for channel 1. The buffer
     * must therefore hold at least index+7793 bytes, or get throws BufferUnderflowException.
     */
    private byte[] dtvccDataField0 = new byte[129];
    private byte[] dtvccDataField1 = new byte[129];

    /**
     * Registers the eight properties that map writes directly as optimized, so later
     * addEntityPropertyMapper calls ignore mappers for them.
     */
    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " +
                    VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }
        //Gets rid of opt properties by providing the list of the opt property ids
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
    }

    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {

        //Get a reference to the updateable entity
        DTVCCData newdata = (DTVCCData) this.data;

        newdata.setTimestamp(timestamp);

        // The relative get advances the position by eight, so the position is set back to 0 after
        // each block. The absolute get(int) reads further down do not depend on the position. With
        // index 0 this copies bytes 1 to 8.
        aReadBuffer.position(this.index + 1);
        aReadBuffer.get(serviceDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);

        // Channel 1's descriptor sits 7650 bytes after channel 0's (1 becomes 7651). Its header
        // and payload sit 7651 bytes after channel 0's (12 becomes 7663, 13 becomes 7664).
        aReadBuffer.position(this.index + 7651);
        aReadBuffer.get(serviceDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);

        //Extract 5 bits from byte at offset 12
        newdata.setPacketNumberField0(
                (byte)((aReadBuffer.get(this.index + 12) >>> 3) & 0x1f));
        //Extract 5 bits from byte at offset 7663
        newdata.setPacketNumberField1(
                (byte)((aReadBuffer.get(this.index + 7663) >>> 3) & 0x1f));
        //Extract 3 bits from byte at offset 12
        newdata.setNbValidPacketField0(
                (byte)(aReadBuffer.get(this.index + 12) & 7));
        //Extract 3 bits from byte at offset 7663
        newdata.setNbValidPacketField1(
                (byte)(aReadBuffer.get(this.index + 7663) & 7));


        // The header bytes read above are split into their top five bits and low three bits. For
        // example, 0xB5 (1011 0101) promotes to the int 0xFFFFFFB5; >>>3 then & 0x1f gives 22, and
        // & 7 gives 5. The mask strips the sign-extension bits that the promotion adds.
        aReadBuffer.position(this.index + 13);
        aReadBuffer.get(dtvccDataField0);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);

        aReadBuffer.position(this.index + 7664);
        aReadBuffer.get(dtvccDataField1);
        aReadBuffer.position(0);
        newdata.setDtvccDataField1(dtvccDataField1);

        //Recalibrate once only
        if (!newdata.isRecalibrated()) {
            //Set the entity calibration parameters
            newdata.setRecalibrated(true);
            // The flag is set before the lookups, so later map calls skip this block for as long
            // as it stays true. Each calibration value is narrowed to int by intValue.
            PrimitiveCalibration calibration =
                    this.getCalibration("dtvccHold");
            newdata.setDtvccHold(calibration.getValue().intValue());
            calibration =
                    this.getCalibration("serviceTimeout");
            newdata.setServiceTimeout(calibration.getValue().intValue());
            calibration =
                    this.getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }

        //Parse the monitored captions and update the entity
        parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        //Get a reference to the updateable entity
        DTVCCData newdata = (DTVCCData) this.data;
        
        // Descriptor and payload arrays become zero-length rather than zero-filled, so readers see
        // length 0 until the next map refills them.
        newdata.setServiceDescriptorDataField0(new byte[0]); 
        newdata.setServiceDescriptorDataField1(new byte[0]); 
        // Header values go back to the model property's initial value narrowed to byte. When the
        // model has no such property, the entity keeps its current value.
        ProbingProperty packetNumberField0Property =
                (ProbingProperty) this.getEntity().getProperty("packetNumberField0");
        if (packetNumberField0Property != null) {
            newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
        }
        ProbingProperty packetNumberField1Property =
                (ProbingProperty) this.getEntity().getProperty("packetNumberField1");
        if (packetNumberField1Property != null) {
            newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
        }
        ProbingProperty nbValidPacketField0Property =
                (ProbingProperty) this.getEntity().getProperty("nbValidPacketField0");
        if (nbValidPacketField0Property != null) {
            newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
        }
        ProbingProperty nbValidPacketField1Property =
                (ProbingProperty) this.getEntity().getProperty("nbValidPacketField1");
        if (nbValidPacketField1Property != null) {
            newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
        }
        newdata.setDtvccDataField0(new byte[0]); 
        newdata.setDtvccDataField1(new byte[0]); 
    }

    /**
     * Mappers whose property id is registered as optimized are dropped silently, which leaves map
     * as the only writer of those eight properties. All other mappers go to the base class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
