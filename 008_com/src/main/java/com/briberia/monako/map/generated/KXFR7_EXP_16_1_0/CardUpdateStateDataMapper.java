/*
 * Decodes two 16-bit status values from the read buffer into a CardUpdateStateData record and sets
 * them back to their model defaults on reset. The constructor registers both properties as
 * optimized, so addEntityPropertyMapper drops any generic property mapper for them and map is the
 * only place they are read. Both map and reset cast the inherited data object to
 * CardUpdateStateData, so the mapper must be built with a value of that type.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

public final class CardUpdateStateDataMapper
    extends AbstractEntityMapper
{
    /**
     * Shared by all instances and used only for the debug message at construction.
     */
    private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

    public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + 
                CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering firstUpdateStatus as optimized makes the hand-written read in map take the
        // place of a generic property mapper for it.
        addOptimizedProperty(
            aEntity.getProperty("firstUpdateStatus"));

        // Optimize this property
        addOptimizedProperty(
            aEntity.getProperty("secondUpdateStatus"));

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        final CardUpdateStateData newdata = (CardUpdateStateData) data;
        newdata.setTimestamp(timestamp);

        // Map mandatory property
        newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));

        // Map mandatory property
        newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index + 2));

    }

    public void reset(long timestamp)
        throws DataException
    {
        // Reset nested entity mappers
        super.reset(timestamp);

        CardUpdateStateData newdata = (CardUpdateStateData) data;

        // Reset property firstUpdateStatus
        ProbingProperty firstUpdateStatusProperty = 
            (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
        // The null check lets the entity model leave this property out, in which case the field
        // keeps its current value.
        if (firstUpdateStatusProperty != null) {
            newdata.setFirstUpdateStatus(
                (short) firstUpdateStatusProperty.getInitial());
        }// Reset property secondUpdateStatus
        ProbingProperty secondUpdateStatusProperty = 
            (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
        if (secondUpdateStatusProperty != null) {
            newdata.setSecondUpdateStatus(
                (short) secondUpdateStatusProperty.getInitial());
        }
    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Only add if it isn't optimized already
        if (!isOptimizedProperty(
            aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
