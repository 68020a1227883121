/*
 * Decodes a two-part content advisory descriptor record from a data message into the inherited
 * data object. The constructor marks six properties as read directly, and addEntityPropertyMapper
 * leaves those to map. map copies them from the buffer and passes the data to the base class
 * parse, and reset restores them. Each part holds a rating region byte, a descriptor size byte and
 * 16 data bytes, and the second part lies 7755 bytes after the first.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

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

/**
 * Implementation class for mapping data for <code>contentAdvisoryDescriptorData</code> mapped
 * entities.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

    /** Logging for capturing system events. */
    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /** Temporary working buffer to read data. */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];

    /** Temporary working buffer to read data. */
    private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

    /**
     * Initialize the mapper.
     * 
     * @param aEntity
     *          The entity for which to build a mapping implementation.
     * @param aIndex
     *          The offset into a data message for where this mapper should start reading.
     * @param aValue
     *          The data associated with the property.
     * @throws DataException
     *          Problems are building the mapper.
     */
    public VideoDataContentAdvisoryDescriptorDataMapper(
            String theOID, 
            Entity aEntity, 
            int aIndex, 
            EntityData aValue) throws DataException {
        
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " +  aIndex  +"; created mapper "
                    + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Register the properties read directly by this mapper
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0")); // 16 bytes
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1")); // 16 bytes
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);
        // Part 1 uses part 0's relative offsets shifted by 7755: region at 1 and 7756, size at 2
        // and 7757, data at 3 and 7758. The buffer limit must be at least index + 7774 to cover
        // the last data byte at index + 7773, or these reads throw.
        newdata.setDescriptorSizeField1((byte)(aReadBuffer.get(index + 7757) & (byte)0xFF));
        newdata.setRatingRegionField1((byte)(aReadBuffer.get(index + 7756) & (byte)0xFF));
        // The relative bulk get reads exactly the array length, 16 bytes, starting at the set
        // position and advances the position by 16. It throws BufferUnderflowException if fewer
        // than 16 bytes remain.
        aReadBuffer.position(index + 3);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0);
        // Setting the position back to 0 after each bulk read makes map leave the buffer at 0
        // rather than 16 bytes past a field. The absolute reads that follow ignore the position
        // either way.
        aReadBuffer.position(0);
        // The working array is refilled in place on every map call, and the same instance is
        // passed to the setter each time.
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(index + 7758);
        aReadBuffer.get(contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
        newdata.setRatingRegionField0((byte)(aReadBuffer.get(index + 1) & (byte)0xFF));
        newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(index + 2) & (byte)0xFF));
        // parse runs only after both parts have been stored.
        parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. The byte properties go back to their initial values only when
        // the entity declares them.
        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        // Reset each property present in the entity to its initial value.
        ProbingProperty descriptorSizeField1Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField1");
        if (descriptorSizeField1Property != null)
            newdata.setDescriptorSizeField1((byte) descriptorSizeField1Property.getInitial());
        ProbingProperty ratingRegionField1Property = (ProbingProperty) getEntity().getProperty("ratingRegionField1");
        if (ratingRegionField1Property != null)
            newdata.setRatingRegionField1((byte) ratingRegionField1Property.getInitial());
        // The two 16-byte fields have no initial-value lookup and are always reset to zero-length
        // arrays.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        if (ratingRegionField0Property != null)
            newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null)
            newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());

    }

    /**
     * A mapper for any of the six properties registered in the constructor is not passed on, so
     * those values come from map alone.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only add mappers for properties that are not optimized
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

    }
}
