package com.briberia.monako.map.generated.KXFR1_20_0_0;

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
 *
 * Mapper for CardUpdateStateData.
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);


    /**
     * Constructor.
     *
     * @param theOID   object identifier in snmp format as string
     * @param aEntity  static model Entity information for this mapper
     * @param aIndex   resolved index into snmp byte array
     * @param aValue   destination value
     */
    public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
        }

        // These two fields are read straight from the buffer in map, and addEntityPropertyMapper
        // drops mappers with the same ids so they are not mapped twice.
        addOptimizedProperty( aEntity.getProperty( "firstUpdateStatus" ));
        addOptimizedProperty( aEntity.getProperty( "secondUpdateStatus" ));


    }

    /**
     * Maps the contents of the byte buffer starting at the given index. The mapper must maintain its own internal index.
     *
     * @param aReadBuffer the buffer to read from
     * @param timestamp   the debug timestamp
     * @throws DataException if destination data point could not be set with source data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // data must be a CardUpdateStateData, or the cast throws ClassCastException.
        CardUpdateStateData newdata = (CardUpdateStateData)data;

        newdata.setTimestamp( timestamp );

        // Absolute reads of two shorts cover bytes index to index+3 in the buffer's byte order and
        // leave its position unchanged. A buffer shorter than index+4 throws
        // IndexOutOfBoundsException.
        newdata.setFirstUpdateStatus((short) aReadBuffer.getShort(index));
        newdata.setSecondUpdateStatus((short) aReadBuffer.getShort(index+2));

    }


    /**
     * Reset all PropertyMappers created for this CardUpdateStateDataMapper.
     *
     * @param timestamp the debug timestamp to store as last update
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {

        // The base reset runs first, so the model's initial values below overwrite whatever it
        // set.
        super.reset(timestamp);

        CardUpdateStateData newdata = (CardUpdateStateData)data;

        // A property missing from the model leaves its field as the base reset left it. Narrowing
        // to short keeps the low 16 bits, so an initial 70000 becomes 4464.
        ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");

        if(firstUpdateStatusProperty != null){
            newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
        }

        ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");

        if(secondUpdateStatusProperty != null){
            newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
        }

    }

    /**
     * Optimized ids are skipped because map already fills them.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
         if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
             super.addEntityPropertyMapper(aPropertyMapper);
         }
    }


}
