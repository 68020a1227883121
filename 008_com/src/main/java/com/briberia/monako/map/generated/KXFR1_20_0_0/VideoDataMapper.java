/*
 * Maps a VideoData entity that has no fields of its own to decode. map only stamps the data with
 * the read timestamp, and reset hands everything to the superclass. Child property mappers are
 * registered through the superclass unless their id is marked optimized.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

public final class VideoDataMapper extends AbstractEntityMapper
{

  private static Log log = LogFactory.getLog( VideoDataMapper.class );
  
  
	public VideoDataMapper( final String theOID, final Entity aEntity,
			final int aIndex, final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		
		
		if(log.isDebugEnabled())
		{
			log.debug("At index " + aIndex +"; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
		}
		
		
	}
	
	
	
	
	/**
	 * The buffer is not read; the timestamp is the only value set, and the cast throws if data is
	 * not a VideoData.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		VideoData newdata  = (VideoData) data;		
				
		newdata.setTimestamp(timestamp);		
	}

	/**
	 * Reset is left to the superclass, as this class decodes no fields that would need restoring.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		VideoData newdata  = (VideoData) data;
		
	}
	
	
	/**
	 * Ids marked optimized are skipped; this class registers none itself through
	 * addOptimizedProperty.
	 */
	@Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
                if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
                        super.addEntityPropertyMapper(aPropertyMapper);
                }
    }
                	
}
