/*
 * Unpacks four AFD fields from a single byte at the inherited index into a VideoAspectRatioData
 * entity, then hands off to the inherited debounce step. Its reset puts back configured initial
 * values for the same four fields. Mappers for those fields are filtered out because map writes
 * them directly.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class VideoDataVideoAspectRatioDataMapper
	extends AbstractVideoAspectRatioMapper
{

	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
		}

		// These four properties are written by map itself, so addEntityPropertyMapper will skip
		// any mapper for them.
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("AFDETSIPresence"));
		addOptimizedProperty(aEntity.getProperty("AFDETSIInvalid"));
		addOptimizedProperty(aEntity.getProperty("AFDETSIActive"));
	}

	/**
	 * A single absolute get at index is read four times, so the buffer position is unchanged. As
	 * an example, the byte 0xA9 (1010 1001) yields value 9, presence 1, invalid 0 and active 1.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;

		// Update timestamp
		newdata.setTimestamp(timestamp);

		// All four values are packed in a single byte
		{
			{
			// The low five bits give a value of 0..31.
			newdata.setAFD2016Value((byte)(aReadBuffer.get(index + 0) & 0x1f));

			}
			{
			newdata.setAFDETSIPresence((byte)((aReadBuffer.get(index + 0) >>> 5) & 0x1));

			}
			{
			newdata.setAFDETSIInvalid((byte)((aReadBuffer.get(index + 0) >>> 6) & 0x1));

			}
			{
			// The byte is sign-extended when it is promoted to int, so 0xA9 shifted right by 7 is
			// 0x01FFFFFF. The & 0x1 is what reduces this to 1.
			newdata.setAFDETSIActive((byte)((aReadBuffer.get(index + 0) >>> 7) & 0x1));

			}

		}
		// This runs only after all four fields hold the values from this byte, so it sees them as
		// one consistent set.
		debounce();
	}

	@Override
	public void reset(long timestamp)
		throws DataException
	{
		// After the parent reset, each field that exists on the entity takes its initial value,
		// cut to a byte by the cast. Absent properties leave their field untouched.
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;

		{
			ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
			if (AFD2016ValueProperty != null) {
				newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
			}
		}

		{
			ProbingProperty AFDETSIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDETSIPresence");
			if (AFDETSIPresenceProperty != null) {
				newdata.setAFDETSIPresence((byte) AFDETSIPresenceProperty.getInitial());
			}
		}

		{
			ProbingProperty AFDETSIInvalidProperty = (ProbingProperty) getEntity().getProperty("AFDETSIInvalid");
			if (AFDETSIInvalidProperty != null) {
				newdata.setAFDETSIInvalid((byte) AFDETSIInvalidProperty.getInitial());
			}
		}

		{
			ProbingProperty AFDETSIActiveProperty = (ProbingProperty) getEntity().getProperty("AFDETSIActive");
			if (AFDETSIActiveProperty != null) {
				newdata.setAFDETSIActive((byte) AFDETSIActiveProperty.getInitial());
			}
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
