/*
 * Maps a bitrate entity into the one BitrateData object held in this.data. map only stamps that
 * object with the timestamp. mapFifo decodes the packet count and the elapsed time from fixed
 * buffer positions and then asks the data object to recompute its bitrate. reset first lets the
 * parent clear common data and then restores both values from the model's initial settings. The
 * constructor registers both properties as optimized, so addEntityPropertyMapper drops separate
 * mappers for them and this class is their only writer.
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

public final class AudioDataBitrateDataMapper extends AbstractEntityMapper {

    static private Log log = LogFactory.getLog(AudioDataBitrateDataMapper.class);

    public AudioDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if(log.isDebugEnabled()) log.debug("At index "+ aIndex+"; created mapper "+ AudioDataBitrateDataMapper.class.getName() + " with OID="+theOID);
        
        // compute optional properties which can be handled by the parent implementation.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
        
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Timestamp
        final BitrateData newdata = (BitrateData) this.data;
        newdata.setTimestamp(timestamp);
    }
    
    @Override
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        final BitrateData newdata = (BitrateData) this.data;
        // Switches the buffer itself to little-endian, so the new order stays in place for any
        // later reader of the same buffer; both reads below depend on it.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // This is an absolute read at byte 1, not relative to this.index, and the mask keeps bytes
        // 1 to 3 and drops byte 4; for example, bytes 10 27 00 7F read as 0x7F002710 and mask to
        // 0x2710 = 10000.
        newdata.setBitratePackets ( aReadBuffer.getInt(1) & 0x00ffffff );
        newdata.setBitrateTime    ( aReadBuffer.getLong(5) );
        // Called only after both fields hold the new pair of values.
        newdata.adjustBitrate();
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // reset common data, and then set some default values
        super.reset(timestamp);
        final BitrateData newdata = (BitrateData) this.data;
        final ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        // Each property is optional in the model; when one is missing, its value stays as
        // super.reset left it.
        if(bitratePacketsProperty != null) newdata.setBitratePackets ( bitratePacketsProperty.getInitial() );
        final ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        if(bitrateTimeProperty != null) newdata.setBitrateTime    ( bitrateTimeProperty.getInitial() );
        return;
    }
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // optimized properties are mapped directly by this entity mapper
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
