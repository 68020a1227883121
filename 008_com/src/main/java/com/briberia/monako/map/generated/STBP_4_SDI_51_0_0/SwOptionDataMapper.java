package com.briberia.monako.map.generated.STBP_4_SDI_51_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwOptionData;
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
 * Generated class for entity 'swOption' and device type
 * 'STBP_4_SDI_51_0_0'.
 * </p>
 */
public final class SwOptionDataMapper extends AbstractEntityMapper {

    /**
     * One logger is shared by all instances of this mapper.
     */
    private static Log log = LogFactory.getLog(SwOptionDataMapper.class);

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
    public SwOptionDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the message string when debug output is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SwOptionDataMapper.class.getName() + " with OID="
                    + theOID);
        }
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The data passed to the constructor must be a SwOptionData, or this cast throws
        // ClassCastException. No bytes are read from the buffer; only the timestamp changes.
        SwOptionData newdata = (SwOptionData) data;

        newdata.setTimestamp(timestamp);
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        // This entity adds no defaults of its own, so nothing beyond the base reset is applied.
        super.reset(timestamp);

        SwOptionData newdata = (SwOptionData) data;

    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // No optimized properties are registered for this entity, so every mapper is passed on to
        // the parent.
        if (!(this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
