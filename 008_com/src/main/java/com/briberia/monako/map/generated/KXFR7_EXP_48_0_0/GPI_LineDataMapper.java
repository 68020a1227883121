package com.briberia.monako.map.generated.KXFR7_EXP_48_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps the raw data of a read buffer onto the entity data
 * {com.briberia.monako.data.entity.GPI_LineData}.
 */

public final class GPI_LineDataMapper extends AbstractEntityMapper
{

    private static Log log = LogFactory.getLog(GPI_LineDataMapper.class);    

    /**
     * Creates a new mapper for this entity.
     * 
     * @param theOID The OID of the related entity.
     * @param aEntity The entity for which to create the mapper.
     * @param aIndex The index in the read buffer at which mapping starts.
     * @param aValue The entity data to fill.
     * 
     * @throws DataException If the creation of the mapper fails.
     */

    public GPI_LineDataMapper(String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            // The message is concatenated only when debug is enabled.
            log.debug("At index " +aIndex + "; created mapper "+GPI_LineDataMapper.class.getName() + " with OID="+theOID);
        }

    }

    /**
     * Updates the timestamp of the entity data; no values are mapped directly.
     *
     * @param aReadBuffer The receive/read buffer.
     * @param timestamp The timestamp of the data.
     *
     * @throws DataException if the entity data could not be updated.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The cast throws ClassCastException unless the entity data is a GPI_LineData.
        final GPI_LineData newdata = (GPI_LineData) data;

        // Nothing is read from the buffer, so its contents and length do not matter here. Only the
        // timestamp changes.
        newdata.setTimestamp(timestamp);
    }

    /**
     * Resets via the parent; there are no directly mapped properties to reset.
     */
    @Override
    public void reset(final long timestamp) throws DataException {

    	// No optimized properties are registered, so the parent reset is the only reset work done.
    	super.reset(timestamp);

        final GPI_LineData newdata = (GPI_LineData) data;

    }

    /**
     * Adds the property mapper unless its property is mapped directly by this mapper.
     */
    @Override
    public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // This mapper registers no optimized properties itself, so a mapper is skipped only if the
        // parent marked its property.
        if ( ! isOptimizedProperty( aPropertyMapper.getModelProperty().getId()) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
