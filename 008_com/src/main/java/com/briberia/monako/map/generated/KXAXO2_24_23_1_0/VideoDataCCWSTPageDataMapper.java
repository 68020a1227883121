/*
 * Decodes a fixed 13-byte record at the inherited index offset of a read buffer into the inherited
 * CCWSTPageData object, then hands that object to parse. The constructor registers each
 * buffer-backed property with addOptimizedProperty. addEntityPropertyMapper forwards a mapper to
 * the superclass only when isOptimizedProperty rejects its property id. In map, byte 0 packs two
 * small counters, bytes 1 to 12 each fill one field, and seventeen hold values are copied from
 * named calibrations. reset puts the same buffer-backed fields back to their model initial values
 * after the superclass reset.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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
 * Maps the CC/WST page fields of the read buffer into a CCWSTPageData.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {
        
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);


    /**
     * The debug call is wrapped in isDebugEnabled, so the message string is only built when debug
     * output is on.
     */
    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);

        // Registers the fourteen properties that map decodes directly from the buffer, matching
        // the fourteen setters there and the fourteen lookups in reset.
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
     * Every read here uses absolute get(int), so the buffer position is never moved; the buffer
     * must hold at least index + 13 bytes or get throws IndexOutOfBoundsException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException unless the inherited data object is a CCWSTPageData;
        // that one object is overwritten on each call rather than a new one being created.
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setTimestamp(timestamp);

        // Bytes 1 to 12 form three 4-byte groups: p1 at 1 to 4, p2 at 5 to 8 and p3 at 9 to 12,
        // each ordered f1b2, f1b1, f2b2, f2b1, so p2f1b1 is index + 6. The & 255 followed by the
        // cast back to byte leaves the raw byte unchanged, so 0xC8 is stored as -56.
        newdata.setP2f1b1((byte) (aReadBuffer.get(index + 6) & 255));
        newdata.setP1f1b2((byte) (aReadBuffer.get(index + 1) & 255));
        newdata.setP3f1b1((byte) (aReadBuffer.get(index + 10) & 255));
        newdata.setP3f2b2((byte) (aReadBuffer.get(index + 11) & 255));
        newdata.setP1f2b2((byte) (aReadBuffer.get(index + 3) & 255));
        newdata.setP3f2b1((byte) (aReadBuffer.get(index + 12) & 255));
        newdata.setP2f2b1((byte) (aReadBuffer.get(index + 8) & 255));
        // The low three bits of byte 0 give nbValidPacket, 0 to 7; for 0x2D (binary 00101101) that
        // is 5.
        newdata.setNbValidPacket((byte) (aReadBuffer.get(index + 0) & 7));

        newdata.setP2f1b2((byte) (aReadBuffer.get(index + 5) & 255));
        newdata.setP3f1b2((byte) (aReadBuffer.get(index + 9) & 255));
        newdata.setP1f1b1((byte) (aReadBuffer.get(index + 2) & 255));
        // The upper five bits of the same byte give packetNumber, 0 to 31. The byte is
        // sign-extended to int before >>> 3, so & 31 drops the copied sign bits: 0xAD becomes
        // 0xFFFFFFAD, shifts to 0x1FFFFFF5 and masks to 21.
        newdata.setPacketNumber((byte) ((aReadBuffer.get(index + 0) >>> 3) & 31));

        newdata.setP1f2b1((byte) (aReadBuffer.get(index + 4) & 255));
        newdata.setP2f2b2((byte) (aReadBuffer.get(index + 7) & 255));
        // Hold values are not in the buffer; each is looked up by name on every call instead of
        // once in the constructor, and narrowed with intValue.
        PrimitiveCalibration calibration;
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
        
        
        // Runs only after the timestamp, every buffer field and all calibrations of this sample
        // are set.
        parse(newdata);
    }

    /**
     * A property missing from the entity leaves its field unchanged, and a present property that
     * is not a ProbingProperty throws ClassCastException at the cast.
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // Called first, so any value the superclass gives these fields is replaced by the initial
        // values below.
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;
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
     * The ids registered with addOptimizedProperty in the constructor belong to fields that map
     * fills itself.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    		super.addEntityPropertyMapper(aPropertyMapper);
    }
}
