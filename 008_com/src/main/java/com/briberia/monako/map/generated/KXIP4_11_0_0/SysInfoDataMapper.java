package com.briberia.monako.map.generated.KXIP4_11_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper for SysInfoData. Its property mappers read their values from the parent entity's
 * getters rather than decoding bytes, so this class decodes nothing itself.
 */
public final class SysInfoDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(SysInfoDataMapper.class);

    /**
     * Instantiates a new SysInfoDataMapper
     *
     * @param theOID          The OID for the current entity
     * @param aEntity         The SAM representation of the mapper's entity
     * @param aIndex          The index of the mapper's entity in the list of entities
     * @param aValue          The data container for the mapper's value
     *
     * @throws DataException If DataException occurs when data is accessed
     */

    public SysInfoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard keeps the message string from being built when debug logging is off.
        if (SysInfoDataMapper.log.isDebugEnabled()) {
            SysInfoDataMapper.log.debug("At index " + aIndex + "; created mapper " + SysInfoDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * Map method
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SysInfoData newdata = (SysInfoData) this.data;
        {
            // Only the entity's timestamp is updated here, and aReadBuffer is not consumed. The
            // data must be a SysInfoData or the cast throws ClassCastException.
            newdata.setTimestamp(timestamp);
        }
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SysInfoData newdata = (SysInfoData) this.data;
    }

    /**
     * Adds the property mapper unless its property is optimized.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        {
            // A property mapper whose property id is optimized is dropped without error and never
            // handed to the superclass. Only non-optimized properties end up registered.
            if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
                super.addEntityPropertyMapper(aPropertyMapper);
            }
        }
    }
}
