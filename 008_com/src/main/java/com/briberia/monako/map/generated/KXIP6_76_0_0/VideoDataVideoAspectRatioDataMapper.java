package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes the single AFD byte at index into VideoAspectRatioData, then debounces the result.
 */
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);
	
	/**
	 * Creates the mapper and registers the properties that are mapped directly by this class.
	 * @param theOID The OID of this mapper.
	 * @param aEntity The entity model associated with this data.
	 * @param aIndex integer offset to the location of the start of this entity in the byte array.
	 * @param aValue The entity data filled by this mapper.
	 */
	public VideoDataVideoAspectRatioDataMapper(
		String theOID,
		Entity aEntity, 
		int aIndex, 
		EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// All four fields come from one byte in map(), so generic child mappers for them are
		// dropped in addEntityPropertyMapper.
		if(log.isDebugEnabled()) { log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID); }

		// These are properties for which the mapping is 'manual' in some way.
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("AFDETSIPresence"));
		addOptimizedProperty(aEntity.getProperty("AFDETSIInvalid"));
		addOptimizedProperty(aEntity.getProperty("AFDETSIActive"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {	
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		newdata.setTimestamp(timestamp);
		// Byte layout: bits 0-4 hold the value (0..31), bit 5 presence, bit 6 invalid and bit 7
		// active. For example, 0xA9 gives value 9, presence 1, invalid 0 and active 1.
		newdata.setAFD2016Value((byte) (aReadBuffer.get(index) & 0x1f));
		newdata.setAFDETSIPresence((byte) (aReadBuffer.get(index)>>>5 & 1));
		newdata.setAFDETSIInvalid((byte) (aReadBuffer.get(index)>>>6 & 1));
		// get() returns a signed byte, which >>> widens with sign extension. The & 1 keeps only
		// bit 7, so the result is always 0 or 1.
		newdata.setAFDETSIActive((byte) (aReadBuffer.get(index)>>>7 & 1));
		// Runs after all four setters so it sees every value from the same byte.
		debounce();
	}

	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
		if(AFD2016ValueProperty != null) {
			newdata.setAFD2016Value(((byte)AFD2016ValueProperty.getInitial()));
		}
		ProbingProperty AFDETSIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDETSIPresence");
		if(AFDETSIPresenceProperty != null) {
			newdata.setAFDETSIPresence(((byte)AFDETSIPresenceProperty.getInitial()));
		}
		ProbingProperty AFDETSIInvalidProperty = (ProbingProperty) getEntity().getProperty("AFDETSIInvalid");
		if(AFDETSIInvalidProperty != null) {
			newdata.setAFDETSIInvalid(((byte)AFDETSIInvalidProperty.getInitial()));
		}
		ProbingProperty AFDETSIActiveProperty = (ProbingProperty) getEntity().getProperty("AFDETSIActive");
		if(AFDETSIActiveProperty != null) {
			newdata.setAFDETSIActive(((byte)AFDETSIActiveProperty.getInitial()));
		}
	}

	/**
	 * Any child mappers added via this method will be ignored if the unique identifier
	 * matches one of those that has been added to the optimizedProperties list.
	 * @param aPropertyMapper A mapper of any concrete sub-type
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
