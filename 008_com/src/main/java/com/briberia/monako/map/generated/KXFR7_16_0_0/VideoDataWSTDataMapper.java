package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps raw data to a WSTData data object.
 */
public final class VideoDataWSTDataMapper extends AbstractWSTMapper {
	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);

	/**
	 * Sized to take exactly 129 bytes. The same array is refilled on every map() call and handed
	 * to setWstData each time.
	 */
	private byte[] wstData = new byte[129];

	/**
	 * Called by the Monako Framework during the parsing of the Model Specific Information (or SAM model file) to
	 * initiate those generator classes that represent Mappers.
	 */
	public VideoDataWSTDataMapper(
					String theOID, 
					Entity aEntity, 
					int aIndex, 
					EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		// Log this at the FINE level
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + ";" + " created mapper " + 
					VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
		
		// These four are mapped directly in map(). Registering them keeps addEntityPropertyMapper
		// from adding generic mappers for them.
		addOptimizedProperty(aEntity.getProperty("packetNumber"));
		addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
		addOptimizedProperty(aEntity.getProperty("pageNumber"));
		addOptimizedProperty(aEntity.getProperty("wstData"));
	}
	
	/**
	 * This method is called during the Monako Framework's routing cycle to perform the actual mapping for this
	 * generated mapper.  The result of the mapping is stored in the data cache.
	 * 
	 * Note: this is based on entity ID [
			"packetNumber",
			"nbValidPacket",
			"pageNumber",
			"wstData",
			"wstHold",
			"textPresenceTimeout"
		 ] 
	 * call parse method
	 */
	protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// Get a reference to the data object that will carry our property data
		WSTData newdata = (WSTData)data;
		
		// Set the new timestamp
		newdata.setTimestamp(timestamp);
		
		// Perform mapping for this entity
		newdata.setPacketNumber((byte) (
				(aReadBuffer.get(
						index + 3
					) >>> 3 & 31
				)
			));
		// Byte index+3 holds two fields: bits 7..3 are the packet number (0..31) set just above,
		// and bits 2..0 are the valid-packet count (0..7). For example, 0x2B gives packet 5 and
		// count 3.
		newdata.setNbValidPacket((byte) (
				(aReadBuffer.get(
						index + 3
					) & 7
				)
			));
		// Only the low 3 bits of byte index+2 are the page number, 0..7.
		newdata.setPageNumber((
				(0xff & aReadBuffer.get(
						index + 2
					)) & 7
				)
			);
		// This is a relative bulk get. It needs 129 bytes remaining from index+4; otherwise it
		// throws BufferUnderflowException and copies nothing.
		aReadBuffer.position(index + 4);
		aReadBuffer.get(wstData);
		// Puts the position back to 0 after the bulk get moved it 129 bytes past index+4.
		aReadBuffer.position(0);
		newdata.setWstData(wstData);
		
		// Calibrations are read once, until the flag is cleared. parse() runs afterwards, so it
		// sees these values and the packet fields above.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			
			// Get references to the calibration objects from the SAM
			PrimitiveCalibration calibration;
			
			// Calibration on wst-hold value 
			calibration = getCalibration("wstHold");
			newdata.setWstHold(calibration.getValue().intValue());
			
			// Calibration on text-presence-timeout value 
			calibration = getCalibration("textPresenceTimeout");
			newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		}
		
		// parse the newdata
		parse(newdata);
		
	}
	
	/**
	 * Sets properties to a pre-defined value.
	 * Uses the following entity ID [
			"packetNumber",
			"nbValidPacket",
			"pageNumber",
			"wstData"
		]
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		
		// Call base class
		super.reset(timestamp);
		
		// Access the data object
		WSTData newdata = (WSTData)data;
		
		// Store the 'initial' entity values in the data object
		ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
		// Each property is reset only if the entity defines it; a missing one keeps its last
		// value.
		if (packetNumberProperty != null) {
			newdata.setPacketNumber(( 
				(byte) packetNumberProperty.getInitial()
				));
		}
		ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
		if (nbValidPacketProperty != null) {
			newdata.setNbValidPacket(( 
				(byte) nbValidPacketProperty.getInitial()
				));
		}
		ProbingProperty pageNumberProperty = (ProbingProperty) getEntity().getProperty("pageNumber");
		if (pageNumberProperty != null) {
			newdata.setPageNumber(( 
				pageNumberProperty.getInitial()
				));
		}
		// Packet data resets to an empty array, not to an initial value from the model.
		newdata.setWstData(new byte[0]);
	}
	

	/**
	 * Table of performance-optimized properties for this class is:
	 * <ul>
	 * <li>packetNumber</li>
	 * <li>nbValidPacket</li>
	 * <li>pageNumber</li>
	 * <li>wstData</li>
	 * </ul>
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		
		// Optimized properties are mapped directly in map(), so only the others get generic
		// mappers.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
