package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.MacroBlockData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps the macro block sum, stored as a scaled value rather than the raw word.
 */
public final class VideoDataMacroBlockDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(VideoDataMacroBlockDataMapper.class);

    /**
     * Construct a new mapper.
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public VideoDataMacroBlockDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException  {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMacroBlockDataMapper.class.getName() + " with OID=" + theOID);
        }
        // --- optimizations...
        addOptimizedProperty(aEntity.getProperty("sum"));
    }
    
    /**
     * Map all the properties.
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        MacroBlockData newdata = (MacroBlockData) data;
        newdata.setTimestamp(timestamp);
        
		// The unsigned 16-bit raw value is scaled by 10/1024 and truncated toward zero. Example:
		// 2048 gives 20 and 100 gives 0; the maximum, 65535, gives 639, which fits in a short.
		newdata.setSum((short) (int) ((aReadBuffer.getShort(index+0) & (0xffff >>> 0)) * 10.0 / 1024.0));
	}
	
	/**
     * Reset all values to initial values.
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        // now take the initial values from the model properties
        MacroBlockData newdata = (MacroBlockData) data;
        
        // The same 10/1024 scaling is applied here, so the model's initial value is in raw units,
        // not in the scaled units map() stores. An initial value of 1024 becomes 10.
        ProbingProperty sumProperty = (ProbingProperty) getEntity().getProperty("sum");
        if (sumProperty != null)
            newdata.setSum((short) (int) ((sumProperty.getInitial()) * 10.0 / 1024.0));
        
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
