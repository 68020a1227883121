package com.briberia.monako.map.generated.STBP_4_SDI_51_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Generated class for entity 'emptyProbing' and device type
 * 'STBP_4_SDI_51_0_0'.
 * </p>
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {

    /**
     * One logger is shared by all instances of this mapper.
     */
    private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

    /**
     * <p>
     * Creates a new entity mapper with the specified entity.
     * </p>
     * 
     * @param theOID
     *            - the object identifier, never {@code null}.
     * @param aEntity
     *            - the entity, never {@code null}.
     * @param aIndex
     *            - the index in the status frame this entry must be read from.
     * @param aValue
     *            - {@inherit}
     * @throws DataException
     *             - {@inherit}
     */
    public EmptyProbingDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the message string when debug output is off, since this runs
        // once per mapper created.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The data passed to the constructor must be an EmptyProbingData, or this cast throws
        // ClassCastException. Nothing is read from the buffer; each frame only updates the
        // timestamp.
        EmptyProbingData newdata = (EmptyProbingData) data;

        newdata.setTimestamp(timestamp);
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        // This entity keeps no values of its own, so nothing beyond the base reset is applied.
        super.reset(timestamp);

        EmptyProbingData newdata = (EmptyProbingData) data;

    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // This class registers no optimized properties, so every property mapper reaches the
        // parent. The filter is checked only at the moment a mapper is added.
        if (!(this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
