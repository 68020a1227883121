package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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
 * This class is an automatically generated Mapping Invoker instance for
 * a Hydra Model Entity instance.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {
	private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);
	/**
	 * Scratch array reused for every entry. A descriptor size above 16 makes the read throw
	 * IndexOutOfBoundsException.
	 */
	private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];

	/**
	 * Creates a new Mapper instance.
	 * @param theOID the probe's OID.
	 * @param aEntity Entity reference.
	 * @param aIndex index into the data buffer where this property's data was captured
	 * @param aValue Entity reference.
	 * @throws DataException on error.
	 */
	public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
		}
		// These three fields are filled directly in mapFifo, so their separate property mappers
		// are dropped.
		addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
		addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
		addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
	}

	/**
	 * Stamps the ContentAdvisoryDescriptorData with this sample time.
	 * @param aReadBuffer a byte buffer of model instances.
	 * @param timestamp a time of capture.
	 * @throws DataException on error.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
		newdata.setTimestamp(timestamp);
	}

	@Override
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;

		//
		// Primitives
		//
		newdata.setRatingRegionField0((byte)(aReadBuffer.get(0) & 0xFF));
		newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(1) & 0xFF));
		aReadBuffer.position(2);
		// The length is the size stored just above, so that setter must run first. A size of 5
		// reads bytes 2 to 6.
		aReadBuffer.get(contentAdvisoryDescriptorDataField0, 0, newdata.getDescriptorSizeField0());
		// Reset read buffer position to zero
		aReadBuffer.position(0);
		// Parsing follows, so the data object holds this entry's fields before parse runs.
		newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);

		//
		// Parse the data
		//
		parse(newdata);
	}


	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);

		ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;

		//
		// Primitives
		//
		ProbingProperty ratingRegionField0Property = (ProbingProperty)getEntity().getProperty("ratingRegionField0");
		// A property the entity lacks leaves that field unchanged.
		if(ratingRegionField0Property != null) {
			newdata.setRatingRegionField0((byte)ratingRegionField0Property.getInitial());
		}
		ProbingProperty descriptorSizeField0Property = (ProbingProperty)getEntity().getProperty("descriptorSizeField0");
		if(descriptorSizeField0Property != null) {
			newdata.setDescriptorSizeField0((byte)descriptorSizeField0Property.getInitial());
		}
		// Descriptor bytes reset to an empty array, not null.
		newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
	}


	/**
	 * Adds a property mapper unless its property is optimized.
	 * @param aPropertyMapper the property mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
