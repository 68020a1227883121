package com.briberia.monako.map.generated.KXAXO_50_0_0;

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
 * Mapper for the data for the direct subproperties ( if any ) of the entity 'serialNumber' which is of model type 'SerialNumber' and  type is 'BasicEntity'.
 * <br>
 * The mapper will map the data according to the supplied values in both the supplied data object and the entity with which it is constructed.
 *
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper
{
    /**
     * The logging instance of this class.
     */
    private static Log log = LogFactory.getLog( SerialNumberDataMapper.class );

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
    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        // The superclass sets up the index, entity and data fields that map() and reset() use, so
        // it runs before anything else here.
        super( theOID, aEntity, aIndex, aValue );
        
        // The guard keeps the message string from being built when debug logging is off.
        if( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex
                       + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID );
        }
        
        // get the ( optimized ) property mappers for all the sub-properties which are simple datums
        addOptimizedProperty( aEntity.getProperty( "part1" ) );
        // Together with part1, these four parts are registered as optimized because map() decodes
        // them straight from the buffer.
        addOptimizedProperty( aEntity.getProperty( "part2" ) );
        addOptimizedProperty( aEntity.getProperty( "part3" ) );
        addOptimizedProperty( aEntity.getProperty( "part4" ) );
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
        // The cast throws ClassCastException unless the data instance is a SerialNumberData.
        SerialNumberData newdata = (SerialNumberData)data;
        newdata.setTimestamp( timestamp );
        // The parts are consecutive 16-bit values at index, index+2, index+4 and index+6, in the
        // buffer's byte order, so the buffer must hold at least index+8 bytes. With big-endian
        // order, bytes 0x01 0x02 give part1 = 258.
        newdata.setPart1( (short)aReadBuffer.getShort( index ) );
        newdata.setPart2( (short)aReadBuffer.getShort( index+2 ) );
        newdata.setPart3( (short)aReadBuffer.getShort( index+4 ) );
        newdata.setPart4( (short)aReadBuffer.getShort( index+6 ) );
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
        super.reset( timestamp );
        SerialNumberData newdata = (SerialNumberData)data;
        // If the entity lacks the property, that part keeps whatever the superclass reset left. A
        // property of a type other than ProbingProperty fails the cast.
        ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty( "part1" );
        if( part1Property != null )
        {
            // Only the low 16 bits of the initial value are kept, so 65535 becomes -1 and 70000
            // becomes 4464.
            newdata.setPart1( (short)part1Property.getInitial() );
        }
        ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty( "part2" );
        if( part2Property != null )
        {
            newdata.setPart2( (short)part2Property.getInitial() );
        }
        ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty( "part3" );
        if( part3Property != null )
        {
            newdata.setPart3( (short)part3Property.getInitial() );
        }
        ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty( "part4" );
        if( part4Property != null )
        {
            newdata.setPart4( (short)part4Property.getInitial() );
        }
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
        // Mappers for the four optimized parts are dropped here, so those parts are set only by
        // map().
        if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
