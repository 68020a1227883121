/*
 * Fills a BitrateData entity from a FIFO record: map only stamps the time, while mapFifo reads the
 * packet count and time fields and asks the entity to recompute its bitrate. The constructor
 * registers both fields as optimized properties, and addEntityPropertyMapper then drops any
 * property mapper with those ids. The two values are therefore written only by mapFifo and reset.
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

public final class DVBDataBitrateDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(DVBDataBitrateDataMapper.class);

    public DVBDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + DVBDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering these ids is what makes addEntityPropertyMapper skip their property mappers.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    /**
     * Sets only the timestamp; the field values come from mapFifo.
     */
    @SuppressWarnings("unused") 
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final BitrateData newdata = (BitrateData)data;
        newdata.setTimestamp(timestamp);

    }

    protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final BitrateData newdata = (BitrateData)data;
        // Switches the buffer itself to little-endian, so the setting stays for any later reads of
        // the same buffer.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Reads at fixed offsets 1 and 5, not relative to index; the mask keeps the low 24 bits,
        // so bytes 10 27 00 05 give 0x002710 = 10000 packets.
        newdata.setBitratePackets(aReadBuffer.getInt(1 + 0x0) & 0xffffff);
        newdata.setBitrateTime(aReadBuffer.getLong(1 + 0x4));
        // Runs after both fields are set, so the bitrate is derived from the new pair.
        newdata.adjustBitrate();
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // Base reset first, then each field returns to its property's initial value; a property
        // the entity lacks leaves that field as it was.
        super.reset(timestamp);
        final BitrateData newdata = (BitrateData)data;
        final ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        if (bitratePacketsProperty != null) {
            newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        }
        final ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        if (bitrateTimeProperty != null) {
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for optimized ids are dropped without an error.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
