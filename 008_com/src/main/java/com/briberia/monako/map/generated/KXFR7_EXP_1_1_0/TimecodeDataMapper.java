/*
 * Decodes a timecode entity by copying eight LTC bytes from the read buffer into a TimecodeData
 * and then running the inherited parseDateAndTimecode. The constructor marks LTC0 to LTC7 as
 * optimized. addEntityPropertyMapper then adds no generic mappers for them, so map is what writes
 * those fields on each read. reset applies the base reset and then each probing property's initial
 * value, narrowed to a byte.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_1_0;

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

public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {

   /** 
    * Logger for this class
    */
    private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

    /**
     * Creates the mapper for the given entity
     * @param theOID    for the given entity
     * @param entity    for the given entity
     * @param index    the index where the entity starts
     * @param value    the entity value
     * @throws DataException if the mapper cannot be created
     */
    public TimecodeDataMapper(String theOID, Entity entity, int index, EntityData value) throws DataException {
        super(theOID, entity, index, value);

        // Logging sits behind the debug check so the concatenation costs nothing when debug is
        // disabled.
        if (log.isDebugEnabled()) {
            log.debug("At index " + index + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);            
        }

        // All eight LTC ids must be registered here for the isOptimizedProperty filter in
        // addEntityPropertyMapper to skip them.
        this.addOptimizedProperty(entity.getProperty("LTC0"));
        this.addOptimizedProperty(entity.getProperty("LTC1"));
        this.addOptimizedProperty(entity.getProperty("LTC2"));
        this.addOptimizedProperty(entity.getProperty("LTC3"));
        this.addOptimizedProperty(entity.getProperty("LTC4"));
        this.addOptimizedProperty(entity.getProperty("LTC5"));
        this.addOptimizedProperty(entity.getProperty("LTC6"));
        this.addOptimizedProperty(entity.getProperty("LTC7"));
    }

    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final TimecodeData newdata = (TimecodeData) data;
        newdata.setTimestamp(timestamp);


        // Reads start at index + 1, so the byte at index itself is not read here. With index 10,
        // LTC0 to LTC7 come from bytes 11 to 18, so nine bytes from index must fit in the buffer,
        // or get throws IndexOutOfBoundsException. Masking with 0xff and casting back to byte
        // stores the same bit pattern that was read.
        newdata.setLTC0((byte) (aReadBuffer.get(index + 1) & 0xff));
        newdata.setLTC1((byte) (aReadBuffer.get(index + 2) & 0xff));
        newdata.setLTC2((byte) (aReadBuffer.get(index + 3) & 0xff));
        newdata.setLTC3((byte) (aReadBuffer.get(index + 4) & 0xff));
        newdata.setLTC4((byte) (aReadBuffer.get(index + 5) & 0xff));
        newdata.setLTC5((byte) (aReadBuffer.get(index + 6) & 0xff));
        newdata.setLTC6((byte) (aReadBuffer.get(index + 7) & 0xff));
        newdata.setLTC7((byte) (aReadBuffer.get(index + 8) & 0xff));

        // This runs only after all eight LTC fields hold the bytes from this read.
        this.parseDateAndTimecode();
    }
    
    @Override
    public void reset(final long timestamp) throws DataException {
        // The superclass reset comes first, and the LTC initial values below overlay its result.
        super.reset(timestamp);
        final TimecodeData newdata = (TimecodeData) data;

        // Each lookup may return null when the entity defines no such property; that field then
        // keeps the value super.reset left. A non-probing property fails the cast with
        // ClassCastException.
        final ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
        if (LTC0Property != null) {
            newdata.setLTC0((byte) LTC0Property.getInitial());
        }
        final ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
        if (LTC1Property != null) {
            newdata.setLTC1((byte) LTC1Property.getInitial());
        }
        final ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
        if (LTC2Property != null) {
            newdata.setLTC2((byte) LTC2Property.getInitial());
        }
        final ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
        if (LTC3Property != null) {
            newdata.setLTC3((byte) LTC3Property.getInitial());
        }
        final ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
        if (LTC4Property != null) {
            newdata.setLTC4((byte) LTC4Property.getInitial());
        }
        final ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
        if (LTC5Property != null) {
            newdata.setLTC5((byte) LTC5Property.getInitial());
        }
        final ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
        if (LTC6Property != null) {
            newdata.setLTC6((byte) LTC6Property.getInitial());
        }
        final ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
        if (LTC7Property != null) {
            newdata.setLTC7((byte) LTC7Property.getInitial());
        }
}

    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper propertyMapper) throws DataMapperException{
        // Optimized ids are filtered out because map fills them directly; all other property
        // mappers go to the base class.
        if(!isOptimizedProperty(propertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(propertyMapper);
    }

}
