/*
 * Decodes one CC/WST page record from a data message into the inherited data object, cast to
 * CCWSTPageData. The constructor marks fourteen byte-sized properties as read directly, and
 * addEntityPropertyMapper then leaves those properties to map. map reads thirteen bytes starting
 * at index, copies in the current hold calibrations, and passes the filled data to the base class
 * parse. reset restores the same fourteen properties to their model initial values after the base
 * reset.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCWSTPageMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation class for mapping data for <code>ccWSTPageData</code> mapped entities.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

    /** Logging for capturing system events. */
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /**
     * Initialize the mapper.
     * 
     * @param aEntity
     *          The entity for which to build a mapping implementation.
     * @param aIndex
     *          The offset into a data message for where this mapper should start reading.
     * @param aValue
     *          The data associated with the property.
     * @throws DataException
     *          Problems are building the mapper.
     */
    public VideoDataCCWSTPageDataMapper(
            String theOID, 
            Entity aEntity, 
            int aIndex, 
            EntityData aValue) throws DataException {
        
        // Registration below runs after the base constructor, and no call can reach this object
        // before its constructor ends, so the optimized set is complete before
        // addEntityPropertyMapper can be called on it from outside.
        super(theOID, aEntity, aIndex, aValue);

        // The isDebugEnabled guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " +  aIndex  +"; created mapper "
                    + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Register the properties read directly by this mapper
        addOptimizedProperty(aEntity.getProperty("p2f1b1"));
        addOptimizedProperty(aEntity.getProperty("p1f1b2"));
        addOptimizedProperty(aEntity.getProperty("p3f1b1"));
        addOptimizedProperty(aEntity.getProperty("p3f2b2"));
        addOptimizedProperty(aEntity.getProperty("p1f2b2"));
        addOptimizedProperty(aEntity.getProperty("p3f2b1"));
        addOptimizedProperty(aEntity.getProperty("p2f2b1"));
        // nbValidPacket and packetNumber share byte 0, while each of the twelve pXfYbZ properties
        // takes a whole byte of its own.
        addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
        addOptimizedProperty(aEntity.getProperty("p2f1b2"));
        addOptimizedProperty(aEntity.getProperty("p3f1b2"));
        addOptimizedProperty(aEntity.getProperty("p1f1b1"));
        addOptimizedProperty(aEntity.getProperty("packetNumber"));
        addOptimizedProperty(aEntity.getProperty("p1f2b1"));
        addOptimizedProperty(aEntity.getProperty("p2f2b2"));
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast requires the data given to the constructor to be a CCWSTPageData. The timestamp
        // is set before any buffer read, so it is stored even if a later read throws.
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setTimestamp(timestamp);
        // The offsets follow one rule: pXfYbZ is read from index + 1 + 4*(X-1) + 2*(Y-1) + (Z==2 ?
        // 0 : 1), so b2 comes before b1. For example, p2f1b1 is at 1+4+0+1 = 6 and p3f2b2 is at
        // 1+8+2+0 = 11. Absolute get leaves the buffer position as it was, and the 0xFF mask keeps
        // all eight bits, so each setter gets the raw signed byte.
        newdata.setP2f1b1((byte)(aReadBuffer.get(index + 6) & (byte)0xFF));
        newdata.setP1f1b2((byte)(aReadBuffer.get(index + 1) & (byte)0xFF));
        newdata.setP3f1b1((byte)(aReadBuffer.get(index + 10) & (byte)0xFF));
        newdata.setP3f2b2((byte)(aReadBuffer.get(index + 11) & (byte)0xFF));
        newdata.setP1f2b2((byte)(aReadBuffer.get(index + 3) & (byte)0xFF));
        newdata.setP3f2b1((byte)(aReadBuffer.get(index + 12) & (byte)0xFF));
        newdata.setP2f2b1((byte)(aReadBuffer.get(index + 8) & (byte)0xFF));
        // The low three bits of byte 0 give nbValidPacket, in the range 0 to 7; for byte 0xFA this
        // is 2.
        newdata.setNbValidPacket((byte)(aReadBuffer.get(index + 0) & (byte)0x07));
        newdata.setP2f1b2((byte)(aReadBuffer.get(index + 5) & (byte)0xFF));
        newdata.setP3f1b2((byte)(aReadBuffer.get(index + 9) & (byte)0xFF));
        newdata.setP1f1b1((byte)(aReadBuffer.get(index + 2) & (byte)0xFF));
        // The byte is sign-extended to int before the unsigned shift, so the 0x1F mask is what
        // clears the extended bits and keeps the top five bits of byte 0, giving 0 to 31. For
        // 0xFA, the shift yields 0x1FFFFFFF and the mask leaves 31.
        newdata.setPacketNumber((byte)((aReadBuffer.get(index + 0) >>> 3) & (byte)0x1F));
        newdata.setP1f2b1((byte)(aReadBuffer.get(index + 4) & (byte)0xFF));
        newdata.setP2f2b2((byte)(aReadBuffer.get(index + 7) & (byte)0xFF));

        // Hold values come from calibrations rather than the buffer and are looked up again on
        // every call, so a changed calibration value is stored at the next map.
        PrimitiveCalibration calibration = getCalibration("ccHold");
        newdata.setCcHold(calibration.getValue().intValue());
        calibration = getCalibration("networkNameHold");
        newdata.setNetworkNameHold(calibration.getValue().intValue());
        calibration = getCalibration("channelNumberHold");
        newdata.setChannelNumberHold(calibration.getValue().intValue());
        calibration = getCalibration("programNameHold");
        newdata.setProgramNameHold(calibration.getValue().intValue());
        calibration = getCalibration("vchipHold");
        newdata.setVchipHold(calibration.getValue().intValue());
        calibration = getCalibration("programLengthHold");
        newdata.setProgramLengthHold(calibration.getValue().intValue());
        calibration = getCalibration("programIdHold");
        newdata.setProgramIdHold(calibration.getValue().intValue());
        calibration = getCalibration("timeZoneHold");
        newdata.setTimeZoneHold(calibration.getValue().intValue());
        calibration = getCalibration("stationIdHold");
        newdata.setStationIdHold(calibration.getValue().intValue());
        calibration = getCalibration("tsidHold");
        newdata.setTsidHold(calibration.getValue().intValue());
        calibration = getCalibration("programTypeHold");
        newdata.setProgramTypeHold(calibration.getValue().intValue());
        calibration = getCalibration("programDescHold");
        newdata.setProgramDescHold(calibration.getValue().intValue());
        calibration = getCalibration("elapsedTimeHold");
        newdata.setElapsedTimeHold(calibration.getValue().intValue());
        calibration = getCalibration("timeDayHold");
        newdata.setTimeDayHold(calibration.getValue().intValue());
        calibration = getCalibration("cgmsAHold");
        newdata.setCgmsAHold(calibration.getValue().intValue());
        calibration = getCalibration("apsHold");
        newdata.setApsHold(calibration.getValue().intValue());
        calibration = getCalibration("analogSourceHold");
        newdata.setAnalogSourceHold(calibration.getValue().intValue());
        // parse runs last, so it sees this message's bytes and the current hold values together.
        parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. The properties below are set back only when the entity
        // declares them, so an absent one keeps its last mapped value. The hold values are not
        // touched here.
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;

        // Reset each property present in the entity to its initial value.
        ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
        // The cast to byte keeps only the low eight bits of the initial value, so an initial value
        // of 300 would be stored as 44.
        if (p2f1b1Property != null)
            newdata.setP2f1b1((byte) p2f1b1Property.getInitial());
        ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
        if (p1f1b2Property != null)
            newdata.setP1f1b2((byte) p1f1b2Property.getInitial());
        ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
        if (p3f1b1Property != null)
            newdata.setP3f1b1((byte) p3f1b1Property.getInitial());
        ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
        if (p3f2b2Property != null)
            newdata.setP3f2b2((byte) p3f2b2Property.getInitial());
        ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
        if (p1f2b2Property != null)
            newdata.setP1f2b2((byte) p1f2b2Property.getInitial());
        ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
        if (p3f2b1Property != null)
            newdata.setP3f2b1((byte) p3f2b1Property.getInitial());
        ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
        if (p2f2b1Property != null)
            newdata.setP2f2b1((byte) p2f2b1Property.getInitial());
        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null)
            newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
        ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
        if (p2f1b2Property != null)
            newdata.setP2f1b2((byte) p2f1b2Property.getInitial());
        ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
        if (p3f1b2Property != null)
            newdata.setP3f1b2((byte) p3f1b2Property.getInitial());
        ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
        if (p1f1b1Property != null)
            newdata.setP1f1b1((byte) p1f1b1Property.getInitial());
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
        if (packetNumberProperty != null)
            newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
        ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
        if (p1f2b1Property != null)
            newdata.setP1f2b1((byte) p1f2b1Property.getInitial());
        ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
        if (p2f2b2Property != null)
            newdata.setP2f2b2((byte) p2f2b2Property.getInitial());

    }

    /**
     * The fourteen properties registered in the constructor are never passed to the base class
     * here, so their values come from map alone.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only add mappers for properties that are not optimized
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

    }
}
