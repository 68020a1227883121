/*
 * Fills a SerialNumberData entity with four 16-bit parts taken from the raw read buffer, and
 * restores those parts to their model initial values on reset. The constructor marks part1 through
 * part4 as optimized properties. map() then decodes them directly, and addEntityPropertyMapper
 * drops any per-property mapper with one of those ids. As a result, each part has a single writer.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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

    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex,
            EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + this.getClass().getName() + " with OID=" + theOID);
        }
        // Registering the four parts here must come before any addEntityPropertyMapper call,
        // because that override checks this optimized set to decide which mappers to drop.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
    }

    /**
     * Reads 8 bytes from index with absolute getShort calls, so the buffer position is left
     * unchanged; the buffer's byte order decides how each byte pair combines. With index 10 the
     * parts come from offsets 10, 12, 14 and 16, and a buffer shorter than index+8 makes getShort
     * throw IndexOutOfBoundsException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp(timestamp);
        newdata.setPart1( (short) aReadBuffer.getShort(index));
        newdata.setPart2( (short) aReadBuffer.getShort(index+2));
        newdata.setPart3( (short) aReadBuffer.getShort(index+4));
        newdata.setPart4( (short) aReadBuffer.getShort(index+6));
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The parent reset runs first. Then each part present in the entity model is overwritten
        // with its initial value narrowed to short. A part missing from the model keeps whatever
        // the parent reset left.
        super.reset(timestamp);
        SerialNumberData newdata = (SerialNumberData) data;
        ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
        if (part1Property != null) {
            newdata.setPart1( (short) part1Property.getInitial());
        }
        ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2( (short) part2Property.getInitial());
        }
        ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3( (short) part3Property.getInitial());
        }
        ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4( (short) part4Property.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // skip properties already handled in the optimized way through map()
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
