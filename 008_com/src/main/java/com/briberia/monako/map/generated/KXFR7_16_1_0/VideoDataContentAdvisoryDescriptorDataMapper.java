/*
 * Decodes two content advisory records, 7755 bytes apart in one buffer, into the
 * ContentAdvisoryDescriptorData held by the superclass, then calls parse. For each record, map
 * reads a rating region byte, a size byte and a fixed 16-byte block, and it fills the blocks
 * through two reusable arrays. reset puts the byte fields back to their initial values and empties
 * both blocks.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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

@SuppressWarnings("all")
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);
    /**
     * Scratch arrays refilled on every map call; the same array object is passed to the setter
     * each time.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
    private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

    public VideoDataContentAdvisoryDescriptorDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        }


        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
    }

    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);
        // Record 0 has its region at index+1 and its size at index+2. Record 1 uses the same
        // layout from base index+7755, so its region is at index+7756 and its size at index+7757.
        newdata.setRatingRegionField0((byte) ((aReadBuffer.get(index + 1) & 0xFF)));
        newdata.setRatingRegionField1((byte) ((aReadBuffer.get(index + 7756) & 0xFF)));
        newdata.setDescriptorSizeField0((byte) ((aReadBuffer.get(index + 2) & 0xFF)));
        newdata.setDescriptorSizeField1((byte) ((aReadBuffer.get(index + 7757) & 0xFF)));

        // A bulk get copies exactly 16 bytes from the current position and advances it, so the
        // position is set first and then put back to 0. The size byte does not change how much is
        // copied. The blocks span index+3..index+18 and index+7758..index+7773, so the buffer
        // needs at least index+7774 bytes or get throws BufferUnderflowException.
        aReadBuffer.position(index + 2 + 1);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(index + 7755 + 2 + 1);
        aReadBuffer.get(contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
        parse(newdata);

    }


    @Override
    public void reset(long timestamp) throws DataException {

        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");

        if (ratingRegionField0Property != null) {
            newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
        }
        ProbingProperty ratingRegionField1Property = (ProbingProperty) getEntity().getProperty("ratingRegionField1");

        if (ratingRegionField1Property != null) {
            newdata.setRatingRegionField1((byte) ratingRegionField1Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");

        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField1Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField1");

        if (descriptorSizeField1Property != null) {
            newdata.setDescriptorSizeField1((byte) descriptorSizeField1Property.getInitial());
        }
        // The blocks have no property lookup; they become zero-length arrays until the next map
        // call.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
    }


    /**
     * A mapper is forwarded only when isOptimizedProperty returns false for its property id.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
