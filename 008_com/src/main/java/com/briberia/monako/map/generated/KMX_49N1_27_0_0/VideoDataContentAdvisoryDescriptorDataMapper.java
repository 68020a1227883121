/*
 * Fills a ContentAdvisoryDescriptorData entity from a buffer laid out as a rating-region byte,
 * then a size byte, then up to sixteen descriptor bytes. mapFifo reads those fields into the
 * shared data object and calls parse, while map only stamps the timestamp. All three fields are
 * registered as optimized, so their generic property mappers are never added, and reset puts them
 * back to the model's initial values or to an empty array.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

    /** Log */
    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /**
     * Reused buffer for descriptor bytes, and its length of 16 caps how many bytes are copied per
     * call.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
    
    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; " + "created mapper "
                    + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Optimized Fields Definitions

        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        newdata.setTimestamp(timestamp);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
            
                // The absolute gets at 0 and 1 do not move the position. Masking and casting back
                // to byte leave the byte value unchanged.
                newdata.setRatingRegionField0((byte)(aReadBuffer.get(0) & 0xFF));
            
                newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(1) & 0xFF));
                
                // Descriptor bytes start right after the two header bytes.
                aReadBuffer.position(2);
                
                // The count is the smallest of the unsigned size byte, the array length and the
                // bytes left. For example, size byte 0xC8 reads as 200, and a 20-byte buffer has
                // 18 bytes left after position 2, so 16 bytes are copied. The & 0xFF keeps sizes
                // above 127 from turning negative.
                int descriptorSize = Math.min(newdata.getDescriptorSizeField0() & 0xFF,
                        Math.min(contentAdvisoryDescriptorDataField0.length, aReadBuffer.remaining()));
                aReadBuffer.get(contentAdvisoryDescriptorDataField0, 0, descriptorSize);
                // Returns the position to 0 after the copy has moved it forward.
                aReadBuffer.position(0);
                newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
            
            parse(newdata);
                
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);

        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        
        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        // A property missing from the entity model leaves the field as the base reset left it.
        if (ratingRegionField0Property != null) {
            // The initial value is narrowed to its low 8 bits, so an initial of 300 would be
            // stored as 44.
            newdata.setRatingRegionField0((byte)ratingRegionField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte)descriptorSizeField0Property.getInitial());
        }
        // An empty array, not null, marks the descriptor data as absent after a reset.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
    }

    /**
     * Add a Property mapper.
     * 
     * @param aPropertyMapper The property to add
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // The three optimized fields are filled by mapFifo, so their property mappers are not
        // added.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }    

}
