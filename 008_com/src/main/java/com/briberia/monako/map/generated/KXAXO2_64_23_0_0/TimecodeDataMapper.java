/*
 * Decodes a timecode entity from eight bytes of the I/O buffer into TimecodeData, extending the
 * basic timecode mapper. The constructor marks LTC0 to LTC7 as optimized, so
 * addEntityPropertyMapper skips separate property mappers for them and map fills them itself. map
 * stores the eight bytes with each adjacent pair swapped, then calls parseDateAndTimecode on the
 * completed set. reset restores each byte from its model property's initial value.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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
 * This object serves as a specialized mapper for the timecode entity.
 */
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper
{
    private static Log log = LogFactory.getLog(TimecodeDataMapper.class);
    
    public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index "+ aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID="+theOID);
        // Each registered LTC property is then rejected by addEntityPropertyMapper, so map is the
        // only place these bytes are written.
        this.addOptimizedProperty(aEntity.getProperty("LTC0"));
        this.addOptimizedProperty(aEntity.getProperty("LTC1"));
        this.addOptimizedProperty(aEntity.getProperty("LTC2"));
        this.addOptimizedProperty(aEntity.getProperty("LTC3"));
        this.addOptimizedProperty(aEntity.getProperty("LTC4"));
        this.addOptimizedProperty(aEntity.getProperty("LTC5"));
        this.addOptimizedProperty(aEntity.getProperty("LTC6"));
        this.addOptimizedProperty(aEntity.getProperty("LTC7"));
    }
    
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        TimecodeData newdata = (TimecodeData)data;
        newdata.setTimestamp(timestamp);
        
        // Bytes are read in swapped pairs, LTC0 from index+1 and LTC1 from index+0, and likewise
        // for the other pairs; with index 8, LTC0 to LTC7 come from offsets 9, 8, 11, 10, 13, 12,
        // 15 and 14. Masking with 0xff and casting back to byte leaves each value unchanged, and
        // absolute gets do not move the buffer position.
        newdata.setLTC0((byte)(aReadBuffer.get(index+1) & 0xff));
        newdata.setLTC1((byte)(aReadBuffer.get(index+0) & 0xff));
        newdata.setLTC2((byte)(aReadBuffer.get(index+3) & 0xff));
        newdata.setLTC3((byte)(aReadBuffer.get(index+2) & 0xff));
        newdata.setLTC4((byte)(aReadBuffer.get(index+5) & 0xff));
        newdata.setLTC5((byte)(aReadBuffer.get(index+4) & 0xff));
        newdata.setLTC6((byte)(aReadBuffer.get(index+7) & 0xff));
        newdata.setLTC7((byte)(aReadBuffer.get(index+6) & 0xff));
        
        
        // Called only after all eight LTC bytes are stored, so it works on this sample's complete
        // set rather than a mix with the previous sample.
        parseDateAndTimecode();
        
        
    }
    
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first, so the initial values below are what the LTC bytes hold once
        // reset returns.
        super.reset(timestamp);
        TimecodeData newdata = (TimecodeData) data;
        
        ProbingProperty LTC0Property = (ProbingProperty) this.getEntity().getProperty("LTC0");
        // A missing property is skipped and that byte keeps its value after the base reset; a
        // property of another type fails the ProbingProperty cast.
        if (LTC0Property != null) {
            newdata.setLTC0((byte)LTC0Property.getInitial());
        }
        
        ProbingProperty LTC1Property = (ProbingProperty) this.getEntity().getProperty("LTC1");
        if (LTC1Property != null) {
            newdata.setLTC1((byte)LTC1Property.getInitial());
        }
        
        ProbingProperty LTC2Property = (ProbingProperty) this.getEntity().getProperty("LTC2");
        if (LTC2Property != null) {
            newdata.setLTC2((byte)LTC2Property.getInitial());
        }
        
        ProbingProperty LTC3Property = (ProbingProperty) this.getEntity().getProperty("LTC3");
        if (LTC3Property != null) {
            newdata.setLTC3((byte)LTC3Property.getInitial());
        }
        
        ProbingProperty LTC4Property = (ProbingProperty) this.getEntity().getProperty("LTC4");
        if (LTC4Property != null) {
            newdata.setLTC4((byte)LTC4Property.getInitial());
        }
        
        ProbingProperty LTC5Property = (ProbingProperty) this.getEntity().getProperty("LTC5");
        if (LTC5Property != null) {
            newdata.setLTC5((byte)LTC5Property.getInitial());
        }
        
        ProbingProperty LTC6Property = (ProbingProperty) this.getEntity().getProperty("LTC6");
        if (LTC6Property != null) {
            newdata.setLTC6((byte)LTC6Property.getInitial());
        }
        
        ProbingProperty LTC7Property = (ProbingProperty) this.getEntity().getProperty("LTC7");
        if (LTC7Property != null) {
            newdata.setLTC7((byte)LTC7Property.getInitial());
        }
        
        
    }
    
    /*
     * overridden to avoid adding properties mapped by the optimized map(buffer, timestamp) method.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized ids are filtered out so that no LTC byte is written both by map and by a
        // separate property mapper.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
