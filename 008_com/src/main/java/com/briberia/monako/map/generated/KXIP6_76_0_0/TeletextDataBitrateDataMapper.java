/*
 * Maps teletext bitrate records onto a BitrateData object. The constructor marks bitratePackets
 * and bitrateTime as optimized, and addEntityPropertyMapper then turns away per-property mappers
 * for them, because mapFifo writes both fields directly. map only updates the timestamp, and reset
 * restores both fields to their model initial values.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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

public final class TeletextDataBitrateDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(TeletextDataBitrateDataMapper.class);

    public TeletextDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + TeletextDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    @Override
    protected void map(ByteBuffer buffer, long ts) throws DataException {
        BitrateData newdata = ((BitrateData)data);
        newdata.setTimestamp(ts);
    }

    @Override
    protected void mapFifo(ByteBuffer buffer, long ts) throws DataException {
        BitrateData newdata = ((BitrateData)data);
        // Little-endian record: 24-bit packet count at offset 1, 64-bit time at offset 5
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // This absolute read of bytes 1 to 4 keeps only the low three bytes: bytes 10 27 00 FF
        // give 0xFF002710, which the mask cuts to 0x2710, or 10000. The buffer needs at least 13
        // bytes for the getLong below.
        newdata.setBitratePackets(buffer.getInt(1) & 0x00ffffff);
        newdata.setBitrateTime(buffer.getLong(5));
        // Runs after both setters, so it sees the new packet count and time together.
        newdata.adjustBitrate();
    }

    @Override
    public void reset(long ts) throws DataException {
        // The parent reset runs first, so the property initial values below are applied last.
        super.reset(ts);
        BitrateData newdata = ((BitrateData)data);
        final ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
        if (bitratePacketsProperty != null)
            newdata.setBitratePackets (bitratePacketsProperty.getInitial());
        final ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
        if (bitrateTimeProperty != null)
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Skips mappers for the two optimized properties, which mapFifo already fills.
        if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper (aPropertyMapper);
    }
}
