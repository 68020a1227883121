/*
 * Fills a BitrateData entity in two separate paths. map only stamps the entity with the update
 * time. mapFifo decodes a little-endian record for the packet count and elapsed time, then calls
 * adjustBitrate. The constructor registers bitratePackets and bitrateTime as optimized properties,
 * and addEntityPropertyMapper drops any property mapper for which isOptimizedProperty is true.
 * reset restores both fields to the model's initial values after the superclass reset.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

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

/**
 *
 * OID Mapper for BitrateData
 *
 *
**/
public final class VideoDataBitrateDataMapper
    extends AbstractEntityMapper
{

    //////////////////////////////////////////////////////////////////////////
    // Private Members
    //////////////////////////////////////////////////////////////////////////

    private static Log log = LogFactory.getLog(VideoDataBitrateDataMapper.class);

    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////

    public VideoDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex,
        EntityData aValue)
        throws DataException
    {
        // The superclass constructor runs first, so getEntity and the inherited data are set
        // before the properties below are registered.
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids building the concatenated message when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataBitrateDataMapper.class.getName() +
                " with OID=" + theOID);
        }
        // These two registrations are what addEntityPropertyMapper checks through
        // isOptimizedProperty, so they must happen in the constructor, before any property mappers
        // are added.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    /**
     * Only the timestamp is set; aReadBuffer is not read, so the packet count and time stay as
     * they were until mapFifo runs.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        BitrateData newdata = (BitrateData)data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * Reads by absolute index, so the buffer's position is neither used nor advanced; the buffer
     * must hold at least 13 bytes from index 0, or getLong throws IndexOutOfBoundsException.
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        BitrateData newdata = (BitrateData)data;
        // This changes the byte order of the caller's buffer, and the change persists for any
        // later reads of the same buffer.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // packet count is stored in 24 bits starting at offset 1
        newdata.setBitratePackets(aReadBuffer.getInt(1) & 0x00ffffff);
        // The time is the 8 bytes at offsets 5 to 12, read little-endian, so offset 5 is the least
        // significant byte.
        newdata.setBitrateTime(aReadBuffer.getLong(5));
        // Called only after both fields are stored, so it works from the count and time decoded
        // from this same buffer.
        newdata.adjustBitrate();
    }

    /**
     * The superclass reset runs first, so the initial values set below are the last writes and
     * take precedence. A property the entity does not define leaves that field as the superclass
     * reset left it.
     */
    @Override
    public void reset(long timestamp)
        throws DataException
    {
        super.reset(timestamp);
        BitrateData newdata = (BitrateData)data;

        // getProperty's result is cast to ProbingProperty; a property of another type throws
        // ClassCastException here.
        ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
        if (bitratePacketsProperty != null)
        {
            newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        }

        ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
        if (bitrateTimeProperty != null)
        {
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        }
    }

    /**
     * Any mapper whose model property id is registered as optimized is silently skipped; all
     * others are added through the superclass as usual.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
