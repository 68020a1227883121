/*
 * Decodes two copies of a content advisory record from a raw byte buffer into one
 * ContentAdvisoryDescriptorData. For each copy it reads the rating region, the descriptor size and
 * a 16-byte payload at fixed offsets from index. The constructor registers these six properties as
 * optimized, so addEntityPropertyMapper refuses per-property mappers for them and map is the code
 * that sets them. map writes every field and then hands the record to parse. reset restores the
 * scalar fields from each property's initial value and empties both payloads.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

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
    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    /**
     * Both arrays are refilled on every map call, and the same instance goes to the setter each
     * time; the length of 16 fixes how many bytes each bulk read takes.
     */
    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
    private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {

        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Any property listed here is later turned away by addEntityPropertyMapper, so no separate
        // property mapper writes it.
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) this.data;

        newdata.setTimestamp(timestamp);

        // Absolute gets leave the buffer position unchanged; each second copy sits 7755 bytes past
        // the first, e.g. region at index + 1 and index + 7756, size at index + 2 and index +
        // 7757.
        newdata.setRatingRegionField0((byte) ((aReadBuffer.get(index + 1)) & 0xFF));

        newdata.setRatingRegionField1((byte) ((aReadBuffer.get(index + 7756)) & 0xFF));

        newdata.setDescriptorSizeField0((byte) ((aReadBuffer.get(index + 2)) & 0xFF));

        newdata.setDescriptorSizeField1((byte) ((aReadBuffer.get(index + 7757)) & 0xFF));

        // The bulk read is relative, so it starts at this position; if fewer than 16 bytes remain
        // from here, ByteBuffer.get throws BufferUnderflowException.
        aReadBuffer.position(index + 3);

        aReadBuffer.get(contentAdvisoryDescriptorDataField0);

        // The bulk read moved the position forward by 16, so it is set back to 0 before the next
        // step.
        aReadBuffer.position(0);

        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);

        // Second payload, 7755 bytes past the first at index + 3.
        aReadBuffer.position(index + 7758);

        aReadBuffer.get(contentAdvisoryDescriptorDataField1);

        aReadBuffer.position(0);

        newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);

        // Runs only after every field is set, so parse works on values taken from this buffer
        // alone.
        parse(newdata);
    }

    @Override
	public void reset(long timestamp) throws DataException 
    {
		super.reset(timestamp);
		
		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) this.data;

		// A property the entity does not define is skipped, and its field keeps its current value;
		// the byte cast keeps only the low eight bits of the initial value.
		ProbingProperty ratingRegionField0Property  = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
		if (ratingRegionField0Property != null) {
			newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
		}
		
		ProbingProperty ratingRegionField1Property  = (ProbingProperty) getEntity().getProperty("ratingRegionField1");
		if (ratingRegionField1Property != null) {
			newdata.setRatingRegionField1((byte) ratingRegionField1Property.getInitial());
		}
		
		ProbingProperty descriptorSizeField0Property  = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
		if (descriptorSizeField0Property != null) {
			newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
		}
		
		ProbingProperty descriptorSizeField1Property  = (ProbingProperty) getEntity().getProperty("descriptorSizeField1");
		if (descriptorSizeField1Property != null) {
			newdata.setDescriptorSizeField1((byte) descriptorSizeField1Property.getInitial());
		}
		
		// Payloads are cleared to zero-length arrays, not null.
		newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
		
		newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
	}

	/**
	 * Drops the mapper for any property registered as optimized in the constructor; every other
	 * property mapper goes to the base class as usual.
	 */
	@Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
