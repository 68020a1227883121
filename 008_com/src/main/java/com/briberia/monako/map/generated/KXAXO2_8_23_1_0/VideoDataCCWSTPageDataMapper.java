/*
 * Decodes one closed-caption/WST page record from a fixed 13-byte layout at the mapper's index and
 * fills a shared CCWSTPageData. The constructor marks the 14 raw byte properties as optimized, so
 * addEntityPropertyMapper rejects separate mappers for them and map writes them directly. Each map
 * call copies the raw bytes, refreshes 17 hold settings from calibrations, then calls the
 * inherited parse on the complete object. reset restores the raw fields to each property's initial
 * value.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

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

public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper
{
    private static Log log = LogFactory
            .getLog(VideoDataCCWSTPageDataMapper.class);

    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex,
                                            EntityData aValue)
                throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if( log.isDebugEnabled() )
        {
            log.debug("At index " + aIndex +
                    "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering these ids as optimized is what makes addEntityPropertyMapper skip them. Any
        // property set in map but missing here would also be updated by a second, separate mapper.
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

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        // All reads use absolute get with index plus an offset, so the buffer position is neither
        // needed nor changed. The record spans index through index+12.
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setTimestamp(timestamp);
        // Bytes 1 to 12 hold three packets of two fields of two bytes each, with byte 2 stored
        // before byte 1: packet 1 uses offsets 1 to 4, packet 2 uses 5 to 8 and packet 3 uses 9 to
        // 12. Masking with 0xFF and casting back to byte leaves the raw byte unchanged.
        newdata.setP2f1b1((byte)(aReadBuffer.get(index+6) & 0xFF));
        newdata.setP1f1b2((byte)(aReadBuffer.get(index+1) & 0xFF));
        newdata.setP3f1b1((byte)(aReadBuffer.get(index+10) & 0xFF));
        newdata.setP3f2b2((byte)(aReadBuffer.get(index+11) & 0xFF));
        newdata.setP1f2b2((byte)(aReadBuffer.get(index+3) & 0xFF));
        newdata.setP3f2b1((byte)(aReadBuffer.get(index+12) & 0xFF));
        newdata.setP2f2b1((byte)(aReadBuffer.get(index+8) & 0xFF));
        // The low three bits of byte 0 give the valid-packet count, 0 to 7; a byte 0 of 0x2B
        // yields 3.
        newdata.setNbValidPacket((byte)(aReadBuffer.get(index+0) & 0x07));
        newdata.setP2f1b2((byte)(aReadBuffer.get(index+5) & 0xFF));
        newdata.setP3f1b2((byte)(aReadBuffer.get(index+9) & 0xFF));
        newdata.setP1f1b1((byte)(aReadBuffer.get(index+2) & 0xFF));
        // The upper five bits of byte 0 give the packet number. The mask removes the sign bits
        // that >>> brings in from the byte-to-int widening, so 0x2B gives 5 and 0xFF gives 31.
        newdata.setPacketNumber((byte)((aReadBuffer.get(index+0) >>> 3) & 0x1F));
        newdata.setP1f2b1((byte)(aReadBuffer.get(index+4) & 0xFF));
        newdata.setP2f2b2((byte)(aReadBuffer.get(index+7) & 0xFF));
        // Hold settings are fetched again on every call rather than cached, so a calibration
        // changed between frames takes effect on the next map. Each value is narrowed with
        // intValue.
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
        // parse runs last so that it sees this frame's raw bytes and current hold settings
        // together.
        parse(newdata);
    }

    /**
     * Runs the inherited reset first, then overwrites the raw byte fields. Hold settings and the
     * timestamp are not touched here.
     */
    public void reset(long timestamp)
            throws DataException
    {
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;
      
        // A property the entity does not define makes getProperty return null. That field is
        // skipped and keeps its previous value; it is not zeroed.
        ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
        if (p2f1b1Property != null) {
            // The initial value is narrowed to byte, so only its low eight bits survive, the same
            // width that map stores.
            newdata.setP2f1b1((byte)p2f1b1Property.getInitial());
        }
        ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
        if (p1f1b2Property != null) {
            newdata.setP1f1b2((byte)p1f1b2Property.getInitial());
        }
        ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
        if (p3f1b1Property != null) {
            newdata.setP3f1b1((byte)p3f1b1Property.getInitial());
        }
        ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
        if (p3f2b2Property != null) {
            newdata.setP3f2b2((byte)p3f2b2Property.getInitial());
        }
        ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
        if (p1f2b2Property != null) {
            newdata.setP1f2b2((byte)p1f2b2Property.getInitial());
        }
        ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
        if (p3f2b1Property != null) {
            newdata.setP3f2b1((byte)p3f2b1Property.getInitial());
        }
        ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
        if (p2f2b1Property != null) {
            newdata.setP2f2b1((byte)p2f2b1Property.getInitial());
        }
        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null) {
            newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
        }
        ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
        if (p2f1b2Property != null) {
            newdata.setP2f1b2((byte)p2f1b2Property.getInitial());
        }
        ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
        if (p3f1b2Property != null) {
            newdata.setP3f1b2((byte)p3f1b2Property.getInitial());
        }
        ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
        if (p1f1b1Property != null) {
            newdata.setP1f1b1((byte)p1f1b1Property.getInitial());
        }
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
        if (packetNumberProperty != null) {
            newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
        }
        ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
        if (p1f2b1Property != null) {
            newdata.setP1f2b1((byte)p1f2b1Property.getInitial());
        }
        ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
        if (p2f2b2Property != null) {
            newdata.setP2f2b2((byte)p2f2b2Property.getInitial());
        }
    }

    /**
     * Drops mappers for the optimized ids registered in the constructor, since map already fills
     * those fields from the buffer.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }


}
