package com.briberia.monako.map.generated.KXIP2_75_0_0;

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
 * ENTITY GENERATED CODE.
 * 
 * VIDEO_DATA.VIDEO_ASPECT_RATIO_DATA - AbstractEntityMapper implementation.
 */
public final class VideoDataVideoAspectRatioDataMapper
	extends AbstractVideoAspectRatioMapper
{


	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);
	
	/**
	 * Constructor.
	 * 
	 * @param theOID
	 * 			OID of this mapper.
	 * @param
	 * 			aEntity Entity related to this mapper.
	 * @param
	 * 			aIndex Index in buffer.
	 * @param
	 *			aValue Data entity to set.
	 * @throws
	 *			DataException In case of failure.
	 */
	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, 
		EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);

		//begin of optimized constructor
		//Mapper VideoDataVideoAspectRatioDataMapper optimized to map faster properties: AFD2016Value AFDETSIPresence AFDETSIInvalid AFDETSIActive !
		this.addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		// Registering these four makes addEntityPropertyMapper drop separate mappers for them,
		// since map() decodes all four from the single byte at index.
		this.addOptimizedProperty(aEntity.getProperty("AFDETSIPresence"));
		this.addOptimizedProperty(aEntity.getProperty("AFDETSIInvalid"));
		this.addOptimizedProperty(aEntity.getProperty("AFDETSIActive"));
		//end of optimised constructor
	}	// End of constructor.

	

	/**
	 * Bits 0-4 give AFD2016Value (0..31), bit 5 presence, bit 6 invalid, bit 7 active. For
	 * example, byte 0xA5 gives value 5, presence 1, invalid 0, active 1. The absolute get does not
	 * move the buffer position. debounce() runs only after all four fields are set.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		//end of code automatically generated

		newdata.setTimestamp(timestamp);
		
        //begin of optimized mapping
		newdata.setAFD2016Value((byte) ((aReadBuffer.get(index+0)) & 31));
		// The byte is sign-extended to int before shifting, so the "& 1" is required; without it,
		// bit 7 set would yield 0x1FFFFFF instead of 1.
		newdata.setAFDETSIPresence((byte) ((aReadBuffer.get(index+0) >>> 5) & 1));
		newdata.setAFDETSIInvalid((byte) ((aReadBuffer.get(index+0) >>> 6) & 1));
		newdata.setAFDETSIActive((byte) ((aReadBuffer.get(index+0) >>> 7) & 1));
		//end of optimized mapping
		this.debounce();

	}

	/**
	 * Reset data.
	 * 
	 * @throws DataException In case of failure.
	 */
	public void reset(long timestamp) throws DataException {
		// super.reset runs first so the model initial values below take precedence over whatever
		// it sets.
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		//end of code automatically generated

        //begin of optimized reset
		ProbingProperty AFD2016ValueProperty = null;
		// A property missing from the entity leaves its field as super.reset left it. A property
		// of another kind makes the cast throw ClassCastException.
		AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
		if (AFD2016ValueProperty != null)
			newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
		ProbingProperty AFDETSIPresenceProperty = null;
		AFDETSIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDETSIPresence");
		if (AFDETSIPresenceProperty != null)
			newdata.setAFDETSIPresence((byte) AFDETSIPresenceProperty.getInitial());
		ProbingProperty AFDETSIInvalidProperty = null;
		AFDETSIInvalidProperty = (ProbingProperty) getEntity().getProperty("AFDETSIInvalid");
		if (AFDETSIInvalidProperty != null)
			newdata.setAFDETSIInvalid((byte) AFDETSIInvalidProperty.getInitial());
		ProbingProperty AFDETSIActiveProperty = null;
		AFDETSIActiveProperty = (ProbingProperty) getEntity().getProperty("AFDETSIActive");
		if (AFDETSIActiveProperty != null)
			newdata.setAFDETSIActive((byte) AFDETSIActiveProperty.getInitial());
		//end of optimized reset
	}
	
	/**
	 * Adds a property mapper unless its property is already mapped by this mapper.
	 * @param	aPropertyMapper	The newly created mapper.
	 * @throws	DataMapperException		In case of failure.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
	throws DataMapperException {
		// Skips mappers for the four bit fields decoded in map(), so no field is written twice per
		// buffer.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}	// End of class.
