package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * Mapper for Entity CardUpdateState, which provide mechanism to
 * knows when is due to start mapping data to Model data classes.
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

    /**
     * @param theOID      String representing entity OID
     * @param aEntity     Sentity entity
     * @param aIndex      Byte index to provide current Data from given Index in entity
     * @param aValue      Entity Property Data
     * @throws DataException
     *          DataException thrown during mapper creation
     */
    public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Optimised properties
        addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
        // Both statuses are marked optimised. map() decodes them straight from the buffer, and
        // addEntityPropertyMapper drops any per-property mapper for them.
        addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
    }

    /**
     * This method map Binary data from buffer into Entity Property.
     *
     * @param aReadBuffer
     *          Binary data
     * @param timestamp
     *            timestamp at which the event occured
     * @throws DataException
     *          Thrown when fail to map data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CardUpdateStateData newdata = (CardUpdateStateData) data;
        newdata.setTimestamp(timestamp);

        // Each status is a short read at an absolute offset, in the buffer's byte order: the first
        // at index, the second at index+2. The position does not move. The limit must be at least
        // index+4 (index 6 needs 10 bytes), or getShort throws IndexOutOfBoundsException.
        newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));
        newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index+2));
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first. Then each status takes its property's initial value, narrowed
        // to short.
        super.reset(timestamp);

        CardUpdateStateData newdata = (CardUpdateStateData)data;

        // Initialize firstUpdateStatus
        ProbingProperty firstUpdateStatusProperty = (ProbingProperty) this.getEntity().getProperty("firstUpdateStatus");
        // A status whose property the entity does not define keeps its current value.
        if (firstUpdateStatusProperty != null)
        {
            newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
        }

        // Initialize secondUpdateStatus
        ProbingProperty secondUpdateStatusProperty = (ProbingProperty) this.getEntity().getProperty("secondUpdateStatus");
        if (secondUpdateStatusProperty != null)
        {
            newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for optimised properties are not handed to the base class, since map() already
        // fills those fields.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
