package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps raw data to a VideoFormatData data object.
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

	/**
	 * Called by the Monako Framework during the parsing of the Model Specific Information (or SAM model file) to
	 * initiate those generator classes that represent Mappers.
	 */
	public VideoDataVideoFormatDataMapper(
					String theOID, 
					Entity aEntity, 
					int aIndex, 
					EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		// Log this at the FINE level
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + ";" + " created mapper " + 
					VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		
		// map() selects a state of this property by the low 6 bits of the 16-bit value at index,
		// so only states 0..63 are reachable. For example, 0x0141 & 63 gives state 1. Registering
		// it here is what makes getOptimizedProperty("format") resolve.
		addOptimizedProperty(aEntity.getProperty("format"));
	}
	
	/**
	 * This method is called during the Monako Framework's routing cycle to perform the actual mapping for this
	 * generated mapper.  The result of the mapping is stored in the data cache.
	 * 
	 * Note: this is based on entity ID [
			"format",
		 ] 
	 */
	protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// Get a reference to the data object that will carry our property data
		VideoFormatData newdata = (VideoFormatData)data;
		
		// Set the new timestamp
		newdata.setTimestamp(timestamp);
		
		// Perform mapping for this entity
		// entity is not recalibratable
		newdata.setFormat(VideoFormats.getEnum(
				getOptimizedProperty("format").getStateProperty((short) (aReadBuffer.getShort(
						index + 0
					) & 63
				)).getName()).getValue()
			);
		
	}
	
	/**
	 * Sets properties to a pre-defined value.
	 * Uses the following entity ID [
			"format",
		]
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		
		// Call base class
		super.reset(timestamp);
		
		// Access the data object
		VideoFormatData newdata = (VideoFormatData)data;
		
		// Store the 'initial' entity values in the data object
		ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
		// If the entity defines no format property, reset leaves the previous format in place.
		if (formatProperty != null) {
			// The initial value is cast to short without the 63 mask used in map(), so it selects
			// the state directly.
			newdata.setFormat(VideoFormats.getEnum(
					getOptimizedProperty("format").getStateProperty((short) formatProperty.getInitial()).getName()).getValue()
				);
		}
	
	}

	/**
	 * Table of performance-optimized properties for this class is:
	 * <ul>
	 * <li>format</li>
	 * </ul>
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		
		// format is mapped directly in map(), so its generic property mapper is dropped rather
		// than writing the value twice.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
