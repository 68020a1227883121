/*
 * Decodes the sum of a macro block entity from a shared read buffer, scaling the raw 16-bit word
 * before storing it in MacroBlockData. The sum property is optimized, so addEntityPropertyMapper
 * ignores a separate mapper for it. reset() applies the same scaling to the model's initial value.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

public final class VideoDataMacroBlockDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataMacroBlockDataMapper.class);

	public VideoDataMacroBlockDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataMacroBlockDataMapper.class.getName()+" with OID="+theOID);
		}

        // This property is decoded directly in map() instead of through
        // a separate property mapper.
        addOptimizedProperty(aEntity.getProperty("sum"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		MacroBlockData newdata = (MacroBlockData) data;
		newdata.setTimestamp(timestamp);

        // The word is read as unsigned (0 to 65535), multiplied by 10, divided by 1024 and
        // truncated toward zero. Raw 2048 gives 20, raw 1500 gives 14.6 and so 14, and the largest
        // raw word gives 639, which fits in a short.
        newdata.setSum((short) (((aReadBuffer.getShort(index + 0) & 0x0000ffff) * 10.0) / 0x00000400)); 

	}

    // Resets the related entity data element.
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        MacroBlockData newdata = (MacroBlockData) data;
        ProbingProperty sumProperty = (ProbingProperty) getEntity().getProperty("sum");
        if(sumProperty != null) {
            // The initial value is taken in raw units and scaled like a buffer word, so an initial
            // value of 1024 becomes 10.
            newdata.setSum((short) (((sumProperty.getInitial()) * 10.0) / 0x00000400));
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
        // Drops the mapper for the optimized sum property so it is not decoded twice.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
