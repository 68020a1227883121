package com.briberia.monako.map.generated.KXFR4_32_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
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
 * Represents a data mapper for entity data Serial Number . Serial number of a FRM card
Do not change this generated class!
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
	
	/**
	 * Constructor for data mapper for protocol.
	 *
	 */
	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// Guarded so the message string is built only when debug logging is on.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		
		// map decodes these four parts straight from the buffer, and addEntityPropertyMapper below
		// skips mappers for them, so map is their only decoder.
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part2"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
	}

   /**
     * Map the given input bytes to the data object.
     *
     * @param aReadBuffer input
     * @param timestamp timestamp
     * @throws DataException on error
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Four consecutive 16-bit parts sit at offsets 0, 2, 4 and 6 from index, eight bytes in
        // all. For example, index 4 reads bytes 4 through 11, so index + 8 must not exceed the
        // limit. Absolute gets leave the position unchanged, and the buffer's byte order applies.
        SerialNumberData newdata = (SerialNumberData) this.data;

        newdata.setTimestamp(timestamp);
        // serial number part 1
        newdata.setPart1(aReadBuffer.getShort( index));
        
        // serial number part 2
        newdata.setPart2(aReadBuffer.getShort( (index + 2)));
        
        // serial number part 3
        newdata.setPart3(aReadBuffer.getShort( (index + 4)));
        
        // serial number part 4
        newdata.setPart4(aReadBuffer.getShort( (index + 6)));
        
    }

    /**
	 * Reset all properties for timestamp
	 *
     * @param timestamp timestamp
     * @throws DataException on error
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SerialNumberData newdata = (SerialNumberData) this.data;
        
        // Runs after super.reset, so these initial values are what remains. A part the entity
        // lacks leaves its field as super.reset left it.
        ProbingProperty part1Property = (ProbingProperty) this.getEntity().getProperty("part1");
		if (part1Property != null) {
			// The cast keeps only the low 16 bits, so an integer initial value of 70000 becomes
			// 4464.
			newdata.setPart1((short) part1Property.getInitial());
		}
        
        ProbingProperty part2Property = (ProbingProperty) this.getEntity().getProperty("part2");
		if (part2Property != null) {
			newdata.setPart2((short) part2Property.getInitial());
		}
        
        ProbingProperty part3Property = (ProbingProperty) this.getEntity().getProperty("part3");
		if (part3Property != null) {
			newdata.setPart3((short) part3Property.getInitial());
		}
        
        ProbingProperty part4Property = (ProbingProperty) this.getEntity().getProperty("part4");
		if (part4Property != null) {
			newdata.setPart4((short) part4Property.getInitial());
		}
 
    }

	
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for properties registered in the constructor are dropped, because map already
		// fills those fields.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
	
}
