/*
 * Fills BitrateData for teletext: map stamps the time, while mapFifo decodes a packet count and a
 * time value from a little-endian buffer. The constructor marks bitratePackets and bitrateTime as
 * optimized, so addEntityPropertyMapper rejects per-property mappers for them and mapFifo writes
 * them directly. reset restores both fields to their model initials.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class TeletextDataBitrateDataMapper
    extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(TeletextDataBitrateDataMapper.class);

    public TeletextDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if(log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + TeletextDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        // Registering these two is what makes addEntityPropertyMapper drop their mappers later.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        BitrateData newdata = (BitrateData) this.data;
        newdata.setTimestamp(timestamp);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        BitrateData newdata = (BitrateData) this.data;
        // order() changes the buffer itself, so later reads of this buffer also use little-endian
        // order.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // This absolute read covers bytes 1 to 4 and does not move the position; the mask keeps
        // bytes 1 to 3. For example, bytes 10 20 30 40 read as 0x40302010 and are stored as
        // 0x302010.
        newdata.setBitratePackets(aReadBuffer.getInt(1) & 0x00FFFFFF);
        // This absolute read covers bytes 5 to 12, so a buffer whose limit is below 13 throws
        // IndexOutOfBoundsException.
        newdata.setBitrateTime(aReadBuffer.getLong(5));
        newdata.adjustBitrate();
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        BitrateData newdata = (BitrateData) this.data;
        ProbingProperty bitratePacketsProperty = (ProbingProperty) this.getEntity().getProperty("bitratePackets");
        // If the property is missing, the current value is kept; a property of another type fails
        // the ProbingProperty cast.
        if(bitratePacketsProperty != null) {
            newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        }
        ProbingProperty bitrateTimeProperty = (ProbingProperty) this.getEntity().getProperty("bitrateTime");
        if(bitrateTimeProperty != null) {
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Mappers whose property id is registered as optimized are dropped without error.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }

}
