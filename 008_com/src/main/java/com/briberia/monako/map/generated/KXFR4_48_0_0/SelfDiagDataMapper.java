package com.briberia.monako.map.generated.KXFR4_48_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is GENERATED - changes will be overridden!
 *
 * Mapper class for entity SelfDiagData
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

    /** Logger */
    private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

    /**
     * Creates an instance of this class
     *
     * @param theOID the OID for this entity
     * @param aEntity The model data for this entity
     * @param aIndex the index
     * @param aValue the value for this entity
     * @throws DataException if data cannot get instantiated
     */
    public SelfDiagDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        // This class registers no optimized properties, so map decodes no fields itself.
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    /**
     * Maps data to SelfDiagData
     *
     * @param aReadBuffer the read buffer
     * @param timestamp the timestamp
     * @throws DataException if mapping fails
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        // Only the timestamp is written; no bytes are read from the buffer, so its length and
        // position are never checked here.
        SelfDiagData newdata = (SelfDiagData) data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * {@inheritDoc}
     */
    @Override()
    public void reset(final long timestamp) throws DataException {

        // Only the base reset applies; the cast fails with ClassCastException if data is not
        // SelfDiagData.
        super.reset(timestamp);
        SelfDiagData newdata = (SelfDiagData) this.data;

    }

    /**
     * {@inheritDoc}
     */
    @Override()
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // With nothing registered as optimized by this class, property mappers are passed on to
        // the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
