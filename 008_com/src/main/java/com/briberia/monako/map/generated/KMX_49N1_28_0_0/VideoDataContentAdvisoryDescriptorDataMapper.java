/*
 * Fills the ContentAdvisoryDescriptorData entity from descriptor records. mapFifo reads a rating
 * region byte, a size byte and up to that many descriptor bytes, then calls parse; map only stamps
 * the time. The constructor marks the three fields mapFifo writes as optimized, so
 * addEntityPropertyMapper skips separate mappers for them. reset puts them back to their model
 * initial values or to an empty array.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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
 * The mapper class that fills the <code>ContentAdvisoryDescriptorData</code> entity with machine state.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

    private static Log log =
            LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /**
     * Reused 16-byte array; its length caps how many descriptor bytes are kept.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        }

        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        newdata.setTimestamp(timestamp);

    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        newdata.setRatingRegionField0((byte) (aReadBuffer.get(0) & 0xff));
        newdata.setDescriptorSizeField0((byte) (aReadBuffer.get(1) & 0xff));
        // The size byte is read back unsigned and capped at 16, so a stored byte of -1 becomes 255
        // and then 16.
        int descriptorSize = Math.min(newdata.getDescriptorSizeField0() & 0xff, contentAdvisoryDescriptorDataField0.length);
        aReadBuffer.position(2);
        // The copy is also capped by the bytes left after offset 2, so a 10-byte record yields 8
        // bytes. Entries past the copied count keep their values from the previous record.
        aReadBuffer.get(contentAdvisoryDescriptorDataField0, 0, Math.min(descriptorSize, aReadBuffer.remaining()));
        // Position goes back to 0 after the relative read.
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {


        super.reset(timestamp);

        // Cast to entity impl
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;


        // Reset optimized fields
        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        // Each field is reset only when the model defines the property; otherwise it keeps its
        // last value.
        if (ratingRegionField0Property != null) {
            newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
        }
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);

    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized property ids are filtered out here, which leaves the three fields to mapFifo
        // and reset.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
