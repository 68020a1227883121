/*
 * Copies two parallel sets of content advisory fields out of a shared read buffer into a
 * ContentAdvisoryDescriptorData object. The Field0 set starts at index+1 and the Field1 set uses
 * the same layout shifted by 7755 bytes: a rating region byte, a size byte, then a 16-byte block.
 * The constructor registers all six as optimized so addEntityPropertyMapper skips generic mappers
 * for them. map() fills them and calls parse(); reset() restores the single-byte fields from
 * property initial values and empties the two blocks.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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
     * These scratch arrays are reused on every map() call. Their length of 16 fixes how many bytes
     * are copied for each descriptor block, whatever the size byte read alongside says.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
    private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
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

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);
        // Absolute get(int) reads neither use nor move the buffer position, unlike the relative
        // bulk reads below.
        newdata.setRatingRegionField0((byte) (aReadBuffer.get(index+1) & 0xFF));
        newdata.setRatingRegionField1((byte) (aReadBuffer.get(index+7756) & 0xFF));
        newdata.setDescriptorSizeField0((byte) (aReadBuffer.get(index+2) & 0xFF));
        newdata.setDescriptorSizeField1((byte) (aReadBuffer.get(index+7757) & 0xFF));
        // A bulk get reads from the current position and advances it by 16, so the position is set
        // to index+3 first and put back to 0 afterwards. If fewer than 16 bytes remain past that
        // point, get throws BufferUnderflowException and the data is left with only the fields set
        // above.
        aReadBuffer.position(index + 3);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(0);
        // The same array instance is passed on every call, and the next map() refills it.
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(index + 7758);
        aReadBuffer.get(contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
        parse(newdata);
    };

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
        // The byte blocks have no probing initial value, so reset sets them to new empty arrays
        // rather than to the scratch buffers that map() fills.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)  throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {  // optimized properties are filled directly by map()
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
