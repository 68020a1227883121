/*
 * Decodes eight LTC bytes from a shared read buffer into a TimecodeData entity. It builds on the
 * basic timecode mapper and calls that mapper's parseDateAndTimecode once the raw bytes of a
 * sample are stored. The constructor marks the eight LTC properties as optimized. map copies the
 * bytes on each sample, and reset reloads them from property initial values.
 * addEntityPropertyMapper refuses generic mappers for any optimized property, so the byte copy
 * here is the only writer of those fields.
 */
package com.briberia.monako.map.generated.KXAXO2_24_9_0_0;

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

    private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

    public TimecodeDataMapper(
            final String theOID,
            final Entity aEntity,
            final int aIndex,
            final EntityData aValue
    ) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Registration order does not matter: the set is consulted only by id in
        // addEntityPropertyMapper, and map uses fixed offsets whatever this order is.
        addOptimizedProperty(aEntity.getProperty("LTC7"));
        addOptimizedProperty(aEntity.getProperty("LTC5"));
        addOptimizedProperty(aEntity.getProperty("LTC4"));
        addOptimizedProperty(aEntity.getProperty("LTC2"));
        addOptimizedProperty(aEntity.getProperty("LTC0"));
        addOptimizedProperty(aEntity.getProperty("LTC6"));
        addOptimizedProperty(aEntity.getProperty("LTC1"));
        addOptimizedProperty(aEntity.getProperty("LTC3"));
    }

    /**
     * Each LTCn comes from the byte at index+2+n, so LTC0 is at index+2 and LTC7 at index+9. The
     * two bytes at index and index+1 are not read here. The buffer needs at least index+10 bytes.
     * The reads are absolute gets, so the buffer position is unchanged, and each stored byte keeps
     * the same bit pattern it had in the buffer.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final TimecodeData newdata = (TimecodeData) this.data;

        newdata.setTimestamp(timestamp);


        newdata.setLTC7((byte) (aReadBuffer.get(index + 9) & 0xff));


        newdata.setLTC5((byte) (aReadBuffer.get(index + 7) & 0xff));


        newdata.setLTC4((byte) (aReadBuffer.get(index + 6) & 0xff));


        newdata.setLTC2((byte) (aReadBuffer.get(index + 4) & 0xff));


        newdata.setLTC0((byte) (aReadBuffer.get(index + 2) & 0xff));


        newdata.setLTC6((byte) (aReadBuffer.get(index + 8) & 0xff));


        newdata.setLTC1((byte) (aReadBuffer.get(index + 3) & 0xff));


        newdata.setLTC3((byte) (aReadBuffer.get(index + 5) & 0xff));
        // Runs last, after all eight bytes of this sample and the timestamp have been stored on
        // the data object.
        parseDateAndTimecode();
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // After the superclass reset, each LTC byte takes its property's initial value cast to int
        // and then to byte, which keeps only the low 8 bits (an initial of 300 becomes 44). A byte
        // whose property the entity lacks is not touched.
        super.reset(timestamp);

        TimecodeData newdata = (TimecodeData) this.data;

        ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
        if (LTC7Property != null)
            newdata.setLTC7((byte) ((int) LTC7Property.getInitial()));

        ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
        if (LTC5Property != null)
            newdata.setLTC5((byte) ((int) LTC5Property.getInitial()));

        ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
        if (LTC4Property != null)
            newdata.setLTC4((byte) ((int) LTC4Property.getInitial()));

        ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
        if (LTC2Property != null)
            newdata.setLTC2((byte) ((int) LTC2Property.getInitial()));

        ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
        if (LTC0Property != null)
            newdata.setLTC0((byte) ((int) LTC0Property.getInitial()));

        ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
        if (LTC6Property != null)
            newdata.setLTC6((byte) ((int) LTC6Property.getInitial()));

        ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
        if (LTC1Property != null)
            newdata.setLTC1((byte) ((int) LTC1Property.getInitial()));

        ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
        if (LTC3Property != null)
            newdata.setLTC3((byte) ((int) LTC3Property.getInitial()));

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Generic property mappers are added only for properties outside the optimized set
        // registered in the constructor.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
