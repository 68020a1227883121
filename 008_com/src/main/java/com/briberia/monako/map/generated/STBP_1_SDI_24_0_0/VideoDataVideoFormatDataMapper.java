/*
 * Decodes a video format code from a shared read buffer and stores it in VideoFormatData as a
 * VideoFormats value. The code is resolved in two steps: the optimized format property maps it to
 * a state property, and that state property's name then selects the VideoFormats entry. reset()
 * runs the same chain on the model's initial value. addEntityPropertyMapper drops any separate
 * mapper for the format property.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataVideoFormatDataMapper.class.getName()+" with OID="+theOID);
		}

        // This property is decoded directly in map() instead of through
        // a separate property mapper.
        addOptimizedProperty(aEntity.getProperty("format"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData) data;
		newdata.setTimestamp(timestamp);

        // Bits 8 to 13 of the 16-bit word carry the code. The short is widened with sign
        // extension, shifted right by 8 and masked with 0x3f, which also clears the extended sign
        // bits. For example, 0x2A10 gives 42 and 0xC510 gives 5. The code is then turned into a
        // state name and finally a VideoFormats value.
        newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) ((aReadBuffer.getShort(index + 0) >>> 8) & 0x0000003f)).getName()).getValue());

	}

    // Resets the related entity data element.
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        VideoFormatData newdata = (VideoFormatData) data;
        ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
        if(formatProperty != null) {
            // The initial value is treated as a format code and goes through the same
            // state-property and VideoFormats lookup as in map(). Without a format property in the
            // model, the base reset's value stays.
            newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) formatProperty.getInitial()).getName()).getValue());
        }		
    }

    /**
     * <p>
     * Attempts to add an <code>EntityPropertyMapper</code> if and only if the associated
     * model property is not being optimized!
     * </p>
     * 
     * @see AbstractEntityMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Drops the mapper for the optimized format property so the code is not decoded twice.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
