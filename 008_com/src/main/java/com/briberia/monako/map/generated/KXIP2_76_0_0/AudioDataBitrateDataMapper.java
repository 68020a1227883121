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

/**
 * Maps the bitrate entity. map only stamps the time, while mapFifo reads bitratePackets and
 * bitrateTime at fixed offsets from the start of the buffer.
 */
public final class AudioDataBitrateDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(AudioDataBitrateDataMapper.class);

    public AudioDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        }
    
        // mapFifo writes these properties itself, and addEntityPropertyMapper skips child mappers
        // for them.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }
	
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException{
        BitrateData newdata = (BitrateData)data;
        newdata.setTimestamp(timestamp);
    }
	/**
	 * Maps the property of current entity that are described by the field
	 * <code>modelFifo</code> in the Entity SAM
	 * @param aReadBuffer the buffer to read from
	 * @param timestamp the timestamp of the UDP packet containing this property
	 * @throws DataException In full deployment contexts this valve
	 * would not throw any exception. This exception is used in case of 
	 * QA environments where debug tools may catch the discrepancies betweem 
	 * what the XML SAM contains and what the application really gets as input 
	 */
    protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException{
 		BitrateData newdata = (BitrateData)data;
        // This sets the byte order on the buffer object itself, so any later read of the same
        // buffer is also little-endian.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Reads four bytes at offset 1 and keeps the low three. Example: bytes 10 20 30 40 give
        // 0x40302010, which is stored as 0x302010.
        newdata.setBitratePackets(aReadBuffer.getInt(0+1)&0xffffff);
        newdata.setBitrateTime(aReadBuffer.getLong(0+5));
        // Runs only after both fields hold this packet's values.
        newdata.adjustBitrate();
    }

	/**
     * Reset the timed-out properties to the initial value. 
	 * 
	 * @param timestamp the timestamp of timed-out UDP packet 
	 * @throws DataException in full deployment it is not expected to 
	 * ever occur. This exception is used to validate that structures are handled
	 * just like in the SAM description 
	 */
	@Override 
    public void reset(long timestamp) throws DataException {
		// The base reset runs first. Each field then gets its SAM initial value, and a property
		// missing from the SAM leaves its field unchanged.
		super.reset(timestamp);
        BitrateData newdata = (BitrateData) data;        
		
        ProbingProperty bitratePacketsProperty=(ProbingProperty)getEntity().getProperty("bitratePackets");
        if(bitratePacketsProperty!=null) newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        
        ProbingProperty bitrateTimeProperty=(ProbingProperty)getEntity().getProperty("bitrateTime");
        if(bitrateTimeProperty!=null) newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        
	}
	/**
	 * Adds one child property mapper, skipping properties that this
	 * mapper already handles as optimized properties.
	 * @param aPropertyMapper next child property mapper to add
	 * @throws DataMapperException if the child mapper cannot be added
	 */ 
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
		throws DataMapperException{
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
