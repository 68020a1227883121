package com.briberia.monako.map.generated.STBP_2_25_0_0;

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

    /**
     * Construct a new mapper.
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException  {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }
        // --- optimizations...
        addOptimizedProperty(aEntity.getProperty("format"));
    }
    
    /**
     * Map all the properties.
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        VideoFormatData newdata = (VideoFormatData) data;
        newdata.setTimestamp(timestamp);
        
		// The format code is bits 8 to 13 of the 16-bit word, giving 0..63; e.g. 0xC5FF gives 5,
		// since the top two bits and the low byte are dropped. That code picks a state of the
		// format property, and the state's name selects the VideoFormats constant, so renaming a
		// state changes the stored format.
		newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) ((aReadBuffer.getShort(index+0) >>> 8) & (0x3f >>> 0))).getName()).getValue());
	}
	
	/**
     * Reset all values to initial values.
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        // now take the initial values from the model properties
        VideoFormatData newdata = (VideoFormatData) data;
        
        // The initial value is used directly as the state code, without the shift and mask, so it
        // must already be the 6-bit code.
        ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
        if (formatProperty != null)
            newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) (formatProperty.getInitial())).getName()).getValue());
        
    }
    
    /**
     * Do not add the property mapper if we have an optimization for it.
     * 
     * @param aPropertyMapper
     * @throws DataMapperException
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    
	
}
