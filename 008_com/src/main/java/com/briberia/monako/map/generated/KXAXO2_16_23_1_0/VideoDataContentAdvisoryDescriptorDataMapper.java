/*
 * Decodes a video data block that carries two copies of one layout into a
 * ContentAdvisoryDescriptorData record. Each copy holds a rating-region byte, a size byte and 16
 * data bytes. The first copy starts at index+1 and the second at index+7756, 7755 bytes later.
 * map() fills all six fields registered as optimized in the constructor and then calls parse().
 * reset() restores the byte fields from the model and clears both arrays.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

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
	 * These scratch arrays are reused on every map() call, and the same instances are handed to
	 * the record each time. Their length of 16 fixes how many bytes each bulk get copies.
	 */
	private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
	private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

	public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
		}
		addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
		addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
		addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
		addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
		addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
		addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
	}
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
		newdata.setTimestamp(timestamp);
		newdata.setDescriptorSizeField1((byte) (aReadBuffer.get(index + 7757) & 0xFF));
		newdata.setRatingRegionField1((byte) (aReadBuffer.get(index + 7756) & 0xFF));
		// The bulk get is relative. Position is set to the start of the data, get() copies 16
		// bytes from index+3 to index+18 and advances the position, and the position is then put
		// back to 0. If fewer than 16 bytes remain, get() throws BufferUnderflowException.
		aReadBuffer.position(index + 3);
		aReadBuffer.get(contentAdvisoryDescriptorDataField0);
		aReadBuffer.position(0);
		newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
		// The second copy reads data bytes index+7758 to index+7773. These follow its region byte
		// at index+7756 and its size byte at index+7757, which are read above.
		aReadBuffer.position(index + 7758);
		aReadBuffer.get(contentAdvisoryDescriptorDataField1);
		aReadBuffer.position(0);
		newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
		// These absolute reads ignore the position, so the order relative to the bulk copies does
		// not matter.
		newdata.setRatingRegionField0((byte) (aReadBuffer.get(index + 1) & 0xFF));
		newdata.setDescriptorSizeField0((byte) (aReadBuffer.get(index + 2) & 0xFF));
		parse(newdata);
	}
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
		// The arrays have no model initial value, so reset sets fresh empty arrays instead. The
		// record then holds zero-length data until the next map().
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
	 * Optimized properties are read directly in map(), so only the other ones are delegated.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) { 
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
