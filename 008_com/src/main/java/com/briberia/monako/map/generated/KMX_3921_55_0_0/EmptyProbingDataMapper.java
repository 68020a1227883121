/*
 * Maps an entity that has no probed fields: each poll only stamps the entity data with the
 * timestamp, and the buffer is never read. Construction logs the index and OID at debug level, and
 * reset defers to the base class. A property mapper is passed to the base class only when its
 * property id is not marked optimized, which keeps optimized properties out of the mapping pass.
 */
package com.briberia.monako.map.generated.KMX_3921_55_0_0;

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

public final class EmptyProbingDataMapper
extends com.briberia.monako.map.AbstractEntityMapper
{
    private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(EmptyProbingDataMapper.class);

    public EmptyProbingDataMapper(final String theOID, final com.briberia.monako.sam.Entity aEntity, int aIndex, final com.briberia.monako.data.entity.EntityData aValue) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }
	}

    /**
     * @param: aReadBuffer - ByteBuffer with monitoring data for this device.
     */
    protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
    {
        // The bound data must be an EmptyProbingData; any other type makes this cast throw
        // ClassCastException.
        EmptyProbingData newdata = (EmptyProbingData)data;

        newdata.setTimestamp(timestamp);
    }

    public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException
    {
        super.reset(timestamp);

        EmptyProbingData newdata = (EmptyProbingData)data;
        
    }

	/**
	 * Mappers for properties registered as optimized are not added to the list of mappers.
	 * This improves speed while processing the data being mapped.
	 */
	public void addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException
	{
		// Optimized ids are recorded through addOptimizedProperty, and this class registers none.
		// Any mapper passes through here unless the base class has marked its id.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
