/*
 * Decodes a fixed-layout record in a shared read buffer into a CodecData entity, reading fields at
 * fixed offsets from this mapper's index. The constructor registers the two stream-state
 * properties as optimized. map() writes those properties straight from the buffer, and
 * addEntityPropertyMapper() drops the generic mappers for them so they are not filled twice.
 * reset() restores both from each property's initial value, while the mux modes come from
 * calibration rather than the buffer.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CodecDataMapper extends AbstractEntityMapper
{
	private static Log log=LogFactory.getLog(CodecDataMapper.class);

	public CodecDataMapper(final String theOID,final Entity aEntity,final int aIndex,final EntityData aValue)
		throws DataException
	{
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper " + CodecDataMapper.class.getName() + " with OID="+theOID);
		}
		addOptimizedProperty(aEntity.getProperty("hqStreamState"));			
		addOptimizedProperty(aEntity.getProperty("lqStreamState"));			
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		CodecData newdata=(CodecData)data;
		newdata.setTimestamp(timestamp);
		// Only bit 0 of the 16-bit word at offset 42 is kept, so the state is 0 or 1; a word of
		// 0x0003 gives 1.
		newdata.setHqStreamState((byte)(aReadBuffer.getShort(index+42) & 1));
		newdata.setLqStreamState((byte)(aReadBuffer.getShort(index+70) & 1));
		// Mux modes are taken from calibration once, while the data object is not yet flagged. The
		// flag is set first, so later calls skip this block until something clears it.
		if (!newdata.isRecalibrated())
		{
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration=getCalibration("hqStreamMuxMode");
			newdata.setHqStreamMuxMode(calibration.getValue().intValue());		
			calibration=getCalibration("lqStreamMuxMode");
			newdata.setLqStreamMuxMode(calibration.getValue().intValue());		
		}
	}

	public void reset(final long timestamp)
	throws DataException
	{
		super.reset(timestamp);

		final CodecData newdata=(CodecData)data;

		// The null check skips a property the entity does not define and leaves that field
		// untouched here.
		final ProbingProperty hqStreamStateProperty=(ProbingProperty)getEntity().getProperty("hqStreamState");
		if (hqStreamStateProperty!=null)
		{
			newdata.setHqStreamState((byte)hqStreamStateProperty.getInitial());
		}
		final ProbingProperty lqStreamStateProperty=(ProbingProperty)getEntity().getProperty("lqStreamState");
		if (lqStreamStateProperty!=null)
		{
			newdata.setLqStreamState((byte)lqStreamStateProperty.getInitial());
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
