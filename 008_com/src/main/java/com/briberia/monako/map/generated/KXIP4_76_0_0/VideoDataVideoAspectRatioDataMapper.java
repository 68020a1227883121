/*
 * Decodes one byte at the mapper's index into a VideoAspectRatioData entity: a 5-bit AFD value and
 * three one-bit flags. The constructor marks those four properties as optimized, so map writes
 * them directly and addEntityPropertyMapper drops their separate mappers. map ends by calling
 * debounce from AbstractVideoAspectRatioMapper, and reset restores the four fields from their
 * properties' initial values.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

public final class VideoDataVideoAspectRatioDataMapper extends
	AbstractVideoAspectRatioMapper
{
	private static Log log = LogFactory
		.getLog(VideoDataVideoAspectRatioDataMapper.class);

	// Create a VideoAspectRatio mapper
	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity,
		int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// The if guards only the debug call; the four addOptimizedProperty calls always run.
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper "
				+ VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);

			addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
			addOptimizedProperty(aEntity.getProperty("AFDETSIPresence"));
			addOptimizedProperty(aEntity.getProperty("AFDETSIInvalid"));
			addOptimizedProperty(aEntity.getProperty("AFDETSIActive"));
			}

	/**
	 * map the data buffer into the Entity data model
	 * @param aReadBuffer Raw data buffer to extract data from
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// Set the timestamp of the source ByteBuffer on the data.
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
		newdata.setTimestamp(timestamp);
		// One byte: AFD value in the low 5 bits, then the presence, invalid and active flags.
		newdata.setAFD2016Value((byte)(((aReadBuffer.get(index + 0) & 0x1F))));
		// For example, byte 0xA9 gives value 9, presence 1, invalid 0 and active 1.
		newdata.setAFDETSIPresence((byte)(((aReadBuffer.get(index + 0) >>> 5 & 0x1))));
		newdata.setAFDETSIInvalid((byte)(((aReadBuffer.get(index + 0) >>> 6 & 0x1))));
		// get returns a signed byte, so a set bit 7 sign-extends when the byte is promoted to int;
		// the & 0x1 keeps only the shifted bit.
		newdata.setAFDETSIActive((byte)(((aReadBuffer.get(index + 0) >>> 7 & 0x1))));
    	// Called after all four fields are written, so debounce sees the whole byte from this
    	// read.
    	debounce();
	}

	/**
	 * Reset the data model associated with this mapper to the initial values of the model properties.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		// A field whose property is absent from the entity keeps its value. Each initial that is
		// found is narrowed to byte with no bit mask.
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
		ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
		if (null != AFD2016ValueProperty)
        {
            newdata.setAFD2016Value((byte)((int) AFD2016ValueProperty.getInitial()));
        }
		ProbingProperty AFDETSIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDETSIPresence");
		if (null != AFDETSIPresenceProperty)
        {
            newdata.setAFDETSIPresence((byte)((int) AFDETSIPresenceProperty.getInitial()));
        }
		ProbingProperty AFDETSIInvalidProperty = (ProbingProperty) getEntity().getProperty("AFDETSIInvalid");
		if (null != AFDETSIInvalidProperty)
        {
            newdata.setAFDETSIInvalid((byte)((int) AFDETSIInvalidProperty.getInitial()));
        }
		ProbingProperty AFDETSIActiveProperty = (ProbingProperty) getEntity().getProperty("AFDETSIActive");
		if (null != AFDETSIActiveProperty)
        {
            newdata.setAFDETSIActive((byte)((int) AFDETSIActiveProperty.getInitial()));
        }
    }
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// Only mappers for ids other than the four optimized ones reach the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
