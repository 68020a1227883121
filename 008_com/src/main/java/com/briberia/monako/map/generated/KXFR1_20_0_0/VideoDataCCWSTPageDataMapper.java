/*
 * Decodes a 13-byte block starting at the inherited index into a CCWSTPageData: packetNumber and
 * nbValidPacket share the first byte, and twelve one-byte fields p1f1b1 through p3f2b2 follow. The
 * constructor registers these fourteen properties as optimized, so addEntityPropertyMapper drops
 * their generic mappers and map writes them directly. On the first map for a given data object,
 * map also copies seventeen hold calibrations into it, then passes the data to parse. reset
 * restores the fourteen fields to their model initial values.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {
	
	private static Log log= LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

	/**
	 * The size comments give each field's bit width in the block: 5 plus 3 bits share byte 0, and
	 * every other field takes a whole byte. Registering them while the mapper is built lets later
	 * addEntityPropertyMapper calls filter them out.
	 */
	public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		 super( theOID, aEntity, aIndex, aValue);
         if (log.isDebugEnabled()){
            log.debug("At index "+aIndex+"; created mapper "+VideoDataCCWSTPageDataMapper.class.getName()+" with OID="+theOID);
         }
	// optimized property: packetNumber of size 5
	addOptimizedProperty(aEntity.getProperty("packetNumber"));
	// optimized property: nbValidPacket of size 3
	addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
	// optimized property: p1f1b1 of size 8
	addOptimizedProperty(aEntity.getProperty("p1f1b1"));
	// optimized property: p1f1b2 of size 8
	addOptimizedProperty(aEntity.getProperty("p1f1b2"));
	// optimized property: p1f2b1 of size 8
	addOptimizedProperty(aEntity.getProperty("p1f2b1"));
	// optimized property: p1f2b2 of size 8
	addOptimizedProperty(aEntity.getProperty("p1f2b2"));
	// optimized property: p2f1b1 of size 8
	addOptimizedProperty(aEntity.getProperty("p2f1b1"));
	// optimized property: p2f1b2 of size 8
	addOptimizedProperty(aEntity.getProperty("p2f1b2"));
	// optimized property: p2f2b1 of size 8
	addOptimizedProperty(aEntity.getProperty("p2f2b1"));
	// optimized property: p2f2b2 of size 8
	addOptimizedProperty(aEntity.getProperty("p2f2b2"));
	// optimized property: p3f1b1 of size 8
	addOptimizedProperty(aEntity.getProperty("p3f1b1"));
	// optimized property: p3f1b2 of size 8
	addOptimizedProperty(aEntity.getProperty("p3f1b2"));
	// optimized property: p3f2b1 of size 8
	addOptimizedProperty(aEntity.getProperty("p3f2b1"));
	// optimized property: p3f2b2 of size 8
	addOptimizedProperty(aEntity.getProperty("p3f2b2"));
	}

	/**
	 * Writes into the object held in the inherited data field rather than creating one, so the
	 * field must already hold a CCWSTPageData.
	 */
	protected void map( ByteBuffer aReadBuffer, long timestamp) throws DataException {
	
	CCWSTPageData newdata = (CCWSTPageData) data; 	
		// All reads use absolute get calls, so the buffer position does not move, and index
		// through index+12 must be within the limit or get throws IndexOutOfBoundsException. Byte
		// 0 holds packetNumber in bits 7-3 and nbValidPacket in bits 2-0: 0xA5 (1010 0101) gives
		// 20 and 5. Sign extension from get does no harm because each mask keeps only the wanted
		// bits. For the 8-bit fields, the shift by 0 and mask by 0xff leave the byte as it is. In
		// each pair the b2 field comes from the lower offset, so p1f1b2 is read from index+1 and
		// p1f1b1 from index+2.
		newdata. setTimestamp( timestamp);
		
		// optimized property: packetNumber of size 5
		newdata.setPacketNumber( (byte)(( aReadBuffer. get( index+0) >>> 3) & 0x1f));
		
		// optimized property: nbValidPacket of size 3
		newdata.setNbValidPacket( (byte)(( aReadBuffer. get( index+0) >>> 0) & 0x7));
		
		// optimized property: p1f1b1 of size 8
		newdata.setP1f1b1( (byte)(( aReadBuffer. get( index+2) >>> 0) & 0xff));
		
		// optimized property: p1f1b2 of size 8
		newdata.setP1f1b2( (byte)(( aReadBuffer. get( index+1) >>> 0) & 0xff));
		
		// optimized property: p1f2b1 of size 8
		newdata.setP1f2b1( (byte)(( aReadBuffer. get( index+4) >>> 0) & 0xff));
		
		// optimized property: p1f2b2 of size 8
		newdata.setP1f2b2( (byte)(( aReadBuffer. get( index+3) >>> 0) & 0xff));
		
		// optimized property: p2f1b1 of size 8
		newdata.setP2f1b1( (byte)(( aReadBuffer. get( index+6) >>> 0) & 0xff));
		
		// optimized property: p2f1b2 of size 8
		newdata.setP2f1b2( (byte)(( aReadBuffer. get( index+5) >>> 0) & 0xff));
		
		// optimized property: p2f2b1 of size 8
		newdata.setP2f2b1( (byte)(( aReadBuffer. get( index+8) >>> 0) & 0xff));
		
		// optimized property: p2f2b2 of size 8
		newdata.setP2f2b2( (byte)(( aReadBuffer. get( index+7) >>> 0) & 0xff));
		
		// optimized property: p3f1b1 of size 8
		newdata.setP3f1b1( (byte)(( aReadBuffer. get( index+10) >>> 0) & 0xff));
		
		// optimized property: p3f1b2 of size 8
		newdata.setP3f1b2( (byte)(( aReadBuffer. get( index+9) >>> 0) & 0xff));
		
		// optimized property: p3f2b1 of size 8
		newdata.setP3f2b1( (byte)(( aReadBuffer. get( index+12) >>> 0) & 0xff));
		
		// optimized property: p3f2b2 of size 8
		newdata.setP3f2b2( (byte)(( aReadBuffer. get( index+11) >>> 0) & 0xff));
		
		// Hold values are loaded at most once per data object, guarded by its recalibrated flag.
		// The flag is set before the lookups, so if a lookup throws, later calls skip the block
		// and the remaining holds are not loaded.
		if (!newdata.isRecalibrated()){
			newdata.setRecalibrated(true);
					// Each hold comes from the calibration of the same name and is stored as an
					// int via intValue(). One variable is reused for all seventeen lookups.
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
		// parse runs only after this packet's fields and, on the first call, the hold values are
		// in place, so it sees both.
		parse( newdata);
	}

	/**
	 * The base reset runs first. Each of the fourteen optimized fields is then set to its model
	 * initial value, narrowed to a byte. This method does not change the recalibrated flag, so
	 * hold values loaded earlier are not reloaded after a reset.
	 */
	@Override
	public void reset( long timestamp) throws DataException {
		super. reset( timestamp);
        	CCWSTPageData newdata=(( CCWSTPageData)data); 
		
		// When the entity lacks a property, getProperty's null skips that field, which keeps
		// whatever the base reset left. A property that is not a ProbingProperty makes the cast
		// throw ClassCastException.
		ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");
		if(packetNumberProperty != null) {
			newdata. setPacketNumber( (byte)packetNumberProperty.getInitial());
		}
		
		ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");
		if(nbValidPacketProperty != null) {
			newdata. setNbValidPacket( (byte)nbValidPacketProperty.getInitial());
		}
		
		ProbingProperty p1f1b1Property = (ProbingProperty)getEntity().getProperty("p1f1b1");
		if(p1f1b1Property != null) {
			newdata. setP1f1b1( (byte)p1f1b1Property.getInitial());
		}
		
		ProbingProperty p1f1b2Property = (ProbingProperty)getEntity().getProperty("p1f1b2");
		if(p1f1b2Property != null) {
			newdata. setP1f1b2( (byte)p1f1b2Property.getInitial());
		}
		
		ProbingProperty p1f2b1Property = (ProbingProperty)getEntity().getProperty("p1f2b1");
		if(p1f2b1Property != null) {
			newdata. setP1f2b1( (byte)p1f2b1Property.getInitial());
		}
		
		ProbingProperty p1f2b2Property = (ProbingProperty)getEntity().getProperty("p1f2b2");
		if(p1f2b2Property != null) {
			newdata. setP1f2b2( (byte)p1f2b2Property.getInitial());
		}
		
		ProbingProperty p2f1b1Property = (ProbingProperty)getEntity().getProperty("p2f1b1");
		if(p2f1b1Property != null) {
			newdata. setP2f1b1( (byte)p2f1b1Property.getInitial());
		}
		
		ProbingProperty p2f1b2Property = (ProbingProperty)getEntity().getProperty("p2f1b2");
		if(p2f1b2Property != null) {
			newdata. setP2f1b2( (byte)p2f1b2Property.getInitial());
		}
		
		ProbingProperty p2f2b1Property = (ProbingProperty)getEntity().getProperty("p2f2b1");
		if(p2f2b1Property != null) {
			newdata. setP2f2b1( (byte)p2f2b1Property.getInitial());
		}
		
		ProbingProperty p2f2b2Property = (ProbingProperty)getEntity().getProperty("p2f2b2");
		if(p2f2b2Property != null) {
			newdata. setP2f2b2( (byte)p2f2b2Property.getInitial());
		}
		
		ProbingProperty p3f1b1Property = (ProbingProperty)getEntity().getProperty("p3f1b1");
		if(p3f1b1Property != null) {
			newdata. setP3f1b1( (byte)p3f1b1Property.getInitial());
		}
		
		ProbingProperty p3f1b2Property = (ProbingProperty)getEntity().getProperty("p3f1b2");
		if(p3f1b2Property != null) {
			newdata. setP3f1b2( (byte)p3f1b2Property.getInitial());
		}
		
		ProbingProperty p3f2b1Property = (ProbingProperty)getEntity().getProperty("p3f2b1");
		if(p3f2b1Property != null) {
			newdata. setP3f2b1( (byte)p3f2b1Property.getInitial());
		}
		
		ProbingProperty p3f2b2Property = (ProbingProperty)getEntity().getProperty("p3f2b2");
		if(p3f2b2Property != null) {
			newdata. setP3f2b2( (byte)p3f2b2Property.getInitial());
		}
		
	}

	/**
	 * Mappers for ids reported as optimized, such as the fourteen registered in the constructor,
	 * are dropped because map already writes those fields. Every other mapper goes to the base
	 * class.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException  {
		//We don't add properties which will be directly mapped inside the EntityMapper class (optimization)
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
