/*
 * Decodes one fixed-layout record from a byte buffer into the CCWSTPageData object held by the
 * superclass, then hands it to parse. The constructor registers each decoded property with
 * addOptimizedProperty, and map reads those properties straight from the buffer at offsets from
 * index. addEntityPropertyMapper keeps out of the superclass any mapper whose property
 * isOptimizedProperty reports. On its first pass, map also copies a set of hold calibrations into
 * the data, guarded by the data's recalibrated flag, and reset restores the decoded fields to each
 * property's initial value after the superclass reset.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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

@SuppressWarnings("all")
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

    /**
     * Static, so it is shared by every instance; the debug message below is built only when debug
     * logging is enabled.
     */
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    public VideoDataCCWSTPageDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }


        // Keep this list, the reads in map and the restores in reset in step: the same fourteen
        // names appear in all three places.
        addOptimizedProperty(aEntity.getProperty("packetNumber"));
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
     * Reads only with absolute get(int), so the buffer position is never moved here. The highest
     * offset read is index+12, so the limit must be above that or get throws
     * IndexOutOfBoundsException.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        // The cast requires the superclass field data to hold a CCWSTPageData; any other type
        // throws ClassCastException.
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setTimestamp(timestamp);
        // One byte carries two counters: its upper five bits give packetNumber and its lower three
        // bits give nbValidPacket. For 0xA5 (10100101), get returns -91, which widens to
        // 0xFFFFFFA5. Shifting right by 3 and masking with 0x1F gives 10100 = 20, and the next
        // line's mask with 0x07 gives 101 = 5. The mask, not the unsigned shift, removes the
        // sign-extension bits.
        newdata.setPacketNumber((byte) (((aReadBuffer.get(index + 0) >>> 3) & 0x1F)));
        newdata.setNbValidPacket((byte) (aReadBuffer.get(index + 0) & 0x07));
        // Each pair is stored with the later byte first: b1 comes from the higher offset and b2
        // from the lower one, so p1f1b1 is index+2 and p1f1b2 is index+1. The pattern repeats
        // every two bytes up to index+12, and the mask then byte cast leaves the raw eight bits as
        // they are.
        newdata.setP1f1b1((byte) ((aReadBuffer.get(index + 2) & 0xFF)));
        newdata.setP1f1b2((byte) ((aReadBuffer.get(index + 1) & 0xFF)));
        newdata.setP1f2b1((byte) ((aReadBuffer.get(index + 4) & 0xFF)));
        newdata.setP1f2b2((byte) ((aReadBuffer.get(index + 3) & 0xFF)));
        newdata.setP2f1b1((byte) ((aReadBuffer.get(index + 6) & 0xFF)));
        newdata.setP2f1b2((byte) ((aReadBuffer.get(index + 5) & 0xFF)));
        newdata.setP2f2b1((byte) ((aReadBuffer.get(index + 8) & 0xFF)));
        newdata.setP2f2b2((byte) ((aReadBuffer.get(index + 7) & 0xFF)));
        newdata.setP3f1b1((byte) ((aReadBuffer.get(index + 10) & 0xFF)));
        newdata.setP3f1b2((byte) ((aReadBuffer.get(index + 9) & 0xFF)));
        newdata.setP3f2b1((byte) ((aReadBuffer.get(index + 12) & 0xFF)));
        newdata.setP3f2b2((byte) ((aReadBuffer.get(index + 11) & 0xFF)));

        // This block runs only while the data's recalibrated flag is false, and the flag is set
        // before any read. Later map calls therefore skip the whole block, even if a read below
        // throws part way. Each calibration value is narrowed with intValue before it is stored.
        if (!newdata.isRecalibrated()) {

            newdata.setRecalibrated(true);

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

        }

        // parse runs on every call, after the raw fields and, on a first pass, the hold values are
        // in place.
        parse(newdata);

    }

    /**
     * Lets the superclass reset first, then overwrites the fourteen decoded fields with each
     * property's initial value narrowed to byte. A null lookup is skipped, and that field keeps
     * whatever the superclass reset left. A non-null property of another type makes the
     * ProbingProperty cast throw ClassCastException. The hold values and the recalibrated flag are
     * not touched here.
     */
    @Override
    public void reset(long timestamp) throws DataException {

        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;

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
     * A mapper is forwarded to the superclass only when isOptimizedProperty returns false for its
     * model property id; otherwise it is dropped without error.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
