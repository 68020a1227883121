/*
 * Decodes the sequence number of an IR feedback entity from a shared read buffer into
 * IRFeedbackData. The sequence property is registered as optimized, so addEntityPropertyMapper
 * drops any separate mapper for it and map() alone reads it. reset() restores the sequence from
 * the model's initial value after the base reset.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

public final class IRFeedbackDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(IRFeedbackDataMapper.class);

	public IRFeedbackDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+IRFeedbackDataMapper.class.getName()+" with OID="+theOID);
		}

        // This property is decoded directly in map() instead of through
        // a separate property mapper.
        addOptimizedProperty(aEntity.getProperty("sequence"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		IRFeedbackData newdata = (IRFeedbackData) data;
		newdata.setTimestamp(timestamp);

        // A full 32-bit word is read at the entity's base index and only its low 16 bits are kept,
        // giving a value from 0 to 65535. For example, 0x1234ABCD yields 0xABCD, which is 43981.
        // Under the default big-endian order those bits come from the bytes at index+2 and
        // index+3.
        newdata.setSequence(aReadBuffer.getInt(index + 0) & 0x0000ffff);

	}

    // Resets the related entity data element.
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        IRFeedbackData newdata = (IRFeedbackData) data;
        ProbingProperty sequenceProperty = (ProbingProperty) getEntity().getProperty("sequence");
        // Without a sequence property in the model, the value set by the base reset stays.
        if(sequenceProperty != null) {
            newdata.setSequence(sequenceProperty.getInitial());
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
        // Drops the mapper for the optimized sequence property so it is not decoded twice.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
