package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * Data mapper for the content advisory descriptor data of the video data entity.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /**
     * These arrays are refilled on every map call and handed to the setter each time; their
     * 16-byte length sets how many bytes each bulk read copies.
     */
    private byte[] contentAdvisoryDescriptorDataField0  = new byte[16];
    private byte[] contentAdvisoryDescriptorDataField1  = new byte[16];

    /** Constructor
     * @param theOID   the OID
     * @param aEntity   the entity (partially) mapped by this mapper
     * @param aIndex   the starting index for parsing
     * @param aValue   the initial value for this mapper to work on
     * @throws DataException if the mapper cannot be created
     */
    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        }


        // properties mapped directly by this mapper are optimized
            addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
            addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
            addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
            addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
            addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
            addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
    }

    /**
     * perform mapping from read-buffer to data entity<br/>
     *
     * @param aReadBuffer the buffer containing data bytes,
     * @param timestamp the time of continuous time domain which to be mapped to
     * @throws DataException if any occurs
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The buffer holds two copies of the same layout 7755 bytes apart: rating region at index
        // + 1 and + 7756, descriptor size at + 2 and + 7757, and 16 descriptor bytes from + 3 and
        // + 7758. The buffer limit must therefore reach index + 7774.
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        // non-static data field, value to be reset
        newdata.setTimestamp(timestamp);

        // plain data, integer property
        newdata.setRatingRegionField0((byte) (aReadBuffer.get(index + 1) & 0xFF));

        // plain data, integer property
        newdata.setRatingRegionField1((byte) (aReadBuffer.get(index + 7756) & 0xFF));

        // plain data, integer property
        newdata.setDescriptorSizeField0((byte) (aReadBuffer.get(index + 2) & 0xFF));

        // plain data, integer property
        newdata.setDescriptorSizeField1((byte) (aReadBuffer.get(index + 7757) & 0xFF));
        // The bulk get reads from the current position and advances it by 16; with fewer than 16
        // bytes remaining it throws BufferUnderflowException before the position is set back.
        aReadBuffer.position(index + 3);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0);
        // The position goes back to 0, not to its value on entry.
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(index + 7758);
        aReadBuffer.get(contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);

        // call handler events
        parse(newdata);
    }

    /**
     * reset this data mapper with all properties reset to initial value
     * @param timestamp the time of continuous time domain which to be mapped to
     * @throws DataException if any occurs
     */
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
        // The byte arrays take no initial value from the entity, so reset leaves them empty.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
    }

    /**
     * add a mapper for a property into this mapper, unless the property is optimized
     *
     * @param aPropertyMapper to added
     * @throws DataMapperException if the property mapper cannot be added
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
