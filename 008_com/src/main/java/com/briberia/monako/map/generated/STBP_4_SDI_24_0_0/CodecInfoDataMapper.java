/*
 * Fills a CodecInfoData entity from a fixed-layout record by reading six 32-bit counters at
 * offsets from this mapper's index. Three are for the hq stream at offsets 28, 32 and 36, and
 * three are for the lq stream at 56, 60 and 64. All six are registered as optimized in the
 * constructor, written directly by map(), and excluded from the generic property mappers by
 * addEntityPropertyMapper(). reset() restores each one from its property's initial value.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.entity.CodecInfoData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CodecInfoDataMapper extends AbstractEntityMapper
{
	private static Log log=LogFactory.getLog(CodecInfoDataMapper.class);

	public CodecInfoDataMapper(final String theOID,final Entity aEntity,final int aIndex,final EntityData aValue)
		throws DataException
	{
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper " + CodecInfoDataMapper.class.getName() + " with OID="+theOID);
		}
		// Registering these six here is what makes addEntityPropertyMapper() skip them. A property
		// removed from this list would no longer be excluded, while map() would still write it.
		addOptimizedProperty(aEntity.getProperty("hqPerfI"));			
		addOptimizedProperty(aEntity.getProperty("hqPerfP"));			
		addOptimizedProperty(aEntity.getProperty("hqPerfB"));			
		addOptimizedProperty(aEntity.getProperty("lqPerfI"));			
		addOptimizedProperty(aEntity.getProperty("lqPerfP"));			
		addOptimizedProperty(aEntity.getProperty("lqPerfB"));			
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		CodecInfoData newdata=(CodecInfoData)data;
		newdata.setTimestamp(timestamp);
		// Each read is an absolute getInt, so the buffer position does not move. The reads reach
		// up to index+68, which must lie within the buffer's limit, or ByteBuffer throws
		// IndexOutOfBoundsException.
		newdata.setHqPerfI(aReadBuffer.getInt(index+28) & 0xffffffff);
		newdata.setHqPerfP(aReadBuffer.getInt(index+32) & 0xffffffff);
		newdata.setHqPerfB(aReadBuffer.getInt(index+36) & 0xffffffff);
		newdata.setLqPerfI(aReadBuffer.getInt(index+56) & 0xffffffff);
		newdata.setLqPerfP(aReadBuffer.getInt(index+60) & 0xffffffff);
		newdata.setLqPerfB(aReadBuffer.getInt(index+64) & 0xffffffff);
	}

	public void reset(final long timestamp)
	throws DataException
	{
		super.reset(timestamp);

		final CodecInfoData newdata=(CodecInfoData)data;

		// Each property lookup is checked for null. If the entity model lacks one of these
		// properties, that field stays as it was after super.reset().
		final ProbingProperty hqPerfIProperty=(ProbingProperty)getEntity().getProperty("hqPerfI");
		if (hqPerfIProperty!=null)
		{
			newdata.setHqPerfI(hqPerfIProperty.getInitial());
		}
		final ProbingProperty hqPerfPProperty=(ProbingProperty)getEntity().getProperty("hqPerfP");
		if (hqPerfPProperty!=null)
		{
			newdata.setHqPerfP(hqPerfPProperty.getInitial());
		}
		final ProbingProperty hqPerfBProperty=(ProbingProperty)getEntity().getProperty("hqPerfB");
		if (hqPerfBProperty!=null)
		{
			newdata.setHqPerfB(hqPerfBProperty.getInitial());
		}
		final ProbingProperty lqPerfIProperty=(ProbingProperty)getEntity().getProperty("lqPerfI");
		if (lqPerfIProperty!=null)
		{
			newdata.setLqPerfI(lqPerfIProperty.getInitial());
		}
		final ProbingProperty lqPerfPProperty=(ProbingProperty)getEntity().getProperty("lqPerfP");
		if (lqPerfPProperty!=null)
		{
			newdata.setLqPerfP(lqPerfPProperty.getInitial());
		}
		final ProbingProperty lqPerfBProperty=(ProbingProperty)getEntity().getProperty("lqPerfB");
		if (lqPerfBProperty!=null)
		{
			newdata.setLqPerfB(lqPerfBProperty.getInitial());
		}
	}

	/**
	 * Generic mappers are added only for properties not registered as optimized, since map()
	 * already sets those six fields from the buffer.
	 */
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
	throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
