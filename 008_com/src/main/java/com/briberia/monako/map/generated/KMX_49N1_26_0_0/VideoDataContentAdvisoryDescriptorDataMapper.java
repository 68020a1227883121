/*
 * Maps a content advisory descriptor from FIFO buffers: mapFifo reads a rating region byte and a
 * size byte from the buffer header, copies up to sixteen following descriptor bytes into a reused
 * array, stores all three fields on the shared data object and calls parse, while map only stamps
 * the timestamp. The three fields are marked optimized, so their property mappers are not
 * registered, and reset restores the two header fields from the property initial values and
 * empties the array.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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

public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper
{
    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);
    // field array
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];

    public VideoDataContentAdvisoryDescriptorDataMapper(final String theOID, 
                                   final Entity aEntity, 
                                   int aIndex, 
                                   EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index "+aIndex+"; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() +
                      " with OID="+theOID);
        }
        this.addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        this.addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        this.addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
    }

    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // get a copy of the current entity data object
        final ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) this.data;
        // set the timeStamp for this notification
        newdata.setTimestamp(timestamp);
    }

    protected void mapFifo(final ByteBuffer aReadBuffer, long timestamp) throws DataException 
    {
        // get a copy of the current entity data object
        final ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) this.data;
		// set normal data elements that are single OID in Entity first
        newdata.setRatingRegionField0((byte) (aReadBuffer.get(0) & 0xFF));
        // Absolute gets at indices 0 and 1 leave the buffer position unchanged; masking with 0xFF
        // and casting back to byte keeps the same bit pattern.
        newdata.setDescriptorSizeField0((byte) (aReadBuffer.get(1) & 0xFF));
        // the descriptor data follows the two header bytes
         aReadBuffer.position(2);
        // retrieve field values from buffer
        final int descriptorSize = Math.min(newdata.getDescriptorSizeField0() & 0xFF,
                Math.min(contentAdvisoryDescriptorDataField0.length, aReadBuffer.remaining()));
        // descriptorSize is the smallest of the unsigned size byte, the array length 16 and the
        // bytes left after the header; for a size byte of 0x14 (20) and a 12-byte buffer it is
        // min(20, 16, 10) = 10. Capping by remaining avoids BufferUnderflowException on a short
        // buffer.
        aReadBuffer.get(contentAdvisoryDescriptorDataField0,0,descriptorSize);
         // revert read position
        aReadBuffer.position(0);
        // now set field values
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        // parse sees the header fields and descriptor bytes set just above.
        this.parse(newdata);                
    }

   @Override
   public void reset(long timestamp) throws DataException {
	   super.reset(timestamp);
	   final ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) this.data;
       // re-initialize the fields from the properties' initial values
       final ProbingProperty ratingRegionField0Property = (ProbingProperty) this.getEntity().getProperty("ratingRegionField0");
       // A property missing from the entity leaves its field as the base reset left it; a present
       // initial value is narrowed to a byte.
       if (ratingRegionField0Property != null) {
           newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
       }
       final ProbingProperty descriptorSizeField0Property = (ProbingProperty) this.getEntity().getProperty("descriptorSizeField0");
       if (descriptorSizeField0Property != null) {
           newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
       }
       // initialize the arrays to empty
       newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
   }
    
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
    {
        // Skips the three fields registered in the constructor, since mapFifo writes them
        // directly.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
