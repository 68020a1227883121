package com.briberia.monako.map.generated.KXFR7_EXP_32_1_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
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
 * {com.briberia.monako.data.entity.CardUpdateStateData}.
 */

public final class CardUpdateStateDataMapper extends AbstractEntityMapper
{

    /**
     * The logger is shared by all instances; debug output is built only when debug logging is
     * enabled.
     */
    private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);    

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

    public CardUpdateStateDataMapper(String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index "+aIndex+"; created mapper "+CardUpdateStateDataMapper.class.getName() + " with OID="+theOID);
        }

        // these properties are mapped directly by this mapper, so their own property mappers are skipped

        addOptimizedProperty( aEntity.getProperty("firstUpdateStatus") );
        // These must be registered before any property mapper is added, because
        // addEntityPropertyMapper checks the optimized set at the moment it is called.
        addOptimizedProperty( aEntity.getProperty("secondUpdateStatus") );

    }

    /**
     * Reads the update status values at this mapper's index into the entity data.
     * 
     * @param aReadBuffer The receive/read buffer.
     * @param timestamp The timestamp of the data.
     * @throws DataException if the entity data could not be updated.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The cast throws ClassCastException unless the entity data is a CardUpdateStateData.
        final CardUpdateStateData newdata = (CardUpdateStateData) data;

        newdata.setTimestamp(timestamp);
        // The absolute getShort leaves the buffer position unchanged and uses the buffer's byte
        // order. It needs index+4 <= limit, or it throws IndexOutOfBoundsException. For example,
        // index 10 reads bytes 10-11 and 12-13.
        newdata.setFirstUpdateStatus( aReadBuffer.getShort(index) );
        newdata.setSecondUpdateStatus( aReadBuffer.getShort(index+2) );
    }

    /**
     * Resets via the parent, then sets the directly mapped properties to the initial values
     * configured in the entity's properties.
     */
    @Override
    public void reset(final long timestamp) throws DataException {

    	// The parent resets first, so the initial values below are the last ones written.
    	super.reset(timestamp);

        final CardUpdateStateData newdata = (CardUpdateStateData) data;

        // A property missing from the entity gives null and is skipped. A property that is not a
        // ProbingProperty makes the cast throw.
        ProbingProperty firstUpdateStatusProperty = (ProbingProperty)  getEntity().getProperty( "firstUpdateStatus" );
        if ( firstUpdateStatusProperty!=null )
        {
            // The cast keeps only the low 16 bits of an integral initial value, so 65535 becomes
            // -1.
            newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial() );
        }

        ProbingProperty secondUpdateStatusProperty = (ProbingProperty)  getEntity().getProperty( "secondUpdateStatus" );
        if ( secondUpdateStatusProperty!=null )
        {
            newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial() );
        }

    }

    /**
     * Adds the property mapper unless its property is mapped directly by this mapper.
     */
    @Override
    public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Mappers for optimized properties are dropped without error, since map() writes those
        // fields itself.
        if ( ! isOptimizedProperty( aPropertyMapper.getModelProperty().getId()) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
