/*
 * Decodes a bitrate record into the BitrateData that the base mapper holds. map only stamps the
 * time, while mapFifo reads the packet count and the time from fixed byte positions and then has
 * the data recompute its bitrate. The constructor registers both properties as optimized, so
 * addEntityPropertyMapper discards any separate mapper for them, and reset restores both to their
 * model initial values.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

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

public final class AudioDataBitrateDataMapper extends AbstractEntityMapper 
{

	// Logger
	
	private static Log log = LogFactory.getLog(AudioDataBitrateDataMapper.class);
	

// Constructors

    public AudioDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
	
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper "+AudioDataBitrateDataMapper.class.getName()+" with OID=" + theOID);    

			// Adding during instantiation optimized properties to the entity
			// Those, if any, will not be added to the regular probing property mappers

						addOptimizedProperty(aEntity.getProperty("bitratePackets"));   
						
						addOptimizedProperty(aEntity.getProperty("bitrateTime"));   
    }
    
	
    /**
     * Only the timestamp changes on this path. The packet count and time keep their previous
     * values and adjustBitrate is not called, so the bitrate changes only through mapFifo.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
    	// data comes from the base class and must be a BitrateData, otherwise this cast throws
    	// ClassCastException.
    	BitrateData newdata = (BitrateData)data;
    	
    	// set timestamp
    	newdata.setTimestamp(timestamp);
	}
    
    
    
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
    	BitrateData newdata = (BitrateData)data;
    	
    	// order() changes the buffer object itself, so the little-endian setting stays for any
    	// later reader of the same buffer. The offsets below are absolute and are not shifted by
    	// the mapper index, and the buffer needs at least 13 bytes because getLong(5) reads bytes
    	// 5 to 12; otherwise an IndexOutOfBoundsException is thrown.
    	aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

		// packet count: 24 bits starting at byte 1
		newdata.setBitratePackets(aReadBuffer.getInt(1) & 0xFFFFFF);

		// time: 64 bits starting at byte 5
		newdata.setBitrateTime(aReadBuffer.getLong(5));
		
			// Example of the packet read: bytes 1 to 4 holding 10 27 00 FF give the little-endian
			// int 0xFF002710, and the mask drops byte 4, leaving 0x002710 = 10000 packets. The
			// recompute runs only after both new values are stored.
			newdata.adjustBitrate();
    }
    
  
	/**
	 * The base reset runs first. Each counter then takes its model initial value, and a counter
	 * whose property is absent from the entity keeps whatever the base reset left.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		
		super.reset(timestamp);
		
		BitrateData newdata = (BitrateData)data;
	
			ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
            
			if(bitratePacketsProperty != null)
				newdata.setBitratePackets(bitratePacketsProperty.getInitial()); 		
 
			ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
            
			if(bitrateTimeProperty != null)
				newdata.setBitrateTime(bitrateTimeProperty.getInitial()); 		
	}
	
	
	/**
	 * Property mappers whose model property id was registered as optimized are dropped, so those
	 * two values are set here by mapFifo and reset and not by a separate mapper. All other
	 * property mappers go to the base class.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
//		 Optimized properties are not added to the regular probing property mappers
		
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
