/*
 * Decodes two content advisory descriptor records from the read buffer: the first starts at index
 * + 1, the second at index + 0x1E4C, and each holds a rating region byte, a size byte and sixteen
 * data bytes. The byte fields are read with absolute gets, while the data bytes are bulk-copied by
 * moving the buffer position and then setting it back to 0. The constructor marks all six
 * properties optimized so generic property mappers are not registered for them, and reset restores
 * the byte fields to their initial values and empties both data arrays.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

/*
 * This Java class was generated. Editing it manually is not recommended.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends
        AbstractContentAdvisoryDescriptorMapper {

    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /**
     * Reusable 16-byte buffer for the first record's data; the same array object is refilled and
     * handed to the data on every map call.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[0x10];

    /**
     * Same role as the buffer above, for the second record.
     */
    private byte[] contentAdvisoryDescriptorDataField1 = new byte[0x10];

    /**
     * Constructor.
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID,
            Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex
                    + "; created mapper "
                    + VideoDataContentAdvisoryDescriptorDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
        // All six fields are written by map itself, so marking them optimized keeps
        // addEntityPropertyMapper from registering generic mappers for them.
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
    }

    /**
     * 
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);
        // Every second-record offset is the first record's offset plus 0x1E4B: rating region 0x1 +
        // 0x1E4B = 0x1E4C, size 0x1E4D, data 0x1E4E. The byte at index + 0 is not read.
        newdata.setDescriptorSizeField1((byte) (aReadBuffer.get(index + 0x1E4D) & 0xff));
        newdata.setRatingRegionField1((byte) (aReadBuffer.get(index + 0x1E4C) & 0xff));
        // The bulk get reads exactly 16 bytes from here, up to index + 0x12, and advances the
        // position. If fewer than 16 bytes remain it throws BufferUnderflowException and the
        // position stays at index + 3.
        aReadBuffer.position(index + 3);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0);
        // Returns the position to 0 after each bulk copy; the absolute gets that follow do not
        // depend on position.
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(index + 0x1E4E);
        aReadBuffer.get(contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
        // The first record's rating region and size bytes sit just before its data block at index
        // + 3.
        newdata.setRatingRegionField0((byte) (aReadBuffer.get(index + 0x1) & 0xff));
        newdata.setDescriptorSizeField0((byte) (aReadBuffer.get(index + 0x2) & 0xff));
        parse(newdata);
    }

    /**
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        ProbingProperty descriptorSizeField1Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField1");
        if (descriptorSizeField1Property != null) {
            newdata.setDescriptorSizeField1((byte) descriptorSizeField1Property.getInitial());
        }
        ProbingProperty ratingRegionField1Property = (ProbingProperty) getEntity().getProperty("ratingRegionField1");
        if (ratingRegionField1Property != null) {
            newdata.setRatingRegionField1((byte) ratingRegionField1Property.getInitial());
        }
        // Data arrays are replaced with zero-length arrays, not the 16-byte buffers, so after a
        // reset they hold no bytes until the next map call.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        if (ratingRegionField0Property != null) {
            newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
        }
    }

    /**
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        // Mappers for the six ids marked in the constructor are dropped; any other property goes
        // to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }
}
