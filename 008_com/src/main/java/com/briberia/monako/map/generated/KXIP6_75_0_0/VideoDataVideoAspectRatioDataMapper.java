package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
 * Decodes the AFD fields packed into the single byte at index, instead of leaving them to separate
 * property mappers.
 */
public final class VideoDataVideoAspectRatioDataMapper extends
		AbstractVideoAspectRatioMapper {
	private static Log log = LogFactory
			.getLog(VideoDataVideoAspectRatioDataMapper.class);

	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity,
			int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log
					.debug("At index " + aIndex + "; created mapper "
							+ VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);

	      // These four are registered as optimized so addEntityPropertyMapper drops their mappers,
	      // since map() writes them directly.
	      addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
        addOptimizedProperty(aEntity.getProperty("AFDETSIPresence"));
        addOptimizedProperty(aEntity.getProperty("AFDETSIInvalid"));
        addOptimizedProperty(aEntity.getProperty("AFDETSIActive"));

	}

	/**
	 * Complete mapping of the data at the byte level. Parse each property and
	 * update the data accordingly for this tree.
	 * 
	 * @param aReadBuffer
	 *            Byte buffer holding the raw data.
	 * @param timestamp
	 *            The timestamp for this data update
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// Layout of the byte at index: bits 0-4 hold AFD2016Value, bit 5 presence, bit 6 invalid
		// and bit 7 active. For 0xA9 (1010 1001) that gives value 9, presence 1, invalid 0 and
		// active 1. The byte is sign-extended before shifting, so each flag is masked with 1.
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
		/**
		 * Set the timestamp
		 */
		newdata.setTimestamp(timestamp);

    /* AFD2016Value */
		newdata.setAFD2016Value((byte)((aReadBuffer.get(index + 0) & (int) 31)));
		/* AFDETSIPresence */
		newdata.setAFDETSIPresence((byte)((aReadBuffer.get(index + 0) >>> 5) & (int) 1));
		/* AFDETSIInvalid */
		newdata.setAFDETSIInvalid((byte)((aReadBuffer.get(index + 0) >>> 6) & (int) 1));
		/* AFDETSIActive */
		newdata.setAFDETSIActive((byte)((aReadBuffer.get(index + 0) >>> 7) & (int) 1));


		// Runs only after all four fields have been written from the same byte.
		this.debounce();
		
	}
	
	/**
	 * This method resets the data values back to their initial state.
	 * 
	 * @param timestamp
	 *            The timestamp to stamp the reset data changes.
	 * @throws DataException
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
	
		// A property missing from the entity leaves its field unchanged. The byte cast keeps only
		// the low 8 bits of getInitial().
		ProbingProperty AFD2016ValueProperty = (ProbingProperty)getEntity().getProperty("AFD2016Value");
		if (AFD2016ValueProperty != null ) {
			newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
		}

		ProbingProperty AFDETSIPresenceProperty = (ProbingProperty)getEntity().getProperty("AFDETSIPresence");
		if (AFDETSIPresenceProperty != null ) {
			newdata.setAFDETSIPresence((byte)AFDETSIPresenceProperty.getInitial());
		}
	
		ProbingProperty AFDETSIInvalidProperty = (ProbingProperty)getEntity().getProperty("AFDETSIInvalid");
		if (AFDETSIInvalidProperty != null ) {
			newdata.setAFDETSIInvalid((byte)AFDETSIInvalidProperty.getInitial());
		}
	
		ProbingProperty AFDETSIActiveProperty = (ProbingProperty)getEntity().getProperty("AFDETSIActive");
		if (AFDETSIActiveProperty != null ) {
			newdata.setAFDETSIActive((byte)AFDETSIActiveProperty.getInitial());
		}
	
	}
	
  /**
	 * Override for adding properties from the data mapper.
	 * Only add certain properties - not the optimized ones.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}



}
