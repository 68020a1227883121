package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.IRFeedbackData;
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
 * Maps the feedback sequence number, the only optimized property, straight from the buffer.
 */
public final class IRFeedbackDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(IRFeedbackDataMapper.class);

    /**
     * Construct a new mapper.
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public IRFeedbackDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException  {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + IRFeedbackDataMapper.class.getName() + " with OID=" + theOID);
        }
        // --- optimizations...
        addOptimizedProperty(aEntity.getProperty("sequence"));
    }
    
    /**
     * Map all the properties.
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        IRFeedbackData newdata = (IRFeedbackData) data;
        newdata.setTimestamp(timestamp);
        
		// A 4-byte int is read at the entity's index, and 0xffffffff >>> 16 equals 0x0000ffff, so
		// only the low 16 bits are kept and the value is 0..65535. Example: 0x12345678 gives
		// 0x5678, which is 22136.
		newdata.setSequence(aReadBuffer.getInt(index+0) & (0xffffffff >>> 16));
	}
	
	/**
     * Reset all values to initial values.
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        // now take the initial values from the model properties
        IRFeedbackData newdata = (IRFeedbackData) data;
        
        // The initial value is stored as given, without the 16-bit mask that map() applies.
        ProbingProperty sequenceProperty = (ProbingProperty) getEntity().getProperty("sequence");
        if (sequenceProperty != null)
            newdata.setSequence(sequenceProperty.getInitial());
        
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
