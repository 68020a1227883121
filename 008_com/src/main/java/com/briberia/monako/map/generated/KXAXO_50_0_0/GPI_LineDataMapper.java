package com.briberia.monako.map.generated.KXAXO_50_0_0;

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
 * Mapper for the data for the direct subproperties ( if any ) of the entity 'gPI_Line' which is of model type 'GPI_Line' and  type is 'BasicEntity'.
 * <br>
 * The mapper will map the data according to the supplied values in both the supplied data object and the entity with which it is constructed.
 *
 */
public final class GPI_LineDataMapper extends AbstractEntityMapper
{
    /**
     * The logging instance of this class.
     */
    private static Log log = LogFactory.getLog( GPI_LineDataMapper.class );

    /**
     * Constructs the instance
     * @param theOID
     *                       the OID of the data ( property ) which is mapped by the instance.
     * @param aEntity
     *                       the SAM entity instance holding the models to configure this mapper.
     * @param aValue
     *                       the entity data instance for keeping the mapped data.
     * @param aIndex
     *                       the index of the first bytes of the ( sub-)property in the UPI data for input data.
     * @throws DataException
     *                       in case this mapper encounters some problem.
     */
    public GPI_LineDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        // No addOptimizedProperty calls follow, so this class decodes no sub-property itself and
        // leaves all of them to the property mappers added later.
        super( theOID, aEntity, aIndex, aValue );
        
        // The guard keeps the message string from being built when debug logging is off.
        if( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex
                       + "; created mapper " + GPI_LineDataMapper.class.getName() + " with OID=" + theOID );
        }
    }

    /**
     * Map the values from the supplied buffer in the instance. First the timestamp is set for the entity data instance in which the mapped data is held.
     * @param aReadBuffer
     *                       the buffer with UPI basis data from which the data is to be fetched.
     * @param timestamp
     *                       the timestamp which will become associated with the properties if these are changed compared to their earlier values.
     * @throws DataException
     *                       in case this mapper encounters some problem.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast throws ClassCastException unless the data instance is a GPI_LineData.
        GPI_LineData newdata = (GPI_LineData)data;
        // Nothing is read from the buffer, so its content and length do not matter to this mapper.
        // Only the timestamp changes.
        newdata.setTimestamp( timestamp );
        
    }


    /**
     * Reset the underlying data for this mapper.
     * @param timestamp
     *                       the timestamp value to associate with the data ( values ).
     * @throws DataException
     *                       in case this mapper encounters some problem.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        // Only the superclass reset applies, since this class restores no initial values of its
        // own.
        super.reset( timestamp );
        GPI_LineData newdata = (GPI_LineData)data;
    }

    /**
     * Adds a property mapper to the underlying set of property mappers unless the property is optimized.
     * @param aPropertyMapper
     *                       the property mapper to add.
     * @throws DataMapperException
     *                       in case a problem occurs, e.g. not matchable or an unknown model property.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Because this class registers no optimized properties, this check passes on every mapper
        // whose id isOptimizedProperty does not report.
        if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
