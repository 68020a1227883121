package com.briberia.monako.map.generated.KXFR4_48_0_0;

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
 * This class is GENERATED - changes will be overridden!
 *
 * Mapper class for entity CardUpdateStateData
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

    /** Logger */
    private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

    /**
     * Creates an instance of this class
     *
     * @param theOID the OID for this entity
     * @param aEntity The model data for this entity
     * @param aIndex the index
     * @param aValue the value for this entity
     * @throws DataException if data cannot get instantiated
     */
    public CardUpdateStateDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Both fields are decoded directly in map; registering them as optimized makes
        // addEntityPropertyMapper drop their generic mappers, so neither is decoded twice.
        addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
        addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
    }

    /**
     * Maps data to CardUpdateStateData
     *
     * @param aReadBuffer the read buffer
     * @param timestamp the timestamp
     * @throws DataException if mapping fails
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        CardUpdateStateData newdata = (CardUpdateStateData) data;
        newdata.setTimestamp(timestamp);
        // Absolute reads leave the buffer position unchanged. The entity spans four bytes from
        // index: firstUpdateStatus at index, secondUpdateStatus at index + 2 (index 10 gives bytes
        // 10–11 and 12–13). A buffer shorter than index + 4 throws IndexOutOfBoundsException.
        newdata.setSecondUpdateStatus((short) aReadBuffer.getShort(index + 2));
        newdata.setFirstUpdateStatus((short) aReadBuffer.getShort(index));
    }

    /**
     * {@inheritDoc}
     */
    @Override()
    public void reset(final long timestamp) throws DataException {

        // The base reset runs first so the model initial values set below are the ones left in the
        // data.
        super.reset(timestamp);
        CardUpdateStateData newdata = (CardUpdateStateData) this.data;

            // A field whose property is absent from the model keeps what super.reset left; a
            // property that is not a ProbingProperty fails the cast with ClassCastException.
            ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
            if (secondUpdateStatusProperty != null) {
                newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial());
            }
            ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
            if (firstUpdateStatusProperty != null) {
                newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial());
            }

    }

    /**
     * {@inheritDoc}
     */
    @Override()
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized properties are skipped because map already writes them.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
