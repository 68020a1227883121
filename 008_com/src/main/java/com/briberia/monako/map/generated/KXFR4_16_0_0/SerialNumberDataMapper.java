/*
 * Decodes a serial number held as four consecutive 16-bit values in the read buffer into a
 * SerialNumberData entity. The constructor registers part1 to part4 as optimized, which makes
 * addEntityPropertyMapper drop separate mappers for them so that map alone fills all four parts.
 * reset puts each part back to the initial value of its model property, after the base class has
 * reset.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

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

public final class SerialNumberDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    // --------------------------------------------------------
    // Constructor
    // --------------------------------------------------------



    /**
     * Public Constructor
     * @param theOID The path in MIB tree
     * @param aEntity The corresponding data model entity
     * @param aIndex
     * @param aValue The Entity of data properties.
     * @throws DataException
     */
    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids the string concatenation when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+SerialNumberDataMapper.class.getName()+" with OID="+theOID);
        }
            // These ids are registered in the constructor, before any property mapper is added, so
            // the filter in addEntityPropertyMapper already sees them.
            addOptimizedProperty(aEntity.getProperty("part1"));
            addOptimizedProperty(aEntity.getProperty("part2"));
            addOptimizedProperty(aEntity.getProperty("part3"));
            addOptimizedProperty(aEntity.getProperty("part4"));
    }


    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // this.data must be a SerialNumberData, or the cast throws ClassCastException.
        SerialNumberData newdata = (SerialNumberData) this.data;
        newdata.setTimestamp(timestamp);
        // Parts sit at offsets 0, 2, 4 and 6 from index, eight bytes in all: with index 20, part1
        // comes from bytes 20 and 21 and part4 from 26 and 27; if index+8 exceeds the buffer
        // limit, getShort throws IndexOutOfBoundsException after the earlier parts were already
        // set.
        newdata.setPart1((short)(aReadBuffer.getShort(this.index)));
        newdata.setPart2((short)(aReadBuffer.getShort(this.index+2)));
        newdata.setPart3((short)(aReadBuffer.getShort(this.index+4)));
        newdata.setPart4((short)(aReadBuffer.getShort(this.index+6)));
    }



    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, so the initial values set below are not followed by any other
        // write in this method.
        super.reset(timestamp);

        SerialNumberData newdata = (SerialNumberData) this.data;

        ProbingProperty part1Property = (ProbingProperty)super.getEntity().getProperty("part1");
        // A part whose property is missing keeps its current value; a non-ProbingProperty fails on
        // the cast above.
        if (part1Property != null) {
                newdata.setPart1((short)part1Property.getInitial());
        }

        ProbingProperty part2Property = (ProbingProperty)super.getEntity().getProperty("part2");
        if (part2Property != null) {
                newdata.setPart2((short)part2Property.getInitial());
        }

        ProbingProperty part3Property = (ProbingProperty)super.getEntity().getProperty("part3");
        if (part3Property != null) {
                newdata.setPart3((short)part3Property.getInitial());
        }

        ProbingProperty part4Property = (ProbingProperty)super.getEntity().getProperty("part4");
        if (part4Property != null) {
                newdata.setPart4((short)part4Property.getInitial());
        }

    }
    // ------------------------------------------------------------
    // Mappers of individual entity properties
    // ------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
        // Mappers for the four registered parts are skipped here, so each part is written only by
        // map.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // do not add this mapper, if it has an Optimized variant.
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
