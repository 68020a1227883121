package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * Data mapper for the CCWST page data of the video data entity.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /** Constructor
     * @param theOID   the OID
     * @param aEntity   the entity (partially) mapped by this mapper
     * @param aIndex   the starting index for parsing
     * @param aValue   the initial value for this mapper to work on
     * @throws DataException if the mapper cannot be created
     */
    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }


        // properties mapped directly by this mapper are optimized
            addOptimizedProperty(aEntity.getProperty("packetNumber"));
            // Each id registered here, packetNumber above included, makes addEntityPropertyMapper
            // drop any separate mapper for it, so map below fills these fields itself.
            addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
            addOptimizedProperty(aEntity.getProperty("p1f1b1"));
            addOptimizedProperty(aEntity.getProperty("p1f1b2"));
            addOptimizedProperty(aEntity.getProperty("p1f2b1"));
            addOptimizedProperty(aEntity.getProperty("p1f2b2"));
            addOptimizedProperty(aEntity.getProperty("p2f1b1"));
            addOptimizedProperty(aEntity.getProperty("p2f1b2"));
            addOptimizedProperty(aEntity.getProperty("p2f2b1"));
            addOptimizedProperty(aEntity.getProperty("p2f2b2"));
            addOptimizedProperty(aEntity.getProperty("p3f1b1"));
            addOptimizedProperty(aEntity.getProperty("p3f1b2"));
            addOptimizedProperty(aEntity.getProperty("p3f2b1"));
            addOptimizedProperty(aEntity.getProperty("p3f2b2"));
    }

    /**
     * perform mapping from read-buffer to data entity<br/>
     *
     * @param aReadBuffer the buffer containing data bytes,
     * @param timestamp the time of continuous time domain which to be mapped to
     * @throws DataException if any occurs
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The data must be a CCWSTPageData or this cast throws ClassCastException. All reads below
        // are absolute get(int) calls, so the buffer position is neither used nor moved, but the
        // limit must reach past index + 12. Byte index + 0 packs packetNumber in its top 5 bits
        // and nbValidPacket in its low 3, so 0x2B (0010 1011) gives 5 and 3. Masking after >>>
        // drops the sign bits a negative byte brings in, so 0xF9 gives 31, not a negative number.
        // Each b1/b2 pair is read high offset first: p1f1b1 comes from index + 2 and p1f1b2 from
        // index + 1, up to p3f2b1 at index + 12 and p3f2b2 at index + 11. The & 0xFF is undone by
        // the byte cast, so 0xF0 is stored as -16.
        CCWSTPageData newdata = (CCWSTPageData) data;

        // non-static data field, value to be reset
        newdata.setTimestamp(timestamp);

        // bit mask is applied
        newdata.setPacketNumber((byte) ((aReadBuffer.get(index + 0) >>> 3) & 0x1F));

        // bit mask is applied
        newdata.setNbValidPacket((byte) (aReadBuffer.get(index + 0) & 0x07));

        // plain data, integer property
        newdata.setP1f1b1((byte) (aReadBuffer.get(index + 2) & 0xFF));

        // plain data, integer property
        newdata.setP1f1b2((byte) (aReadBuffer.get(index + 1) & 0xFF));

        // plain data, integer property
        newdata.setP1f2b1((byte) (aReadBuffer.get(index + 4) & 0xFF));

        // plain data, integer property
        newdata.setP1f2b2((byte) (aReadBuffer.get(index + 3) & 0xFF));

        // plain data, integer property
        newdata.setP2f1b1((byte) (aReadBuffer.get(index + 6) & 0xFF));

        // plain data, integer property
        newdata.setP2f1b2((byte) (aReadBuffer.get(index + 5) & 0xFF));

        // plain data, integer property
        newdata.setP2f2b1((byte) (aReadBuffer.get(index + 8) & 0xFF));

        // plain data, integer property
        newdata.setP2f2b2((byte) (aReadBuffer.get(index + 7) & 0xFF));

        // plain data, integer property
        newdata.setP3f1b1((byte) (aReadBuffer.get(index + 10) & 0xFF));

        // plain data, integer property
        newdata.setP3f1b2((byte) (aReadBuffer.get(index + 9) & 0xFF));

        // plain data, integer property
        newdata.setP3f2b1((byte) (aReadBuffer.get(index + 12) & 0xFF));

        // plain data, integer property
        newdata.setP3f2b2((byte) (aReadBuffer.get(index + 11) & 0xFF));

        // recalibrate by entity property calibration
        // calibration is to change the corresponding 'Hold' property only for once
        if (!newdata.isRecalibrated()) {
            // The flag is set before any calibration is read, so this block runs once per data
            // object; if a lookup below throws, the remaining Hold values are not tried again on
            // later calls.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration;
                        // Each Hold value is the calibration's number narrowed to int with
                        // intValue().
                        calibration = getCalibration("ccHold");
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

        // The superclass reset runs first, so the initial values set below take effect over
        // anything it wrote to the same fields.
        super.reset(timestamp);

        CCWSTPageData newdata = (CCWSTPageData) data;

        // A property the entity lacks is skipped and its field keeps its current value; one that
        // is not a ProbingProperty throws ClassCastException. The byte cast keeps only the low 8
        // bits of the initial value, so 300 becomes 44.
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");

        if (packetNumberProperty != null) {
            newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
        }

        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");

        if (nbValidPacketProperty != null) {
            newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
        }

        ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");

        if (p1f1b1Property != null) {
            newdata.setP1f1b1((byte) p1f1b1Property.getInitial());
        }

        ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");

        if (p1f1b2Property != null) {
            newdata.setP1f1b2((byte) p1f1b2Property.getInitial());
        }

        ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");

        if (p1f2b1Property != null) {
            newdata.setP1f2b1((byte) p1f2b1Property.getInitial());
        }

        ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");

        if (p1f2b2Property != null) {
            newdata.setP1f2b2((byte) p1f2b2Property.getInitial());
        }

        ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");

        if (p2f1b1Property != null) {
            newdata.setP2f1b1((byte) p2f1b1Property.getInitial());
        }

        ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");

        if (p2f1b2Property != null) {
            newdata.setP2f1b2((byte) p2f1b2Property.getInitial());
        }

        ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");

        if (p2f2b1Property != null) {
            newdata.setP2f2b1((byte) p2f2b1Property.getInitial());
        }

        ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");

        if (p2f2b2Property != null) {
            newdata.setP2f2b2((byte) p2f2b2Property.getInitial());
        }

        ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");

        if (p3f1b1Property != null) {
            newdata.setP3f1b1((byte) p3f1b1Property.getInitial());
        }

        ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");

        if (p3f1b2Property != null) {
            newdata.setP3f1b2((byte) p3f1b2Property.getInitial());
        }

        ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");

        if (p3f2b1Property != null) {
            newdata.setP3f2b1((byte) p3f2b1Property.getInitial());
        }

        ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");

        if (p3f2b2Property != null) {
            newdata.setP3f2b2((byte) p3f2b2Property.getInitial());
        }
    }

    /**
     * add a mapper for a property into this mapper, unless the property is optimized
     *
     * @param aPropertyMapper to added
     * @throws DataMapperException if the property mapper cannot be added
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Ids registered as optimized in the constructor are dropped without error; all others go
        // to the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
