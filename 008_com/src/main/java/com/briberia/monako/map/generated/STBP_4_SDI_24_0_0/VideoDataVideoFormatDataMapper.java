/*
 * Decodes a video format code from a record and stores it on a VideoFormatData entity as a
 * VideoFormats value. The raw code is translated by name: the optimized "format" property maps the
 * code to a state property, whose name is then looked up in VideoFormats. map() reads the code
 * from the buffer, reset() uses the property's initial value, and addEntityPropertyMapper() keeps
 * the generic mapper for "format" out.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper
{
	private static Log log=LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

	public VideoDataVideoFormatDataMapper(final String theOID,final Entity aEntity,final int aIndex,final EntityData aValue)
		throws DataException
	{
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID="+theOID);
		}
		addOptimizedProperty(aEntity.getProperty("format"));			
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		VideoFormatData newdata=(VideoFormatData)data;
		newdata.setTimestamp(timestamp);
		// Bits 8 to 13 of the 16-bit word are kept, and the mask drops the sign-extended bits, so
		// word 0x2A00 gives code 42 and 0xFF00 gives 63.
		newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)((aReadBuffer.getShort(index+0) >>> 8) & 0x3f)).getName()).getValue());
	}

	public void reset(final long timestamp)
	throws DataException
	{
		super.reset(timestamp);

		final VideoFormatData newdata=(VideoFormatData)data;

		final ProbingProperty formatProperty=(ProbingProperty)getEntity().getProperty("format");
		if (formatProperty!=null)
		{
			// Here the initial value is used as the code directly, without the shift and mask
			// applied to buffer words.
			newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)(formatProperty.getInitial())).getName()).getValue());
		}
	}

	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
	throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
