/*
 * Decodes eight LTC timecode bytes from a raw read buffer into TimecodeData, extending the basic
 * timecode mapper. map() stores the bytes found at offsets 1 to 8 after the mapper's index. It
 * then calls the superclass's parseDateAndTimecode, which sees the values just stored. reset()
 * restores each LTC field from its property's initial value. The constructor registers the eight
 * LTC ids as optimized, so addEntityPropertyMapper adds no separate property mapper for them.
 */
package com.briberia.monako.map.generated.KXFR1S_10_0_0;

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
    public TimecodeDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+TimecodeDataMapper.class.getName()+" with OID="+theOID);
        }
        // Registering LTC0 to LTC7 here is what makes addEntityPropertyMapper skip those ids
        // later.
        addOptimizedProperty(aEntity.getProperty("LTC0"));
        addOptimizedProperty(aEntity.getProperty("LTC1"));
        addOptimizedProperty(aEntity.getProperty("LTC2"));
        addOptimizedProperty(aEntity.getProperty("LTC3"));
        addOptimizedProperty(aEntity.getProperty("LTC4"));
        addOptimizedProperty(aEntity.getProperty("LTC5"));
        addOptimizedProperty(aEntity.getProperty("LTC6"));
        addOptimizedProperty(aEntity.getProperty("LTC7"));
    }

    /**
     * The byte at index itself is not read here. LTC0 comes from index + 1 and LTC7 from index +
     * 8, so the buffer needs at least index + 9 bytes. Masking with 0xff and then casting back to
     * byte stores the same bit pattern as the raw byte.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        TimecodeData newdata = (TimecodeData)data;
        newdata.setTimestamp(timestamp);
;
      newdata.setLTC0((byte) (aReadBuffer.get(index + 0x1) & 0xff));;
      newdata.setLTC1((byte) (aReadBuffer.get(index + 0x2) & 0xff));;
      newdata.setLTC2((byte) (aReadBuffer.get(index + 0x3) & 0xff));;
      newdata.setLTC3((byte) (aReadBuffer.get(index + 0x4) & 0xff));;
      newdata.setLTC4((byte) (aReadBuffer.get(index + 0x5) & 0xff));;
      newdata.setLTC5((byte) (aReadBuffer.get(index + 0x6) & 0xff));;
      newdata.setLTC6((byte) (aReadBuffer.get(index + 0x7) & 0xff));;
      newdata.setLTC7((byte) (aReadBuffer.get(index + 0x8) & 0xff));;
        // This call comes after all eight setters, so it works on this read's LTC bytes rather
        // than on the values from the previous read.
        parseDateAndTimecode();
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // The superclass reset runs first. Each LTC field whose property exists then takes that
        // property's initial value narrowed to a byte, and fields without a property keep the
        // state super.reset left.
        super.reset(timestamp);
        TimecodeData newdata = (TimecodeData)data;

        ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
        if (LTC0Property != null)
            newdata.setLTC0((byte)LTC0Property.getInitial());
        ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
        if (LTC1Property != null)
            newdata.setLTC1((byte)LTC1Property.getInitial());
        ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
        if (LTC2Property != null)
            newdata.setLTC2((byte)LTC2Property.getInitial());
        ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
        if (LTC3Property != null)
            newdata.setLTC3((byte)LTC3Property.getInitial());
        ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
        if (LTC4Property != null)
            newdata.setLTC4((byte)LTC4Property.getInitial());
        ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
        if (LTC5Property != null)
            newdata.setLTC5((byte)LTC5Property.getInitial());
        ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
        if (LTC6Property != null)
            newdata.setLTC6((byte)LTC6Property.getInitial());
        ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
        if (LTC7Property != null)
            newdata.setLTC7((byte)LTC7Property.getInitial());

    }
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Ids registered as optimized in the constructor are skipped because map() sets those LTC
        // fields itself. Every other property mapper goes to the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
