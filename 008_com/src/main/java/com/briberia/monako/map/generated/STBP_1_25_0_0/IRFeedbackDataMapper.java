/*
 * Decodes a single sequence number from a raw ByteBuffer into IRFeedbackData. The constructor
 * marks sequence as optimized, so map reads it directly at index and addEntityPropertyMapper keeps
 * a generic mapper for it out of the superclass. reset restores the sequence from the property's
 * initial value.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + IRFeedbackDataMapper.class.getName() + " with OID=" + theOID);
		}

		addOptimizedProperty(aEntity.getProperty("sequence"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		IRFeedbackData newdata = (IRFeedbackData)data;
		newdata.setTimestamp(timestamp);
		// A full 32-bit int is read but only its low 16 bits are kept, so 0x0001ABCD becomes
		// 0xABCD, which is 43981; the stored value is therefore never negative.
		newdata.setSequence((int) (0x0000ffff & aReadBuffer.getInt(index + 0)));
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		IRFeedbackData newdata = (IRFeedbackData)data;

		ProbingProperty sequenceProperty = (ProbingProperty)getEntity().getProperty("sequence");
		{
			// Without a sequence property, the value left by super.reset stays in place; a
			// property of another type fails the cast above with ClassCastException.
			if (sequenceProperty != null) {
				newdata.setSequence(sequenceProperty.getInitial());
			}
		}
	
	}
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}


}
