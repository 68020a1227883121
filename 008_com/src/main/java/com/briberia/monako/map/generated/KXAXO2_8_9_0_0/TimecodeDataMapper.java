/*
 * Decodes eight single-byte fields, LTC0 to LTC7, from a binary buffer into the TimecodeData held
 * by the parent mapper, then calls the inherited parseDateAndTimecode() once all of them are set.
 * The constructor registers the eight properties as optimized, and addEntityPropertyMapper uses
 * that registration to refuse generic mappers for them, which leaves map() as their only reader.
 * reset() first runs the parent reset, then applies each property's declared initial value
 * wherever the entity defines that property.
 */
package com.briberia.monako.map.generated.KXAXO2_8_9_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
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
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {

    private static Log log = LogFactory
            .getLog(TimecodeDataMapper.class);

    public TimecodeDataMapper(final String theOID, final Entity aEntity,
            final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper
                    .class.getName() + " with OID=" + theOID);
        }
        
        
        addOptimizedProperty(aEntity.getProperty("LTC7"));
        addOptimizedProperty(aEntity.getProperty("LTC5"));
        addOptimizedProperty(aEntity.getProperty("LTC4"));
        addOptimizedProperty(aEntity.getProperty("LTC2"));
        addOptimizedProperty(aEntity.getProperty("LTC0"));
        addOptimizedProperty(aEntity.getProperty("LTC6"));
        addOptimizedProperty(aEntity.getProperty("LTC1"));
        addOptimizedProperty(aEntity.getProperty("LTC3"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        
        // Get the entity data object our parent mapper created to manage our data..
        final TimecodeData newdata = (TimecodeData) data;
        newdata.setTimestamp(timestamp);
        
                // Fields come from absolute offsets index+2 through index+9 in LTC order, so with
                // index 0 LTC0 is byte 2 and LTC7 is byte 9. Bytes index and index+1 are not read
                // here, and the buffer position does not move.
                newdata.setLTC7(((byte) (aReadBuffer.get(index + 9) & 0xff)));
            
                // The mask widens the byte to an int in 0..255 and the cast narrows it back, so a
                // stored 0xF0 arrives as -16, just as get() returned it.
                newdata.setLTC5(((byte) (aReadBuffer.get(index + 7) & 0xff)));
            
                newdata.setLTC4(((byte) (aReadBuffer.get(index + 6) & 0xff)));
            
                newdata.setLTC2(((byte) (aReadBuffer.get(index + 4) & 0xff)));
            
                newdata.setLTC0(((byte) (aReadBuffer.get(index + 2) & 0xff)));
            
                newdata.setLTC6(((byte) (aReadBuffer.get(index + 8) & 0xff)));
            
                newdata.setLTC1(((byte) (aReadBuffer.get(index + 3) & 0xff)));
            
                newdata.setLTC3(((byte) (aReadBuffer.get(index + 5) & 0xff)));
            
        // Runs only after all eight setters, so whatever it reads from the data object already
        // holds this buffer's values; reset() does not call it.
        parseDateAndTimecode();
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // The parent reset runs before the per-field initial values, so those values are the last
        // ones written here.
        super.reset(timestamp);
        
        final TimecodeData newdata = (TimecodeData) data;
        
        // A property missing from the entity leaves its field untouched, while one that is present
        // but not a ProbingProperty makes the cast throw ClassCastException.
        ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
        if (LTC7Property != null) {
            // The narrowing cast keeps only the low eight bits, so an initial value of 200 becomes
            // -56.
            newdata.setLTC7(((byte)LTC7Property.getInitial()));
        }
        
        ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
        if (LTC5Property != null) {
            newdata.setLTC5(((byte)LTC5Property.getInitial()));
        }
        
        ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
        if (LTC4Property != null) {
            newdata.setLTC4(((byte)LTC4Property.getInitial()));
        }
        
        ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
        if (LTC2Property != null) {
            newdata.setLTC2(((byte)LTC2Property.getInitial()));
        }
        
        ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
        if (LTC0Property != null) {
            newdata.setLTC0(((byte)LTC0Property.getInitial()));
        }
        
        ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
        if (LTC6Property != null) {
            newdata.setLTC6(((byte)LTC6Property.getInitial()));
        }
        
        ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
        if (LTC1Property != null) {
            newdata.setLTC1(((byte)LTC1Property.getInitial()));
        }
        
        ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
        if (LTC3Property != null) {
            newdata.setLTC3(((byte)LTC3Property.getInitial()));
        }
    }
    
    /**
     * Skipping optimized ids means the parent is not handed a mapper for any field that map()
     * already fills directly.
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
