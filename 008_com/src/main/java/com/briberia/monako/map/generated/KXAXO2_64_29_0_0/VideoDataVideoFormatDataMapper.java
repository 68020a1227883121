package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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
 *  Mapper for the format sub-entity of the Video entity.
 * 
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

    /**
     *  VideoFormatData mapping constructor.
     * @param theOID the OID of this mapper instance.
     * @param aEntity the mapped entity.
     * @param aIndex the offset of the entity in the read buffer.
     * @param aValue the data filled by this mapper.
     */
    public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super (theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug ("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		}
		// The format property is written directly by map() and reset(), so
		// addEntityPropertyMapper() skips its mapper.
		addOptimizedProperty(aEntity.getProperty("format"));
	}

    protected void map(ByteBuffer readBuffer, long timestamp) throws DataException {
        VideoFormatData newdata = (VideoFormatData)data;
        newdata.setTimestamp(timestamp);
        // The low 6 bits of the short at index+0 pick a state of "format". For example, 0x0125 &
        // 0x3f gives state 37, whose name must exist in VideoFormats.
        newdata.setFormat((VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)( readBuffer.getShort(index+0) & 0x3f )).getName())).getValue());
		
	}

    /**
     * Resets the data to the initial values of its properties.
     * @param timestamp the time of the message.
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
    	super.reset(timestamp);
        VideoFormatData newdata = (VideoFormatData)data;
		/**Reset the format property here */
		ProbingProperty formatProperty = (ProbingProperty)getEntity().getProperty("format");
        if (formatProperty !=null ) {
			// The initial value is resolved through the same state-name lookup as map().
			newdata.setFormat((VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName())).getValue());
		}
    }

	/*  Property mappers of optimized properties are not
	    added to this entity mapper */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Skips the mapper of "format", which map() already fills.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
    }

}
