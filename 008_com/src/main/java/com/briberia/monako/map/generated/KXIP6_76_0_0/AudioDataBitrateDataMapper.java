/*
 * Decodes a bitrate entity into its BitrateData object. The constructor marks bitratePackets and
 * bitrateTime as optimized, so addEntityPropertyMapper drops the generic per-property mappers for
 * them and this class fills both fields itself. map only stamps the timestamp. mapFifo reads the
 * two counters at fixed little-endian offsets and then has the data object recompute its bitrate.
 * reset puts both fields back to the model's initial values.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AudioDataBitrateDataMapper extends com.briberia.monako.map.AbstractEntityMapper {
    private static Log log = LogFactory.getLog(AudioDataBitrateDataMapper.class);

    public AudioDataBitrateDataMapper( String theOID, Entity aEntity, int aIndex,
        EntityData aValue ) throws DataException {
        super( theOID, aEntity, aIndex, aValue );
        if( log.isDebugEnabled() ) { log.debug( "At index " + aIndex + "; created mapper " + AudioDataBitrateDataMapper.class.getName() + " with OID=" + theOID ); }
        // These registrations are what isOptimizedProperty checks in addEntityPropertyMapper, so
        // only these two properties are filtered out.
        addOptimizedProperty( aEntity.getProperty( "bitratePackets" ) );
        addOptimizedProperty( aEntity.getProperty( "bitrateTime" ) );
    }

    @Override
    protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException { 
            // Only the timestamp changes here; the packet and time values come from mapFifo.
            BitrateData newdata = ( BitrateData ) data;
        
            newdata.setTimestamp( timestamp );
        
    }
    
    protected void mapFifo( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
        BitrateData newdata = ( BitrateData ) data; 
        
        // order() changes the buffer's own state, so later reads on this buffer are little-endian
        // too. Example: getInt(1) reads bytes 1 to 4 with byte 1 as the least significant, and the
        // 0x00FFFFFF mask keeps bytes 1 to 3, so bytes 01 02 03 FF give 0x030201.
        aReadBuffer.order( ByteOrder.LITTLE_ENDIAN );
        
        // FIFO fields are read at fixed positions, independent of the entity index
        newdata.setBitratePackets(aReadBuffer.getInt(1) & 0x00FFFFFF);
        
            // getLong(5) reads the eight bytes from offset 5 through 12, so the buffer must hold
            // at least 13 bytes or an IndexOutOfBoundsException is thrown.
            newdata.setBitrateTime(aReadBuffer.getLong(5));
        
        // Called after both setters, so the recomputation sees the new pair of values.
        newdata.adjustBitrate();
        
    }
    

    @Override
    public void reset( long timestamp ) throws DataException {
        // The base reset runs first, so the model's initial values below take precedence over
        // whatever it sets.
        super.reset( timestamp );
        BitrateData newdata = ( BitrateData ) data;
                    com.briberia.monako.sam.ProbingProperty bitratePacketsProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "bitratePackets" );
            // When the model has no such property, the field keeps its current value.
            if( bitratePacketsProperty != null ) {
                            newdata.setBitratePackets( bitratePacketsProperty.getInitial() );
                        }
        
            
                    com.briberia.monako.sam.ProbingProperty bitrateTimeProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "bitrateTime" );
            if( bitrateTimeProperty != null ) {
                            newdata.setBitrateTime( bitrateTimeProperty.getInitial() );
                        }
        
    }
    
    @Override
    public void addEntityPropertyMapper( com.briberia.monako.map.EntityPropertyMapper aPropertyMapper ) throws com.briberia.monako.map.DataMapperException {
        // Optimized properties are skipped because this class maps them directly. All other
        // properties go to the base class.
        if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) { 
            super.addEntityPropertyMapper( aPropertyMapper ); 
        }
    }
}
