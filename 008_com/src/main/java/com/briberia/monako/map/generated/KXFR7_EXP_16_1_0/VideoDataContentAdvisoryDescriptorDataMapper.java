/*
 * Decodes two content advisory descriptor blocks from the frame buffer into one data object. The
 * constructor marks the six descriptor fields as optimized, so addEntityPropertyMapper refuses
 * separate mappers for them. map reads each block's rating region, its size and a fixed 16-byte
 * data run from two offsets relative to index, then calls parse. reset restores the byte fields to
 * their initial values and empties both data arrays.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

@SuppressWarnings({ "deprecation", "unused" })
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper
{

    /** The logger */
    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    // Scratch arrays reused on every map call; their length of 16 sets how many bytes each bulk
    // read copies.
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
	private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

    /** The constructor */
    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);

        this.addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        this.addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
        this.addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        this.addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
        this.addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
        this.addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
    }

    /** Handles the data transfer
    
    [byte(1, 3)] "ratingRegionField0" "adt:RatingRegion"
    [byte(1, 21509)] "ratingRegionField1" "adt:RatingRegion"
    [byte(2, 3)] "descriptorSizeField0" "adt:DescriptorSize"
    [byte(2, 21509)] "descriptorSizeField1" "adt:DescriptorSize"
    [object(3, 3)] "contentAdvisoryDescriptorDataField0" "adt:ContentAdvisoryDescriptorData"
    [object(3, 21509)] "contentAdvisoryDescriptorDataField1" "adt:ContentAdvisoryDescriptorData"
     
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
    
    	newdata.setTimestamp(timestamp);
    	
        // Block 0 starts at index + 1 and block 1 at index + 7756, which is 7755 bytes later. Each
        // block holds a region byte, then a size byte, then its data, so the size sits one byte
        // after the region.
        newdata.setRatingRegionField0((byte)(aReadBuffer.get(index + 1) & 0xff));
        newdata.setRatingRegionField1((byte)(aReadBuffer.get(index + 7756) & 0xff));
        newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(index + 2) & 0xff));
        newdata.setDescriptorSizeField1((byte)(aReadBuffer.get(index + 7757) & 0xff));
        
    	// The data copy uses a relative bulk get, so the position is first set to the start of the
    	// data and afterwards set to 0, which leaves the buffer at position 0 rather than where it
    	// was. Exactly 16 bytes are copied whatever the size field says, and fewer than 16
    	// remaining throws BufferUnderflowException.
    	aReadBuffer.position(index + 3);
  	aReadBuffer.get(contentAdvisoryDescriptorDataField0);
  	aReadBuffer.position(0);
  	newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
    	
    	// Block 1's data starts at index + 7758, two bytes after its region byte, matching block
    	// 0's layout.
    	aReadBuffer.position(index + 7758);
  	aReadBuffer.get(contentAdvisoryDescriptorDataField1);
  	aReadBuffer.position(0);
  	newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
    
    	
        
	    // parse runs after both blocks are stored, so it sees this frame's values for both.
	    parse(newdata);
    
    }

    /** Reset the data structure of this data mapper */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        
        // Each property must be a ProbingProperty or the cast throws; a property the entity lacks
        // comes back null and keeps its current value.
        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        if (ratingRegionField0Property != null)
        {
        	newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
        }
        
        ProbingProperty ratingRegionField1Property = (ProbingProperty) getEntity().getProperty("ratingRegionField1");
        if (ratingRegionField1Property != null)
        {
        	newdata.setRatingRegionField1((byte) ratingRegionField1Property.getInitial());
        }
        
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null)
        {
        	newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
        }
        
        ProbingProperty descriptorSizeField1Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField1");
        if (descriptorSizeField1Property != null)
        {
        	newdata.setDescriptorSizeField1((byte) descriptorSizeField1Property.getInitial());
        }
        
	// Clear the descriptor data arrays
	newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
	newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
        
    }

    /** 
     * Adds the property mapper unless its property is mapped directly by this mapper.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        
        // Drops mappers for the six descriptor properties this class reads itself, so none is
        // mapped twice.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
