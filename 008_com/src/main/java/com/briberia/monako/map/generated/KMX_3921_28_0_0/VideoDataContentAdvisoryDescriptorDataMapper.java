package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * This class converts a block of data to a data structure representing the current state of the data.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

    /**
     * Reused for every FIFO entry. It caps the descriptor bytes taken from one entry at 16.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];

    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        // These three fields are decoded directly in mapFifo. Registering them makes
        // addEntityPropertyMapper drop their child mappers.
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
    }

    /**
     * Maps incoming sample data to the data fields.
     *
     * @param aReadBuffer the sample data
     * @param timestamp   the time of the sample
     * @throws DataException if error in target data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Only the timestamp is set per sample. Descriptor fields come from FIFO entries in
        // mapFifo.
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * The first two bytes use absolute reads, so the current buffer position does not affect them.
     */
    @Override
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        //Decode Rating Region field property
        newdata.setRatingRegionField0((byte) (((aReadBuffer.get(0) >> 0) & 0xff)));
        //Decode Descriptor Size field property
        newdata.setDescriptorSizeField0((byte) (((aReadBuffer.get(1) >> 0) & 0xff)));
        //Decode Content Advisory Descriptor Data field property
        aReadBuffer.position(2);
        // The copy length is the smallest of the declared size, the array length and the bytes
        // left, and never below 0. Example: size 20, array 16, remaining 30 gives 16. A size read
        // as negative gives 0.
        int descriptorLength = Math.max(0, Math.min(newdata.getDescriptorSizeField0(),
                Math.min(contentAdvisoryDescriptorDataField0.length, aReadBuffer.remaining())));
        aReadBuffer.get(contentAdvisoryDescriptorDataField0, 0, descriptorLength);
        // The position is restored to 0 so later relative reads of the entry start at its
        // beginning.
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);

        // Parsing runs after all three fields are stored.
        parse(newdata);
    }

    /**
     * Resets the mapper data fields to the initial value of each field.
     *
     * @param timestamp the time of the reset
     * @throws DataException if error in target data
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        // The property may be absent from the entity. In that case the field keeps its current
        // value.
        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        if (ratingRegionField0Property != null) {
            newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
        }
        // After reset the descriptor data is always an empty array, not null.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
    }

    /**
    * Add another mapper only if it is not optimized.
    *
    * @param aPropertyMapper - the entity's mapper - a child of this mapper
    */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
