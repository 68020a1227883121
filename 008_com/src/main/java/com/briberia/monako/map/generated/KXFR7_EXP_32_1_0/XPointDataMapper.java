package com.briberia.monako.map.generated.KXFR7_EXP_32_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractXPointMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps the raw data of a read buffer onto the entity data
 * {com.briberia.monako.data.entity.XPointData}.
 */

public final class XPointDataMapper extends AbstractXPointMapper
{

    private static Log log = LogFactory.getLog(XPointDataMapper.class);    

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

    public XPointDataMapper(String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index "+aIndex+"; created mapper "+XPointDataMapper.class.getName()+" with OID="+theOID);
        }

        addOptimizedProperty( aEntity.getProperty("inputDeviceId") );
        // Both ids are written by map(), so their property mappers are not added.
        addOptimizedProperty( aEntity.getProperty("inputId") );
    }

    /**
     * Reads the input device id and input id bytes at this mapper's index into the entity data.
     *
     * @param aReadBuffer The receive/read buffer.
     * @param timestamp The timestamp of the data.
     *
     * @throws DataException if the entity data could not be updated.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The cast throws ClassCastException unless the entity data is an XPointData.
        final XPointData newdata = (XPointData) data;

        newdata.setTimestamp(timestamp);
        // Each id is a single signed byte, so 0xFF is read as -1. The read needs index+1 < limit.
        newdata.setInputDeviceId( aReadBuffer.get(index) );
        // The input id is the byte right after the device id. The absolute get leaves the buffer
        // position unchanged.
        newdata.setInputId( aReadBuffer.get(index+1) );

    }

    /**
     * Resets via the parent, then sets the directly mapped properties to the initial values
     * configured in the entity's properties.
     */
    @Override
    public void reset(final long timestamp) throws DataException {

    	// The parent resets first, so the initial values below are the last ones written.
    	super.reset(timestamp);

        final XPointData newdata = (XPointData) data;

        // A property missing from the entity gives null and that id is left as the parent reset
        // set it.
        ProbingProperty deviceIdProperty = (ProbingProperty)  getEntity().getProperty( "inputDeviceId" );
        if ( deviceIdProperty!=null )
        {
            newdata.setInputDeviceId( deviceIdProperty.getInitial() );
        }

        ProbingProperty inputIdProperty = (ProbingProperty)  getEntity().getProperty( "inputId" );
        if ( inputIdProperty!=null )
        {
            newdata.setInputId( inputIdProperty.getInitial() );
        }

    }

    /**
     * Adds the property mapper unless its property is mapped directly by this mapper.
     */
    @Override
    public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Mappers for the two optimized ids are dropped without error.
        if ( ! isOptimizedProperty( aPropertyMapper.getModelProperty().getId()) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
