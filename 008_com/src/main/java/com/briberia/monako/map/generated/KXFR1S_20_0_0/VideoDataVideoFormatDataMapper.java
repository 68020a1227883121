/*
 * Decodes a single video format code from the short at the inherited index into VideoFormatData.
 * The code is the low six bits of that short, used as a state index on the format property; the
 * state's name is then looked up in VideoFormats and its value stored. reset applies the same
 * lookup to the property's initial value. addEntityPropertyMapper withholds the mapper for format,
 * the one property registered in the constructor.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Auto generated mapper code.
 *
 */
@SuppressWarnings("PMD")
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {

	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);
	
	public VideoDataVideoFormatDataMapper(String theOID, final Entity aEntity, 
			int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log.debug("At index "+aIndex+"; created mapper "+ VideoDataVideoFormatDataMapper.class.getName()+" with OID="+theOID);

		addOptimizedProperty(aEntity.getProperty("format"));
	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData)this.data;
		newdata.setTimestamp(timestamp);
		// For example, a short of 0x0041 masks to 1, selecting state 1 of the format property.
		// Bits above bit 5 are ignored, so 0xFFC1 gives the same index.
		newdata.setFormat(VideoFormats.getEnum(
			getOptimizedProperty("format").getStateProperty((short)(aReadBuffer.getShort(index+0) & (0x3f))).getName()
			).getValue());
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData)this.data;
		ProbingProperty formatProperty = (ProbingProperty) this.getEntity().getProperty("format");
		// If the entity has no format property, the field keeps whatever super.reset left.
		if (formatProperty != null) {
			newdata.setFormat(VideoFormats.getEnum(
				getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()
				).getValue());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
