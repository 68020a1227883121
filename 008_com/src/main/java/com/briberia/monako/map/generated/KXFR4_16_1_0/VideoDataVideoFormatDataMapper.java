package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * * ****************************************** <BR>
 * * DO NOT EDIT THIS CLASS<BR>
 * * THIS CLASS WOULD BE REGENERATED AUTOMATICALLY<BR>
 * * ****************************************** <BR>
 * * This mapping system will always generate the same object.<BR>
 * * The name will be of the form : &lt;entity.name&gt;&lt;entityValue.name&gt;DataMapper [&lt;specifiedVersion&gt;][&lt;SPI.name&gt;]
 *
 */

/* ***************************
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!
 * DO NOT EDIT THIS CLASS
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!
 * ***************************/

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);
	
	/**
	* Create a new VideoDataVideoFormatDataMapper.
	*/
	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataVideoFormatDataMapper.class.getName()+" with OID="+theOID);
		}
	addOptimizedProperty(aEntity.getProperty("format"));
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData)data;
		newdata.setTimestamp(timestamp);
			newdata.setFormat(com.briberia.monako.data.types.VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)(0x3f&aReadBuffer.getShort(index + 0))).getName()).getValue());
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData)data;
	ProbingProperty formatProperty = (ProbingProperty)getEntity().getProperty("format");
	if (formatProperty != null) {
		newdata.setFormat(com.briberia.monako.data.types.VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()).getValue());
	}
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
