/*
 * Maps the top-level video entity. It decodes no fields of its own: map only stamps the time on
 * the VideoData object, and reset only runs the inherited reset. The constructor registers no
 * optimized properties, so the addEntityPropertyMapper filter depends only on what the superclass
 * already holds.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/********************************************
 * Generated code for mapper :
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataMapper
 ********************************************/
public final class VideoDataMapper
	extends AbstractEntityMapper

{
	private static Log log = LogFactory.getLog(VideoDataMapper.class);

	// CONSTRUCTOR

	public VideoDataMapper(final String theOID, final Entity aEntity, final int aIndex,
			final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName()
					+ " with OID=" + theOID);
		}
	}
	
	/**
	 * Reads nothing from the buffer. The only effect is the new timestamp on the shared VideoData.
	 */
	protected void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		VideoData newdata = (VideoData) data;
		newdata.setTimestamp (timestamp);
	}
	
	@Override
	public void reset (final long timestamp) throws DataException
	{
		// Nothing is restored beyond the inherited reset, because this entity has no decoded
		// fields of its own.
		super.reset (timestamp);
		VideoData newdata = (VideoData) data;
	}

	/**
	 * Skips child mappers whose property id is registered as optimized, and adds all others
	 * through the superclass.
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	throws DataMapperException
	{
		// test optimized properties list to check if this mapper must be inserted
		// into the list. If this mapper is optimized, then skip the insertion
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
