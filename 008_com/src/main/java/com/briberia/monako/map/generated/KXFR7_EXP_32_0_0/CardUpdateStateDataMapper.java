/*
 * Decodes a card update state entity: two 16-bit statuses are read from the buffer into a
 * CardUpdateStateData. The constructor registers both status ids as optimized. Because of that,
 * addEntityPropertyMapper skips generic mappers for them and map is what sets them on each read.
 * reset restores each status to its probing property's initial value after the base reset.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_32_0_0;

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

public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

   /** 
    * Logger for this class
    */
    private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

    /**
     * Creates the mapper for the given entity
     * @param theOID    for the given entity
     * @param entity    for the given entity
     * @param index    the index where the entity starts
     * @param value    the entity value
     * @throws DataException if the mapper cannot be created
     */
    public CardUpdateStateDataMapper(String theOID, Entity entity, int index, EntityData value) throws DataException {
        super(theOID, entity, index, value);

        // The check avoids building the debug string unless debug logging is enabled.
        if (log.isDebugEnabled()) {
            log.debug("At index " + index + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);            
        }

        // Registering both ids here is what makes addEntityPropertyMapper ignore mappers for them.
        this.addOptimizedProperty(entity.getProperty("firstUpdateStatus"));
        this.addOptimizedProperty(entity.getProperty("secondUpdateStatus"));
    }

    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final CardUpdateStateData newdata = (CardUpdateStateData) data;
        newdata.setTimestamp(timestamp);


        // Absolute reads in the buffer's byte order that do not move its position. With index 10,
        // the statuses come from bytes 10-11 and 12-13, so four bytes from index are needed.
        newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));
        newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index + 2));
    }
    
    @Override
    public void reset(final long timestamp) throws DataException {
        // The base reset must come first, or it could overwrite the initial values applied below.
        super.reset(timestamp);
        final CardUpdateStateData newdata = (CardUpdateStateData) data;

        // A null lookup leaves that status as super.reset set it; a property that is not a
        // ProbingProperty throws ClassCastException at this cast.
        final ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
        if (firstUpdateStatusProperty != null) {
            newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial());
        }
        final ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
        if (secondUpdateStatusProperty != null) {
            newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial());
        }
}

    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper propertyMapper) throws DataMapperException{
        // Skips mappers for optimized ids, because map already decodes them; the rest are passed
        // to the superclass.
        if(!isOptimizedProperty(propertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(propertyMapper);
    }

}
