/*
 * Decodes two repeated blocks of a content advisory record from a read buffer into the inherited
 * ContentAdvisoryDescriptorData object and then calls parse. Block 0 starts at index + 1 and block
 * 1 at index + 7756, 7755 bytes later. Each block holds a rating region byte, a descriptor size
 * byte and 16 descriptor bytes. The constructor registers the six buffer-backed properties, and
 * addEntityPropertyMapper forwards a mapper to the superclass only when isOptimizedProperty
 * rejects its property id. reset restores the single-byte fields from model initial values and
 * empties both arrays.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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
 * Maps the content advisory descriptor fields of the read buffer into a ContentAdvisoryDescriptorData.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {
        
    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /**
     * Scratch arrays of 16 bytes each, allocated once in the constructor; map refills these same
     * array objects on every call and hands them to the setters.
     */
    private byte[] contentAdvisoryDescriptorDataField0;
    private byte[] contentAdvisoryDescriptorDataField1;

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);

        contentAdvisoryDescriptorDataField0 = new byte[16];
        contentAdvisoryDescriptorDataField1 = new byte[16];
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));

     }            

    /**
     * The furthest read ends at index + 7773, so the buffer needs at least index + 7774 bytes. The
     * single-byte reads use absolute get(int), which leaves the position alone.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);

        newdata.setDescriptorSizeField1((byte) (aReadBuffer.get(index + 7757) & 255));
        newdata.setRatingRegionField1((byte) (aReadBuffer.get(index + 7756) & 255));
        // The bulk get(byte[]) is relative: it reads 16 bytes from the current position and
        // advances it. The position is therefore set first and put back to 0 afterwards; with
        // fewer than 16 bytes remaining it throws BufferUnderflowException.
        aReadBuffer.position(index + 3);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(index + 7758);
        aReadBuffer.get(contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
        newdata.setRatingRegionField0((byte) (aReadBuffer.get(index + 1) & 255));
        newdata.setDescriptorSizeField0((byte) (aReadBuffer.get(index + 2) & 255));
        
        // Called last, so parse sees both blocks and the timestamp of this sample.
        parse(newdata);
    }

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
        // The arrays are not looked up on the entity; they are set to fresh empty arrays, not to
        // the scratch arrays used by map.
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

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    		super.addEntityPropertyMapper(aPropertyMapper);
    }
}
