package com.briberia.monako.map.generated.STBP_4_51_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper whose map step reads nothing from the buffer. It only stamps the entity data with
 * the time of the read.
 */
public final class SwOptionDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(SwOptionDataMapper.class);

    /**
     * Constructor for SwOptionDataMapper.
     */
    public SwOptionDataMapper(String theOID, Entity aEntity, int aIndex, 
        EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + SwOptionDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * Updates the time stamp of the entity data.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // this.data must be a SwOptionData, otherwise the cast throws ClassCastException.
        final SwOptionData newdata = (SwOptionData)this.data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * Resets the mapper.
     * @param timestamp the time stamp at which the reset occur.
     * @throws DataException for data access exception.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        final SwOptionData newdata = (SwOptionData)this.data;
    }

    /**
     * Adds the property mapper unless its property is optimized.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // A property registered as optimized is dropped without error and gets no mapper here, so
        // it is not mapped both by this entity mapper and by a property mapper.
        String propertyID = aPropertyMapper.getModelProperty().getId();
        if (isOptimizedProperty(propertyID))
        {
            //
            // Optimized properties are mapped by this entity mapper itself.
            // Do nothing more
            //
        }
        else
        {
            //
            // A property mapper has not been create for this probing property
            //
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
