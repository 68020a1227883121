package com.briberia.monako.map.generated.KXFR7_EXP_32_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps the raw data of a read buffer onto the entity data
 * {com.briberia.monako.data.entity.SerialNumberData}.
 */

public final class SerialNumberDataMapper extends AbstractEntityMapper
{

    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);    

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

    public SerialNumberDataMapper(String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index "+aIndex+"; created mapper "+SerialNumberDataMapper.class.getName()+" with OID="+theOID);
        }

        addOptimizedProperty( aEntity.getProperty("part1") );
        addOptimizedProperty( aEntity.getProperty("part2") );
        addOptimizedProperty( aEntity.getProperty("part3") );
        // All four parts are filled by map(), so none of their property mappers are added.
        addOptimizedProperty( aEntity.getProperty("part4") );

    }

    /**
     * Reads the four serial number parts at this mapper's index into the entity data.
     *
     * @param aReadBuffer The receive/read buffer.
     * @param timestamp The timestamp of the data.
     *
     * @throws DataException if the entity data could not be updated.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The cast throws ClassCastException unless the entity data is a SerialNumberData.
        final SerialNumberData newdata = (SerialNumberData) data;

        newdata.setTimestamp(timestamp);
        // The four parts are consecutive shorts and need 8 bytes from index (index+8 <= limit).
        // For example, index 0 reads bytes 0-1, 2-3, 4-5 and 6-7.
        newdata.setPart1( aReadBuffer.getShort(index) );
        newdata.setPart2( aReadBuffer.getShort(index+2) );
        newdata.setPart3( aReadBuffer.getShort(index+4) );
        // The absolute reads leave the buffer position unchanged, so mappers sharing the buffer do
        // not disturb each other.
        newdata.setPart4( aReadBuffer.getShort(index+6) );
    }

    /**
     * Resets via the parent, then sets the directly mapped properties to the initial values
     * configured in the entity's properties.
     */
    @Override
    public void reset(final long timestamp) throws DataException {

    	// The parent resets first, so the initial values below override whatever it set.
    	super.reset(timestamp);

        final SerialNumberData newdata = (SerialNumberData) data;

        // A property missing from the entity gives null and that part keeps the value left by the
        // parent reset.
        ProbingProperty part1Property = (ProbingProperty)  getEntity().getProperty( "part1" );
        if ( part1Property!=null )
        {
            // The cast keeps only the low 16 bits of an integral initial value, so 65536 becomes
            // 0.
            newdata.setPart1((short) part1Property.getInitial() );
        }

        ProbingProperty part2Property = (ProbingProperty)  getEntity().getProperty( "part2" );
        if ( part2Property!=null )
        {
            newdata.setPart2((short) part2Property.getInitial() );
        }

        ProbingProperty part3Property = (ProbingProperty)  getEntity().getProperty( "part3" );
        if ( part3Property!=null )
        {
            newdata.setPart3((short) part3Property.getInitial() );
        }

        ProbingProperty part4Property = (ProbingProperty)  getEntity().getProperty( "part4" );
        if ( part4Property!=null )
        {
            newdata.setPart4((short) part4Property.getInitial() );
        }
    }

    /**
     * Adds the property mapper unless its property is mapped directly by this mapper.
     */
    @Override
    public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized parts are skipped without error, because map() already writes them.
        if ( ! isOptimizedProperty( aPropertyMapper.getModelProperty().getId()) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
