/*
 * Converts one unsigned 16-bit word at the record start into the "sum" field of a MacroBlockData
 * entity, scaled by 10/1024. "sum" is registered as optimized, so map() owns it and
 * addEntityPropertyMapper() filters out its generic mapper. reset() applies the same scaling to
 * the property's initial value.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.MacroBlockData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataMacroBlockDataMapper extends AbstractEntityMapper
{
	private static Log log=LogFactory.getLog(VideoDataMacroBlockDataMapper.class);

	public VideoDataMacroBlockDataMapper(final String theOID,final Entity aEntity,final int aIndex,final EntityData aValue)
		throws DataException
	{
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper " + VideoDataMacroBlockDataMapper.class.getName() + " with OID="+theOID);
		}
		addOptimizedProperty(aEntity.getProperty("sum"));			
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		MacroBlockData newdata=(MacroBlockData)data;
		newdata.setTimestamp(timestamp);
		// The short is masked to 0..65535, multiplied by 10 and divided by 1024 in double, then
		// truncated toward zero by the short cast: 1024 gives 10, 1500 gives 14, and 65535 gives
		// 639.
		newdata.setSum((short)(((aReadBuffer.getShort(index+0) & 0xffff)*10.0D)/1024.0D));
	}

	public void reset(final long timestamp)
	throws DataException
	{
		super.reset(timestamp);

		final MacroBlockData newdata=(MacroBlockData)data;

		final ProbingProperty sumProperty=(ProbingProperty)getEntity().getProperty("sum");
		if (sumProperty!=null)
		{
			// The initial value is treated as a raw reading and scaled like the buffer word, so an
			// initial value of 2048 stores 20.
			newdata.setSum((short)(((sumProperty.getInitial())*10.0D)/1024.0D));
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
