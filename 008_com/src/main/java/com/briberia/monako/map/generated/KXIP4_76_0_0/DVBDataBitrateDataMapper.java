/*
 * Fills a BitrateData object from the bitrate entity's record. The constructor marks
 * bitratePackets and bitrateTime as optimized properties, so addEntityPropertyMapper drops the
 * per-property mappers for them. mapFifo then writes both fields straight from the buffer and asks
 * the data object to adjust its bitrate. map only stamps the time, and reset puts both fields back
 * to their model initial values after the base reset.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DVBDataBitrateDataMapper extends AbstractEntityMapper
{
    /**
     * The logger.
     */
    private static Log log = LogFactory.getLog(DVBDataBitrateDataMapper.class);

    /**
     * Creates a new instance.
     * 
     * @param theOID
     *            the OID of the model attribute to map for; if null or empty,
     *            one will be generated for it
     * @param aEntity
     *            the entity to read from
     * @param aIndex
     *            the index in the data from which to read from
     * @param aValue
     *            the entity data property to map to
     */
    public DVBDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex,
            EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper "
                    + DVBDataBitrateDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
        
        // Optimise property handling
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        // addEntityPropertyMapper checks these registered ids, and reset looks up the same two
        // names, so a rename has to be made in all of them.
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    /**
     * {@inheritDoc}
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Only the timestamp is refreshed here; the two bitrate fields change only in mapFifo and
        // reset.
        BitrateData newdata = (BitrateData) data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * {@inheritDoc}
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        BitrateData newdata = (BitrateData) data;
        // The byte order is state of the buffer itself, so every later multi-byte read on this
        // buffer is little-endian until someone changes it again.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // This read uses absolute position 1, not the mapper index, and keeps the low 24 bits;
        // bytes 10 20 30 40 give the little-endian int 0x40302010, which is stored as 0x302010.
        newdata.setBitratePackets(
                aReadBuffer.getInt(1) & 0x00ffffff);
        // bitrateTime is the 8 bytes at positions 5 to 12, so the buffer must hold at least 13
        // bytes or the read throws IndexOutOfBoundsException.
        newdata.setBitrateTime(
                aReadBuffer.getLong(5));
        // This runs after both setters so that it sees the values just read.
        newdata.adjustBitrate();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        BitrateData newdata = (BitrateData) data;
        
            // If the entity has no such property, the field is left unchanged; if the property is
            // not a ProbingProperty, the cast throws ClassCastException.
            ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity()
                .getProperty("bitratePackets");
        if (bitratePacketsProperty != null)
        {
            newdata.setBitratePackets(
                    bitratePacketsProperty.getInitial());
        }
        
        
            ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity()
                .getProperty("bitrateTime");
        if (bitrateTimeProperty != null)
        {
            newdata.setBitrateTime(
                    bitrateTimeProperty.getInitial());
        }
        
        
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Mappers for optimized ids are dropped because mapFifo already fills those fields; every
        // other mapper goes to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
