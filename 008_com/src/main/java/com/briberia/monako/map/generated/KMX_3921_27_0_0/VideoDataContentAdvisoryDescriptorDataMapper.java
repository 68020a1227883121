/*
 * Maps a content advisory descriptor record from a FIFO buffer onto a
 * ContentAdvisoryDescriptorData entity. mapFifo reads a rating region byte and a size byte from
 * the first two positions. It copies that many following bytes into a 16-byte array, stores all
 * three fields and calls parse. map only stamps the time. reset puts the two single-byte fields
 * back to their model initial values and empties the descriptor bytes. All three fields are marked
 * optimized, so generic property mappers never handle them.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractContentAdvisoryDescriptorMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /**
     * Reused across records. Its 16 slots are the most the size byte can ask for; a larger or
     * negative size makes get throw IndexOutOfBoundsException.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];

    /**
     * VideoDataContentAdvisoryDescriptorDataMapper constructor 
     * @param aOidString an Oid string
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
	public VideoDataContentAdvisoryDescriptorDataMapper(String aOidString, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

		super(aOidString, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        	log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + aOidString);

        // These three fields are filled only by mapFifo and reset. Marking them stops
        // addEntityPropertyMapper from adding a second mapper for any of them.
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
    }
	
	/**
	 * Map ByteBuffer buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
		newdata.setTimestamp(timestamp);
	}
	


	
	
	/**
	 * Map Fifo ByteBuffer buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
		
		// Both header reads are absolute, so they do not depend on or change the buffer position.
		newdata.setRatingRegionField0((byte)(aReadBuffer.get(0) & 0xFF));
		newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(1) & 0xFF));
		// The payload starts at offset 2, right after the two header bytes. The size just stored
		// sets the copy length: a size of 5 copies buffer bytes 2 to 6 into array slots 0 to 4.
		aReadBuffer.position(2);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0, 0, newdata.getDescriptorSizeField0());
		// get moved the position past the payload, so it is rewound to 0 here.
		aReadBuffer.position(0);
		newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
		
		parse(newdata);
	}
	
	
	
	/**
     * Set entity data to invalid and reset attributes to last valid or initial values.
	 * @param timestamp
	 * @throws DataException
     */
	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);
		
		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
        
			// Each single-byte field returns to its model initial value, narrowed to a byte. If
			// the model lacks that property, the field keeps its old value.
			ProbingProperty ratingRegionField0Property = (ProbingProperty)getEntity().getProperty("ratingRegionField0");
			if (ratingRegionField0Property != null)
				newdata.setRatingRegionField0((byte)ratingRegionField0Property.getInitial());
			ProbingProperty descriptorSizeField0Property = (ProbingProperty)getEntity().getProperty("descriptorSizeField0");
			if (descriptorSizeField0Property != null)
				newdata.setDescriptorSizeField0((byte)descriptorSizeField0Property.getInitial());
			// The descriptor bytes have no model initial value, so they are cleared to an empty
			// array.
			newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        
	}

	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		
		// Refuses generic mappers for the three fields marked in the constructor.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
