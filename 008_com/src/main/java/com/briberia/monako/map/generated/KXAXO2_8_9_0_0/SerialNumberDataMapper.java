/*
 * Decodes a serial number record from a binary buffer into the SerialNumberData held by the parent
 * mapper, as four 16-bit parts at consecutive offsets from the mapper's index. The constructor
 * registers all four entity properties as optimized, and addEntityPropertyMapper then refuses
 * generic mappers for them, which leaves map() as the only reader of these fields. reset() runs
 * the parent reset and then restores each part to the initial value declared on its entity
 * property.
 */
package com.briberia.monako.map.generated.KXAXO2_8_9_0_0;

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
 * This is a generated class.
 * 
 * it should never be manually edited!
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory
            .getLog(SerialNumberDataMapper.class);

    public SerialNumberDataMapper(final String theOID, final Entity aEntity,
            final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper
                    .class.getName() + " with OID=" + theOID);
        }
        
        
        // Registering these ids is what lets addEntityPropertyMapper recognise and skip the four
        // parts later.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
        addOptimizedProperty(aEntity.getProperty("part2"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        
        // Get the entity data object our parent mapper created to manage our data..
        final SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp(timestamp);
        
                // Absolute getShort(int) reads leave the buffer position untouched and use the
                // buffer's byte order; with index 10, part1 comes from bytes 10-11, part2 from
                // 12-13, part3 from 14-15 and part4 from 16-17.
                newdata.setPart1(((short) aReadBuffer.getShort(index)));
            
                newdata.setPart3(((short) aReadBuffer.getShort(index + 4)));
            
                newdata.setPart4(((short) aReadBuffer.getShort(index + 6)));
            
                newdata.setPart2(((short) aReadBuffer.getShort(index + 2)));
            
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // The parent resets first, so the per-field initial values below are the last ones written
        // to these fields.
        super.reset(timestamp);
        
        final SerialNumberData newdata = (SerialNumberData) data;
        
        // A missing property only skips its assignment and leaves the field as it was, while a
        // property that exists but is not a ProbingProperty makes the cast throw
        // ClassCastException.
        ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
        if (part1Property != null) {
            // Narrowing to short keeps the low 16 bits, so an initial value of 70000 becomes 4464.
            newdata.setPart1(((short)part1Property.getInitial()));
        }
        
        ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3(((short)part3Property.getInitial()));
        }
        
        ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4(((short)part4Property.getInitial()));
        }
        
        ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2(((short)part2Property.getInitial()));
        }
    }
    
    /**
     * Mappers for non-optimized properties still reach the parent, so only the four parts bypass
     * generic mapping.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        // Now we need to keep the optimized properties out of the regular property mappers.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // If this property is not optimized, delegate to parent class.
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
