/*
 * Fills a shared ContentAdvisoryDescriptorData with two descriptor copies read from fixed offsets
 * of the read buffer. Each copy has a rating region byte, a size byte and a 16-byte payload. The
 * first copy starts at index+1 and the second at index+7756. The constructor marks all six fields
 * as optimized so that addEntityPropertyMapper refuses separate mappers for them. map then hands
 * the filled object to the inherited parse, and reset restores initial values and empties both
 * payloads.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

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
    private static Log log = LogFactory
            .getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);
    /**
     * Reusable 16-byte scratch arrays, allocated once per mapper and refilled on every map call.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
    private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex,
                                            EntityData aValue)
                throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if( log.isDebugEnabled() )
        {
            log.debug("At index " + aIndex +
                    "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);
        // Second copy: the rating region is at index+7756, the size at index+7757 and the payload
        // starts at index+7758. The buffer must therefore reach at least index+7774 bytes.
        newdata.setDescriptorSizeField1((byte)(aReadBuffer.get(index+7757) & 0xFF));
        newdata.setRatingRegionField1((byte)(aReadBuffer.get(index+7756) & 0xFF));
        // The bulk get is relative, so the position must be set first. It reads exactly 16 bytes,
        // from index+3 to index+18, and advances the position by 16.
        aReadBuffer.position(index + 3);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0);
        // Puts the position back to 0 after the relative read, leaving the buffer where the
        // absolute reads found it.
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(index + 7758);
        aReadBuffer.get(contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
        // The first copy's rating region and size sit just before its payload, at index+1 and
        // index+2.
        newdata.setRatingRegionField0((byte)(aReadBuffer.get(index+1) & 0xFF));
        newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(index+2) & 0xFF));
        // parse is called only after both copies and their header bytes have been stored.
        parse(newdata);
    }

    public void reset(long timestamp)
            throws DataException
    {
        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
      
        ProbingProperty descriptorSizeField1Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField1");
        if (descriptorSizeField1Property != null) {
            newdata.setDescriptorSizeField1((byte)descriptorSizeField1Property.getInitial());
        }
        ProbingProperty ratingRegionField1Property = (ProbingProperty) getEntity().getProperty("ratingRegionField1");
        if (ratingRegionField1Property != null) {
            newdata.setRatingRegionField1((byte)ratingRegionField1Property.getInitial());
        }
        // The payloads have no initial value on the entity, so they are cleared to empty arrays
        // rather than restored.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        if (ratingRegionField0Property != null) {
            newdata.setRatingRegionField0((byte)ratingRegionField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte)descriptorSizeField0Property.getInitial());
        }
    }

    /**
     * Mappers for the six fields registered in the constructor are discarded, because map writes
     * those fields itself.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }


}
