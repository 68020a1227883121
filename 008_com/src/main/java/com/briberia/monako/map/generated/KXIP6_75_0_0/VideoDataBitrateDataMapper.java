/*
 * Fills a BitrateData entity, reading the packet count and the time value directly from a raw
 * buffer instead of through separate property mappers. The constructor marks bitratePackets and
 * bitrateTime as optimized, and addEntityPropertyMapper then drops any mapper registered for those
 * two properties. mapFifo decodes both values and calls adjustBitrate. map only stamps the time,
 * and reset restores both fields to their model initial values.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

public final class VideoDataBitrateDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(VideoDataBitrateDataMapper.class);

    public VideoDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataBitrateDataMapper.class.getName()
                    + " with OID=" + theOID);
        // Any property registered here is one that addEntityPropertyMapper will later refuse to
        // delegate, because mapFifo writes it.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Only the timestamp changes here; the counters are written by mapFifo.
        BitrateData newdata = (BitrateData) data;
        newdata.setTimestamp(timestamp);
    }


    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        BitrateData newdata = (BitrateData) data;
        // order() changes the buffer's own byte order, so later readers of the same buffer also
        // see little-endian.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // packet count is 24 bits at offset 1, elapsed time follows at offset 5
        newdata.setBitratePackets(aReadBuffer.getInt(1) & 0xFFFFFF);
        // getLong reads bytes 5 to 12, so the buffer needs at least 13 bytes or an
        // IndexOutOfBoundsException is thrown. Absolute gets leave the position unchanged.
        newdata.setBitrateTime(aReadBuffer.getLong(5));
        // Called after both setters, so it works on the packet count and time from this buffer.
        newdata.adjustBitrate();
        
    }

    public void reset(long timestamp) throws DataException {
        // The superclass reset runs first, and the initial values below are applied on top of it.
        super.reset(timestamp);
        BitrateData newdata = (BitrateData) data;

        ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        // A model without this property leaves the field as super.reset left it. If the property
        // is present, it must be a ProbingProperty, or the cast above fails.
        if (bitratePacketsProperty != null) {
            newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        }

        ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        if (bitrateTimeProperty != null) {
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        }
    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for optimized properties are discarded, so nothing but mapFifo writes those
        // fields.
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // property is optimised, the input will be read from the Buffer directly
        } else {
            // property is NOT optimised, delegate to superclass
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
