/*
 * Decodes a content advisory descriptor from a raw read buffer into a
 * ContentAdvisoryDescriptorData object that holds two parallel sets of fields, each with a rating
 * region, a descriptor size and a 16-byte data block. The constructor registers all six entity
 * properties as optimized. map reads them from fixed offsets relative to the mapper's index and
 * then calls parse, and reset returns them to their model initials or to empty arrays. Property
 * mappers for the optimized properties are filtered out, so only the others reach the base class.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
     * Scratch buffer of 16 bytes, allocated once and reused on every map call; the same array
     * instance is handed to the data setter each time.
     */
    private byte[] contentAdvisoryDescriptorDataField0;
    private byte[] contentAdvisoryDescriptorDataField1;

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.contentAdvisoryDescriptorDataField0 = new byte[16];
        this.contentAdvisoryDescriptorDataField1 = new byte[16];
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
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)this.data;
        newdata.setTimestamp(timestamp);
        // Absolute gets leave the buffer position untouched. The second set sits 7755 bytes after
        // the first: offset 1 against 7756, 2 against 7757, and 3 against 7758. Masking with 0xFF
        // and casting back to byte leaves the raw byte value as it was.
        newdata.setRatingRegionField0((byte)(aReadBuffer.get(this.index + 1) & 0xFF));
        newdata.setRatingRegionField1((byte)(aReadBuffer.get(this.index + 7756) & 0xFF));
        newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(this.index + 2) & 0xFF));
        newdata.setDescriptorSizeField1((byte)(aReadBuffer.get(this.index + 7757) & 0xFF));
        // The relative bulk get copies 16 bytes starting at index+3 and advances the position. The
        // buffer limit must reach at least index+7774 for the second block, or a
        // BufferUnderflowException or IndexOutOfBoundsException is thrown.
        aReadBuffer.position(this.index + 3);
        aReadBuffer.get(this.contentAdvisoryDescriptorDataField0);
        // The position is restored to 0 after each bulk read, so the buffer is left at 0 when map
        // returns.
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(this.contentAdvisoryDescriptorDataField0);
        aReadBuffer.position(this.index + 7758);
        aReadBuffer.get(this.contentAdvisoryDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField1(this.contentAdvisoryDescriptorDataField1);
        this.parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. Each scalar field whose property the entity defines is then
        // set to that property's initial, narrowed to byte, so an initial of 300 would become 44.
        // Fields whose property is undefined keep their current value.
        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)this.data;
        ProbingProperty ratingRegionField0Property = (ProbingProperty)this.getEntity().getProperty("ratingRegionField0");
        if (ratingRegionField0Property != null) {
            newdata.setRatingRegionField0((byte)ratingRegionField0Property.getInitial());
        }
        ProbingProperty ratingRegionField1Property = (ProbingProperty)this.getEntity().getProperty("ratingRegionField1");
        if (ratingRegionField1Property != null) {
            newdata.setRatingRegionField1((byte)ratingRegionField1Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty)this.getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte)descriptorSizeField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField1Property = (ProbingProperty)this.getEntity().getProperty("descriptorSizeField1");
        if (descriptorSizeField1Property != null) {
            newdata.setDescriptorSizeField1((byte)descriptorSizeField1Property.getInitial());
        }
        // Data blocks are cleared to empty arrays, not null.
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
        newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Properties registered as optimized in the constructor are decoded directly by map, so
        // their generic mappers are dropped here; every other mapper goes to the base class.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
