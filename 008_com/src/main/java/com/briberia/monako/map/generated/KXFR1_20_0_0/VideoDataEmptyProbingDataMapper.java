/*
 * Maps an entity that has no decoded content. map only stamps the EmptyProbingData with the
 * timestamp, and reset defers to the base class. The constructor registers no optimized
 * properties, so addEntityPropertyMapper passes a mapper on unless the base class has marked its
 * property as optimized.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataEmptyProbingDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(VideoDataEmptyProbingDataMapper.class);

    private byte[] SourceIdText = new byte[15];

    public VideoDataEmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {

        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataEmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * Only the timestamp changes: no bytes are read from the buffer and parse is not called.
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        EmptyProbingData newdata = (EmptyProbingData) this.data;

        newdata.setTimestamp(timestamp);

    }

    /**
     * Adds nothing beyond the base reset.
     */
    @Override
	public void reset(long timestamp) throws DataException 
    {
		super.reset(timestamp);
		
		EmptyProbingData newdata = (EmptyProbingData) this.data;


	}

	/**
	 * Same filter as the other mappers, but this constructor adds no optimized properties of its
	 * own.
	 */
	@Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
