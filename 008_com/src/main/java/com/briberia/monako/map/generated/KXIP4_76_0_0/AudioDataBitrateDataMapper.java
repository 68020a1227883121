/*
 * Decodes bitrate readings into the entity's BitrateData. The constructor marks the two bitrate
 * properties as decoded here, and addEntityPropertyMapper then declines per-property mappers for
 * them. mapFifo fills both counters from the buffer and recomputes the bitrate, while map only
 * stamps the time. reset restores the model's initial values on top of the base reset.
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

public final class AudioDataBitrateDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(AudioDataBitrateDataMapper.class);

    public AudioDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + AudioDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Registered in the constructor, before any property mapper is offered, so
        // addEntityPropertyMapper can recognise these two ids and drop their mappers.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        BitrateData newdata = (BitrateData) data;

        // Only the timestamp changes here; the two counters are filled by mapFifo.
        newdata.setTimestamp(timestamp);
    }

    @Override
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        BitrateData newdata = (BitrateData) data;

        // order() changes the buffer itself, so any later reads of this buffer, here or elsewhere,
        // also use little-endian.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Reads at absolute position 1, not relative to index. The mask keeps the low 24 bits of
        // the int in bytes 1 to 4: bytes 10 00 00 7F give 0x7F000010, masked to 16.
        newdata.setBitratePackets((aReadBuffer.getInt(1) & 0x00FFFFFF));
        // The 8-byte time value follows the four packet bytes, so the buffer must hold at least 13
        // bytes or getLong throws IndexOutOfBoundsException.
        newdata.setBitrateTime((aReadBuffer.getLong(5)));

        // Runs after both setters, so the derived bitrate is built from the new pair.
        newdata.adjustBitrate();

    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. Each property found then overwrites its counter with the
        // model's initial value, and a missing property leaves the counter as the base reset left
        // it.
        super.reset(timestamp);

        BitrateData newdata = (BitrateData) data;

        ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        if (bitratePacketsProperty != null) {
            newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        }

        ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        if (bitrateTimeProperty != null) {
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        }

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for ids registered in the constructor are dropped silently, so those values come
        // only from mapFifo and reset.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
