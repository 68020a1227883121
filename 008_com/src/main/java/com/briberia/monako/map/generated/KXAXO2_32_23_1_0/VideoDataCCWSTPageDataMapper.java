/*
 * Decodes a 13-byte CC/WST page record starting at index into CCWSTPageData: byte 0 packs a
 * valid-packet count and a packet number, and bytes 1 to 0xc hold twelve packet bytes. Each map
 * call also copies seventeen hold calibrations into the data and then calls parse with the filled
 * object. The constructor marks the fourteen byte fields as optimized so addEntityPropertyMapper
 * refuses generic mappers for them, since map writes them directly. reset restores those fields
 * from the entity's initial values after the base reset.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

/*
 * This Java class was generated. Editing it manually is not recommended.
 */
public final class VideoDataCCWSTPageDataMapper extends
        AbstractCCWSTPageMapper {

    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /**
     * Constructor.
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataCCWSTPageDataMapper.class.getName() + " with OID="
                    + theOID);
        }
        // Each id listed here is filled by map itself; marking it optimized makes
        // addEntityPropertyMapper skip any mapper for it. This must happen in the constructor,
        // before property mappers are added.
        addOptimizedProperty(aEntity.getProperty("p2f1b1"));
        addOptimizedProperty(aEntity.getProperty("p1f1b2"));
        addOptimizedProperty(aEntity.getProperty("p3f1b1"));
        addOptimizedProperty(aEntity.getProperty("p3f2b2"));
        addOptimizedProperty(aEntity.getProperty("p1f2b2"));
        addOptimizedProperty(aEntity.getProperty("p3f2b1"));
        addOptimizedProperty(aEntity.getProperty("p2f2b1"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
        addOptimizedProperty(aEntity.getProperty("p2f1b2"));
        addOptimizedProperty(aEntity.getProperty("p3f1b2"));
        addOptimizedProperty(aEntity.getProperty("p1f1b1"));
        addOptimizedProperty(aEntity.getProperty("packetNumber"));
        addOptimizedProperty(aEntity.getProperty("p1f2b1"));
        addOptimizedProperty(aEntity.getProperty("p2f2b2"));
    }

    /**
     * 
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setTimestamp(timestamp);
        // All reads are absolute, so the buffer position is not changed. For each pN the two fN
        // groups lie in order, and within a group b2 comes one byte before b1: p1f1b2 at +1,
        // p1f1b1 at +2, up to p3f2b1 at +0xc. The & 0xff is undone by the byte cast, so stored
        // values keep Java's signed byte range.
        newdata.setP2f1b1((byte) (aReadBuffer.get(index + 0x6) & 0xff));
        newdata.setP1f1b2((byte) (aReadBuffer.get(index + 0x1) & 0xff));
        newdata.setP3f1b1((byte) (aReadBuffer.get(index + 0xa) & 0xff));
        newdata.setP3f2b2((byte) (aReadBuffer.get(index + 0xb) & 0xff));
        newdata.setP1f2b2((byte) (aReadBuffer.get(index + 0x3) & 0xff));
        newdata.setP3f2b1((byte) (aReadBuffer.get(index + 0xc) & 0xff));
        newdata.setP2f2b1((byte) (aReadBuffer.get(index + 0x8) & 0xff));
        // The low three bits of byte 0 give a count from 0 to 7; 0x2B gives 3.
        newdata.setNbValidPacket((byte) (aReadBuffer.get(index + 0x0) & 0x7));
        newdata.setP2f1b2((byte) (aReadBuffer.get(index + 0x5) & 0xff));
        newdata.setP3f1b2((byte) (aReadBuffer.get(index + 0x9) & 0xff));
        newdata.setP1f1b1((byte) (aReadBuffer.get(index + 0x2) & 0xff));
        // The upper five bits of byte 0 give a number from 0 to 31. The byte is sign-extended to
        // int before the shift, but the 0x1f mask drops those extra bits: 0xAB becomes 0xFFFFFFAB,
        // shifted 0x1FFFFFF5, masked 0x15, which is 21, the same as 10101.
        newdata.setPacketNumber((byte) ((aReadBuffer.get(index + 0x0) >>> 0x3) & 0x1f));
        newdata.setP1f2b1((byte) (aReadBuffer.get(index + 0x4) & 0xff));
        newdata.setP2f2b2((byte) (aReadBuffer.get(index + 0x7) & 0xff));
        // Hold values come from named calibrations read afresh on every call, so a changed
        // calibration takes effect at the next mapped frame; each is cut to int with intValue.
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
        // parse runs last, after every field and hold for this frame is set on newdata.
        parse(newdata);
    }

    /**
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, then the fourteen byte fields are reset here; hold values are
        // not touched.
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;
        // A missing property leaves its field as the base reset left it. The initial value is cast
        // to byte, keeping only its low eight bits, and the property itself must be a
        // ProbingProperty or the cast throws ClassCastException.
        ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
        if (p2f1b1Property != null) {
            newdata.setP2f1b1((byte) p2f1b1Property.getInitial());
        }
        ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
        if (p1f1b2Property != null) {
            newdata.setP1f1b2((byte) p1f1b2Property.getInitial());
        }
        ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
        if (p3f1b1Property != null) {
            newdata.setP3f1b1((byte) p3f1b1Property.getInitial());
        }
        ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
        if (p3f2b2Property != null) {
            newdata.setP3f2b2((byte) p3f2b2Property.getInitial());
        }
        ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
        if (p1f2b2Property != null) {
            newdata.setP1f2b2((byte) p1f2b2Property.getInitial());
        }
        ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
        if (p3f2b1Property != null) {
            newdata.setP3f2b1((byte) p3f2b1Property.getInitial());
        }
        ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
        if (p2f2b1Property != null) {
            newdata.setP2f2b1((byte) p2f2b1Property.getInitial());
        }
        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null) {
            newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
        }
        ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
        if (p2f1b2Property != null) {
            newdata.setP2f1b2((byte) p2f1b2Property.getInitial());
        }
        ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
        if (p3f1b2Property != null) {
            newdata.setP3f1b2((byte) p3f1b2Property.getInitial());
        }
        ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
        if (p1f1b1Property != null) {
            newdata.setP1f1b1((byte) p1f1b1Property.getInitial());
        }
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
        if (packetNumberProperty != null) {
            newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
        }
        ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
        if (p1f2b1Property != null) {
            newdata.setP1f2b1((byte) p1f2b1Property.getInitial());
        }
        ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
        if (p2f2b2Property != null) {
            newdata.setP2f2b2((byte) p2f2b2Property.getInitial());
        }
    }

    /**
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        // Mappers for the fourteen ids marked in the constructor are dropped; any other property
        // goes to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }
}
