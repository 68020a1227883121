/*
 * Decodes six 32-bit performance counters for a codec entity straight from a shared read buffer
 * into its CodecInfoData: three for the HQ stream and three for the LQ stream. All six are
 * registered as optimized in the constructor, so addEntityPropertyMapper refuses separate mappers
 * for them and map() is the single place they are read. reset() runs the base reset, then puts
 * back each counter's model initial value.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.monako.data.entity.CodecInfoData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CodecInfoDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(CodecInfoDataMapper.class);

	public CodecInfoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+CodecInfoDataMapper.class.getName()+" with OID="+theOID);
		}

        // These properties are decoded directly in map() instead of through
        // separate property mappers.
        addOptimizedProperty(aEntity.getProperty("hqPerfI"));
        addOptimizedProperty(aEntity.getProperty("hqPerfP"));
        addOptimizedProperty(aEntity.getProperty("hqPerfB"));
        addOptimizedProperty(aEntity.getProperty("lqPerfI"));
        addOptimizedProperty(aEntity.getProperty("lqPerfP"));
        addOptimizedProperty(aEntity.getProperty("lqPerfB"));
	}

	/**
	 * Every offset below is relative to the entity's base index, and each read is absolute, so the
	 * buffer position is left alone.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CodecInfoData newdata = (CodecInfoData) data;
		newdata.setTimestamp(timestamp);

        // The HQ counters occupy three consecutive 4-byte fields at offsets 28, 32 and 36, decoded
        // with the buffer's byte order.
        newdata.setHqPerfI(aReadBuffer.getInt(index + 28) & 0xffffffff); 
        newdata.setHqPerfP(aReadBuffer.getInt(index + 32) & 0xffffffff); 
        newdata.setHqPerfB(aReadBuffer.getInt(index + 36) & 0xffffffff); 

        // The LQ counters repeat the same I, P, B layout 28 bytes further on, at 56, 60 and 64.
        // The buffer therefore needs at least 68 bytes from the entity's index, or getInt throws
        // IndexOutOfBoundsException.
        newdata.setLqPerfI(aReadBuffer.getInt(index + 56) & 0xffffffff); 
        newdata.setLqPerfP(aReadBuffer.getInt(index + 60) & 0xffffffff); 
        newdata.setLqPerfB(aReadBuffer.getInt(index + 64) & 0xffffffff);

	}

    // Resets the related entity data element.
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        CodecInfoData newdata = (CodecInfoData) data;
        // Each counter is restored on its own. A property missing from the model keeps the value
        // left by the base reset, and the cast assumes the model property is a ProbingProperty.
        ProbingProperty hqPerfIProperty = (ProbingProperty) getEntity().getProperty("hqPerfI");
        if(hqPerfIProperty != null) {
            newdata.setHqPerfI(hqPerfIProperty.getInitial());
        }		
        
        ProbingProperty hqPerfPProperty = (ProbingProperty) getEntity().getProperty("hqPerfP");
        if(hqPerfPProperty != null) {
            newdata.setHqPerfP(hqPerfPProperty.getInitial());
        }		
        
        ProbingProperty hqPerfBProperty = (ProbingProperty) getEntity().getProperty("hqPerfB");
        if(hqPerfBProperty != null) {
            newdata.setHqPerfB(hqPerfBProperty.getInitial());
        }		
        
        ProbingProperty lqPerfIProperty = (ProbingProperty) getEntity().getProperty("lqPerfI");
        if(lqPerfIProperty != null) {
            newdata.setLqPerfI(lqPerfIProperty.getInitial());
        }		
        
        ProbingProperty lqPerfPProperty = (ProbingProperty) getEntity().getProperty("lqPerfP");
        if(lqPerfPProperty != null) {
            newdata.setLqPerfP(lqPerfPProperty.getInitial());
        }		
        
        ProbingProperty lqPerfBProperty = (ProbingProperty) getEntity().getProperty("lqPerfB");
        if(lqPerfBProperty != null) {
            newdata.setLqPerfB(lqPerfBProperty.getInitial());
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
        // Skips mappers for the six optimized counters so they are not decoded twice.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
