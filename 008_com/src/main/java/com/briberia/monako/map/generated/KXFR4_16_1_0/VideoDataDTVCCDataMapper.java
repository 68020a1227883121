package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * Data mapper for the DTVCC data of the video data entity.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    /**
     * These arrays are refilled on every map call and handed to the setters each time; the lengths
     * 8 and 129 set how many bytes each bulk read copies.
     */
    private byte[] serviceDescriptorDataField0  = new byte[8];
    private byte[] serviceDescriptorDataField1  = new byte[8];
    private byte[] dtvccDataField0  = new byte[129];
    private byte[] dtvccDataField1  = new byte[129];

    /** Constructor
     * @param theOID   the OID
     * @param aEntity   the entity (partially) mapped by this mapper
     * @param aIndex   the starting index for parsing
     * @param aValue   the initial value for this mapper to work on
     * @throws DataException if the mapper cannot be created
     */
    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }


        // properties mapped directly by this mapper are optimized
            addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
            addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
            addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
            addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
            addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
            addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
            addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
            addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
    }

    /**
     * perform mapping from read-buffer to data entity<br/>
     *
     * @param aReadBuffer the buffer containing data bytes,
     * @param timestamp the time of continuous time domain which to be mapped to
     * @throws DataException if any occurs
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Copy 0 reads the service descriptor from index + 1 to + 8, the packet byte at + 12 and
        // DTVCC data from + 13 to + 141; bytes + 9 to + 11 are not read. Copy 1 uses + 7651, +
        // 7663 and + 7664, so the buffer limit must reach index + 7793. In each packet byte the
        // top 5 bits give packetNumber and the low 3 give nbValidPacket, so 0x2B gives 5 and 3.
        DTVCCData newdata = (DTVCCData) data;

        // non-static data field, value to be reset
        newdata.setTimestamp(timestamp);
        // Each bulk get moves the position, which is then set back to 0 rather than to its value
        // on entry; a short buffer throws BufferUnderflowException with the position left at the
        // start offset.
        aReadBuffer.position(index + 1);
        aReadBuffer.get(serviceDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
        aReadBuffer.position(index + 7651);
        aReadBuffer.get(serviceDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);

        // bit mask is applied
        newdata.setPacketNumberField0((byte) ((aReadBuffer.get(index + 12) >>> 3) & 0x1F));

        // bit mask is applied
        newdata.setPacketNumberField1((byte) ((aReadBuffer.get(index + 7663) >>> 3) & 0x1F));

        // bit mask is applied
        newdata.setNbValidPacketField0((byte) (aReadBuffer.get(index + 12) & 0x07));

        // bit mask is applied
        newdata.setNbValidPacketField1((byte) (aReadBuffer.get(index + 7663) & 0x07));
        aReadBuffer.position(index + 13);
        aReadBuffer.get(dtvccDataField0);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);
        aReadBuffer.position(index + 7664);
        aReadBuffer.get(dtvccDataField1);
        aReadBuffer.position(0);
        newdata.setDtvccDataField1(dtvccDataField1);

        // recalibrate by entity property calibration
        // calibration is to change the corresponding 'Hold' property only for once
        if (!newdata.isRecalibrated()) {
            // The flag is set before any calibration is read, so this block runs once per data
            // object even if a lookup below throws.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration;
                        // dtvccHold, serviceTimeout and textPresenceTimeout all come from
                        // calibration, each narrowed to int with intValue().
                        calibration = getCalibration("dtvccHold");
                        newdata.setDtvccHold(calibration.getValue().intValue());
                        calibration = getCalibration("serviceTimeout");
                        newdata.setServiceTimeout(calibration.getValue().intValue());
                        calibration = getCalibration("textPresenceTimeout");
                        newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }

        // call handler events
        parse(newdata);
    }

    /**
     * reset this data mapper with all properties reset to initial value
     * @param timestamp the time of continuous time domain which to be mapped to
     * @throws DataException if any occurs
     */
    @Override
    public void reset(long timestamp) throws DataException {

        super.reset(timestamp);

        DTVCCData newdata = (DTVCCData) data;
        // Byte-array fields take no initial value from the entity, so reset leaves them empty.
        newdata.setServiceDescriptorDataField0(new byte[0]);
        newdata.setServiceDescriptorDataField1(new byte[0]);

        // A property the entity lacks is skipped and keeps its current value; the byte cast keeps
        // only the low 8 bits of the initial value.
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
     * add a mapper for a property into this mapper, unless the property is optimized
     *
     * @param aPropertyMapper to added
     * @throws DataMapperException if the property mapper cannot be added
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
