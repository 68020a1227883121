/*
 * Maps the bitrate entity. It registers bitratePackets and bitrateTime as optimized properties,
 * fills them directly from a record in mapFifo, and restores their model initial values in reset.
 * map itself only stamps the entity with the time, so the two values change only through mapFifo
 * or reset. addEntityPropertyMapper drops mappers for optimized properties, so these two fields
 * never get separate property mappers.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DVBDataBitrateDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(DVBDataBitrateDataMapper.class);
    
	public DVBDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard avoids building the message string when debug logging is off.
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + DVBDataBitrateDataMapper.class.getName() + " with OID=" + theOID);

		addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		addOptimizedProperty(aEntity.getProperty("bitrateTime"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		BitrateData newdata = (BitrateData)data;
		
		// Only the timestamp is refreshed here; the bitrate fields are written by mapFifo.
		newdata.setTimestamp( timestamp );
	}

	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		BitrateData newdata = (BitrateData)data;
		
        // set byte order
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

		// The little-endian order set above stays on the buffer after this call. Reads use
		// absolute offsets 1 and 5, not the mapper's index. The int at offset 1 spans bytes 1-4,
		// and the mask keeps bytes 1-3; for example, bytes 10 27 00 FF give 0x002710 = 10000.
		newdata.setBitratePackets( (aReadBuffer.getInt(1) & 0xffffff) );
		// The 8-byte time follows at offset 5, so the buffer must hold at least 13 bytes or
		// getLong throws IndexOutOfBoundsException.
		newdata.setBitrateTime( (long)aReadBuffer.getLong(5) );
		// Called after both fields are set, so it sees the new packet count and time together.
		newdata.adjustBitrate();
	}

	@Override
	public void reset(long timestamp) throws DataException
	{
		// The base reset runs first; the two optimized fields are then set to their model initial
		// values.
		super.reset(timestamp);
		
		BitrateData newdata = (BitrateData)data;
		// reset bitratePackets
		ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
		// A property missing from the model is skipped, leaving that field as it was.
		if(bitratePacketsProperty != null)
			newdata.setBitratePackets(bitratePacketsProperty.getInitial());
		// reset bitrateTime
		ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
		if(bitrateTimeProperty != null)
			newdata.setBitrateTime(bitrateTimeProperty.getInitial());
	}

	// overridden as optimized properties have their own mechanism
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
	        super.addEntityPropertyMapper(aPropertyMapper);
    }    
    
}
