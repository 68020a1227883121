/*
 * Decodes a CCWSTPage record from the frame buffer into its entity data. The constructor marks
 * fourteen raw fields as optimized, so addEntityPropertyMapper refuses separate mappers for them,
 * and map fills them itself from bytes at fixed offsets from index. On the first map call for a
 * data object, map also copies seventeen hold calibrations into the data, and it then hands the
 * filled data to parse. reset puts each raw field back to its property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

@SuppressWarnings({ "deprecation", "unused" })
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper
{

    /** The logger */
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /** The constructor */
    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);

        // These fourteen names match the fields that map reads, so dropping one here would let a
        // second mapper for that property be added alongside the direct read.
        this.addOptimizedProperty(aEntity.getProperty("packetNumber"));
        this.addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
        this.addOptimizedProperty(aEntity.getProperty("p1f1b1"));
        this.addOptimizedProperty(aEntity.getProperty("p1f1b2"));
        this.addOptimizedProperty(aEntity.getProperty("p1f2b1"));
        this.addOptimizedProperty(aEntity.getProperty("p1f2b2"));
        this.addOptimizedProperty(aEntity.getProperty("p2f1b1"));
        this.addOptimizedProperty(aEntity.getProperty("p2f1b2"));
        this.addOptimizedProperty(aEntity.getProperty("p2f2b1"));
        this.addOptimizedProperty(aEntity.getProperty("p2f2b2"));
        this.addOptimizedProperty(aEntity.getProperty("p3f1b1"));
        this.addOptimizedProperty(aEntity.getProperty("p3f1b2"));
        this.addOptimizedProperty(aEntity.getProperty("p3f2b1"));
        this.addOptimizedProperty(aEntity.getProperty("p3f2b2"));
    }

    /** Handles the data transfer
    
    @msb(7-3) [5] "packetNumber" "Packet Number"
    @msb(2-0) [3] "nbValidPacket" "Number of Valid Packets"
    [byte(2, 3)] "p1f1b1" "Packet 1 Field 1 Byte 1"
    [byte(1, 3)] "p1f1b2" "Packet 1 Field 1 Byte 2"
    [byte(4, 3)] "p1f2b1" "Packet 1 Field 2 Byte 1"
    [byte(3, 3)] "p1f2b2" "Packet 1 Field 2 Byte 2"
    [byte(6, 3)] "p2f1b1" "Packet 2 Field 1 Byte 1"
    [byte(5, 3)] "p2f1b2" "Packet 2 Field 1 Byte 2"
    [byte(8, 3)] "p2f2b1" "Packet 2 Field 2 Byte 1"
    [byte(7, 3)] "p2f2b2" "Packet 2 Field 2 Byte 2"
    [byte(10, 3)] "p3f1b1" "Packet 3 Field 1 Byte 1"
    [byte(9, 3)] "p3f1b2" "Packet 3 Field 1 Byte 2"
    [byte(12, 3)] "p3f2b1" "Packet 3 Field 2 Byte 1"
    [byte(11, 3)] "p3f2b2" "Packet 3 Field 2 Byte 2"
     
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The entity data must be a CCWSTPageData; otherwise the cast throws ClassCastException.
        CCWSTPageData newdata = (CCWSTPageData) data;
    
    	newdata.setTimestamp(timestamp);
    	
        // Byte 0 packs two fields: the top five bits are the packet number and the low three bits
        // the valid-packet count. For example, 0xA3 = 1010 0011 gives packet number 20 and 3 valid
        // packets; the mask after >>> discards the sign bits that widening the byte brings in.
        newdata.setPacketNumber((byte)((aReadBuffer.get(index + 0) >>> 3) & 0x1f));
        newdata.setNbValidPacket((byte)(aReadBuffer.get(index + 0) & 0x7));
        // Bytes 1 to 12 hold three packets, each of two fields of two bytes, and every pair is
        // stored second byte first, so byte 2 is p1f1b1 and byte 1 is p1f1b2. All reads are
        // absolute and do not move the buffer position, and the mask and byte cast keep the raw
        // bits as read.
        newdata.setP1f1b1((byte)(aReadBuffer.get(index + 2) & 0xff));
        newdata.setP1f1b2((byte)(aReadBuffer.get(index + 1) & 0xff));
        // Field 2 of packet 1 follows the same swapped order: byte 4 is b1 and byte 3 is b2.
        newdata.setP1f2b1((byte)(aReadBuffer.get(index + 4) & 0xff));
        newdata.setP1f2b2((byte)(aReadBuffer.get(index + 3) & 0xff));
        // Packet 2 occupies bytes 5 to 8, again with b2 before b1 in each field.
        newdata.setP2f1b1((byte)(aReadBuffer.get(index + 6) & 0xff));
        newdata.setP2f1b2((byte)(aReadBuffer.get(index + 5) & 0xff));
        newdata.setP2f2b1((byte)(aReadBuffer.get(index + 8) & 0xff));
        newdata.setP2f2b2((byte)(aReadBuffer.get(index + 7) & 0xff));
        // Packet 3 occupies bytes 9 to 12, so the record spans index through index + 12 and the
        // buffer must reach that far.
        newdata.setP3f1b1((byte)(aReadBuffer.get(index + 10) & 0xff));
        newdata.setP3f1b2((byte)(aReadBuffer.get(index + 9) & 0xff));
        newdata.setP3f2b1((byte)(aReadBuffer.get(index + 12) & 0xff));
        newdata.setP3f2b2((byte)(aReadBuffer.get(index + 11) & 0xff));
    
        // Calibration recovery
	    if (!newdata.isRecalibrated())
	    {
	  	    // The hold values are read only once per data object. The flag is set before the
	  	    // lookups, so if a lookup throws, later map calls skip this block.
	  	    newdata.setRecalibrated(true);
	  	    
	  	    // Each calibration's value is narrowed to an int with intValue before it is stored as
	  	    // a hold setting.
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
	    
	    // parse runs last so that it sees this frame's raw fields together with the hold settings
	    // set above.
	    parse(newdata);
    
    }

    /** Reset the data structure of this data mapper */
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first; the lines below then restore only the fourteen raw fields and
        // do not set the hold values or the recalibration flag.
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;
        
        // Each property must be a ProbingProperty or the cast throws; a property the entity lacks
        // comes back null and leaves its field unchanged. The initial value is cast to byte before
        // it is stored.
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
        if (packetNumberProperty != null)
        {
        	newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
        }
        
        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null)
        {
        	newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
        }
        
        ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
        if (p1f1b1Property != null)
        {
        	newdata.setP1f1b1((byte) p1f1b1Property.getInitial());
        }
        
        ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
        if (p1f1b2Property != null)
        {
        	newdata.setP1f1b2((byte) p1f1b2Property.getInitial());
        }
        
        ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
        if (p1f2b1Property != null)
        {
        	newdata.setP1f2b1((byte) p1f2b1Property.getInitial());
        }
        
        ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
        if (p1f2b2Property != null)
        {
        	newdata.setP1f2b2((byte) p1f2b2Property.getInitial());
        }
        
        ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
        if (p2f1b1Property != null)
        {
        	newdata.setP2f1b1((byte) p2f1b1Property.getInitial());
        }
        
        ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
        if (p2f1b2Property != null)
        {
        	newdata.setP2f1b2((byte) p2f1b2Property.getInitial());
        }
        
        ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
        if (p2f2b1Property != null)
        {
        	newdata.setP2f2b1((byte) p2f2b1Property.getInitial());
        }
        
        ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
        if (p2f2b2Property != null)
        {
        	newdata.setP2f2b2((byte) p2f2b2Property.getInitial());
        }
        
        ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
        if (p3f1b1Property != null)
        {
        	newdata.setP3f1b1((byte) p3f1b1Property.getInitial());
        }
        
        ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
        if (p3f1b2Property != null)
        {
        	newdata.setP3f1b2((byte) p3f1b2Property.getInitial());
        }
        
        ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
        if (p3f2b1Property != null)
        {
        	newdata.setP3f2b1((byte) p3f2b1Property.getInitial());
        }
        
        ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
        if (p3f2b2Property != null)
        {
        	newdata.setP3f2b2((byte) p3f2b2Property.getInitial());
        }
        
    }

    /** 
     * Adds the property mapper unless its property is mapped directly by this mapper.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        
        // Drops mappers for the fourteen fields read directly in map, so those properties are not
        // mapped twice.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
