/*
 * Decodes four consecutive 16-bit words from a read buffer into the four parts of a
 * SerialNumberData entity, starting at the mapper's index offset. All four properties are
 * registered as optimized in the constructor, so addEntityPropertyMapper rejects per-property
 * mappers for them and map is the only writer of those fields. reset runs the superclass reset and
 * then sets each part that the entity declares to its property's initial value.
 */
package com.briberia.monako.map.generated.KXFR4_47_0_0;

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
 * Data mapper class for entity entity type SerialNumberData.<br>
 * 
 *
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

	/**
	 * Constructs a new SerialNumberDataMapper instance.
	 */
	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName()
					+ " with OID=" + theOID);
		}

        // Registering the four ids here is what lets addEntityPropertyMapper recognise and skip
        // them later.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));        
	}

    /**
     * {@inheritDoc}
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SerialNumberData newdata = (SerialNumberData) data;
                    newdata.setTimestamp(timestamp);
                    // The four reads cover bytes index to index+7 in the buffer's byte order and
                    // leave its position alone; e.g. big-endian bytes 12 34 at index give part1
                    // 4660.
                    newdata.setPart1((short) aReadBuffer.getShort(index + 0));
                    newdata.setPart2((short) aReadBuffer.getShort(index + 2));
                    newdata.setPart3((short) aReadBuffer.getShort(index + 4));
                    // The buffer needs at least index+8 bytes before its limit, otherwise this
                    // getShort throws IndexOutOfBoundsException and the earlier parts are already
                    // set.
                    newdata.setPart4((short) aReadBuffer.getShort(index + 6));
                    
    }

    /**
     * {@inheritDoc}
     */
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SerialNumberData newdata = (SerialNumberData) data;

                    // Each part is restored only when the entity declares that property; a missing
                    // one keeps the value from the superclass reset, and a present one is narrowed
                    // to short.
                    ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
                    if (part1Property != null) {
                        newdata.setPart1((short) part1Property.getInitial());
                    }
                    ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
                    if (part2Property != null) {
                        newdata.setPart2((short) part2Property.getInitial());
                    }
                    ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
                    if (part3Property != null) {
                        newdata.setPart3((short) part3Property.getInitial());
                    }
                    ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
                    if (part4Property != null) {
                        newdata.setPart4((short) part4Property.getInitial());
                    }
                    
    }

    /**
     * Mappers for the four optimized ids are dropped because map writes those fields directly;
     * others are passed to the superclass.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
