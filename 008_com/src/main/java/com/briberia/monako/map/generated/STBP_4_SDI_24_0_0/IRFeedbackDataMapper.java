/*
 * Decodes a single sequence number from a record into an IRFeedbackData entity. The constructor
 * registers "sequence" as optimized, and map() writes it straight from the buffer.
 * addEntityPropertyMapper() keeps the generic mapper for it out, and reset() restores it from the
 * property's initial value.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.IRFeedbackData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class IRFeedbackDataMapper extends AbstractEntityMapper
{
	private static Log log=LogFactory.getLog(IRFeedbackDataMapper.class);

	public IRFeedbackDataMapper(final String theOID,final Entity aEntity,final int aIndex,final EntityData aValue)
		throws DataException
	{
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper " + IRFeedbackDataMapper.class.getName() + " with OID="+theOID);
		}
		addOptimizedProperty(aEntity.getProperty("sequence"));			
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
	throws DataException
	{
		IRFeedbackData newdata=(IRFeedbackData)data;
		newdata.setTimestamp(timestamp);
		// A 4-byte int is read at the record start, but only its low 16 bits are kept, so the
		// result is in 0..65535; a read of 0x0001FFFE yields 0xFFFE, 65534.
		newdata.setSequence(aReadBuffer.getInt(index+0) & 0xffff);
	}

	public void reset(final long timestamp)
	throws DataException
	{
		super.reset(timestamp);

		final IRFeedbackData newdata=(IRFeedbackData)data;

		final ProbingProperty sequenceProperty=(ProbingProperty)getEntity().getProperty("sequence");
		// Skipped when the entity defines no "sequence" property, which leaves the field as
		// super.reset() left it.
		if (sequenceProperty!=null)
		{
			newdata.setSequence(sequenceProperty.getInitial());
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
