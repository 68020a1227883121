/*
 * Decodes two repeated DTVCC blocks from a read buffer into the inherited DTVCCData object, copies
 * three timing values from named calibrations, and then calls parse. Block 0 has an 8-byte service
 * descriptor at index + 1, a packed header byte at index + 12 and 129 data bytes from index + 13.
 * Block 1 has the same parts at index + 7651, 7663 and 7664. The constructor registers the eight
 * buffer-backed properties, and addEntityPropertyMapper forwards a mapper to the superclass only
 * when isOptimizedProperty rejects its id. reset empties the four arrays and restores the four
 * header fields from model initial values.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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

/**
 * Maps the DTVCC fields of the read buffer into a DTVCCData.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {
        
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    /**
     * Scratch arrays sized to each part, 129 or 8 bytes, allocated once; map refills the same
     * objects on every call before passing them to the setters.
     */
    private byte[] dtvccDataField1;
    private byte[] serviceDescriptorDataField1;
    private byte[] dtvccDataField0;
    private byte[] serviceDescriptorDataField0;

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);

        dtvccDataField1 = new byte[129];
        serviceDescriptorDataField1 = new byte[8];
        dtvccDataField0 = new byte[129];
        serviceDescriptorDataField0 = new byte[8];
        addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField1"));

     }            

    /**
     * The furthest read ends at index + 7792, so the buffer needs at least index + 7793 bytes, or
     * a bulk read throws BufferUnderflowException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        DTVCCData newdata = (DTVCCData) data;
        newdata.setTimestamp(timestamp);

        // Each bulk get(byte[]) reads relative to the position and advances it, so the position is
        // moved to the part's start first and reset to 0 afterwards. The later single-byte reads
        // use absolute get(int) and do not depend on the position.
        aReadBuffer.position(index + 7664);
        aReadBuffer.get(dtvccDataField1);
        aReadBuffer.position(0);
        newdata.setDtvccDataField1(dtvccDataField1);
        aReadBuffer.position(index + 7651);
        aReadBuffer.get(serviceDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
        aReadBuffer.position(index + 13);
        aReadBuffer.get(dtvccDataField0);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);
        aReadBuffer.position(index + 1);
        aReadBuffer.get(serviceDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
        // Block 0 header byte: the low three bits are the valid packet count, 0 to 7, and bits 3
        // to 7 the packet number, 0 to 31. For 0xAD the count is 5, and the number is 21 after
        // sign extension to 0xFFFFFFAD, a shift by 3 and masking with 31.
        newdata.setNbValidPacketField0((byte) (aReadBuffer.get(index + 12) & 7));
        newdata.setPacketNumberField0((byte) ((aReadBuffer.get(index + 12) >>> 3) & 31));

        // Block 1 header byte, decoded the same way.
        newdata.setNbValidPacketField1((byte) (aReadBuffer.get(index + 7663) & 7));
        newdata.setPacketNumberField1((byte) ((aReadBuffer.get(index + 7663) >>> 3) & 31));
        // Timing values come from calibrations looked up by name on each call, not from the
        // buffer.
        PrimitiveCalibration calibration;
        calibration = getCalibration("dtvccHold");
        newdata.setDtvccHold(calibration.getValue().intValue());
        
        calibration = getCalibration("serviceTimeout");
        newdata.setServiceTimeout(calibration.getValue().intValue());
        
        calibration = getCalibration("textPresenceTimeout");
        newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        
        
        // Runs after all fields and calibrations of this sample are set.
        parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        DTVCCData newdata = (DTVCCData) data;
        // The arrays are replaced with fresh empty arrays and are not looked up on the entity. The
        // header fields below change only when the entity has the property, and a property that is
        // not a ProbingProperty throws ClassCastException.
        newdata.setDtvccDataField1(new byte[0]);
        newdata.setServiceDescriptorDataField1(new byte[0]);
        newdata.setDtvccDataField0(new byte[0]);
        newdata.setServiceDescriptorDataField0(new byte[0]);
        ProbingProperty nbValidPacketField0Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
        if (nbValidPacketField0Property != null) {
            newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
        }
        ProbingProperty packetNumberField0Property = (ProbingProperty) getEntity().getProperty("packetNumberField0");
        if (packetNumberField0Property != null) {
            newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
        }

        ProbingProperty nbValidPacketField1Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
        if (nbValidPacketField1Property != null) {
            newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
        }
        ProbingProperty packetNumberField1Property = (ProbingProperty) getEntity().getProperty("packetNumberField1");
        if (packetNumberField1Property != null) {
            newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
        }

     }            

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    		super.addEntityPropertyMapper(aPropertyMapper);
    }
}
