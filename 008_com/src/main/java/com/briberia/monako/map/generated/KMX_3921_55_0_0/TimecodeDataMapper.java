/*
 * Decodes an eight-byte timecode block for one entity. map reads the bytes at index through
 * index+7, stores them as LTC0..LTC7 with each adjacent pair swapped, and then has the base
 * timecode mapper parse them into date and timecode values. The constructor marks the eight LTC
 * properties optimized, so addEntityPropertyMapper drops their separate mappers because map
 * already fills those fields. reset restores each LTC field from its property's initial value
 * after the base reset.
 */
package com.briberia.monako.map.generated.KMX_3921_55_0_0;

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

public final class TimecodeDataMapper
extends com.briberia.monako.map.basic.TimecodeDataMapper
{
    private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(TimecodeDataMapper.class);

    public TimecodeDataMapper(final String theOID, final com.briberia.monako.sam.Entity aEntity, int aIndex, final com.briberia.monako.data.entity.EntityData aValue) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);
        }

        // These calls mark the LTC properties that map writes directly, and the check happens when
        // a mapper is added. So they must run before any property mapper is registered, or a
        // mapper for these ids would still be kept.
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
     * @param: aReadBuffer - ByteBuffer with monitoring data for this device.
     */
    protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
    {
        TimecodeData newdata = (TimecodeData)data;

        newdata.setTimestamp(timestamp);
        // Bytes are swapped in pairs relative to buffer order: LTC0 takes index+1, LTC1 takes
        // index+0, and so on up to LTC7 from index+6. For buffer bytes 0x11 0x22 at index, LTC0 is
        // 0x22 and LTC1 is 0x11. The buffer must hold at least index+8 bytes, or get throws
        // IndexOutOfBoundsException.
        newdata.setLTC0((byte)(((int)aReadBuffer.get(index + 1)) & 0xff));
        newdata.setLTC1((byte)(((int)aReadBuffer.get(index + 0)) & 0xff));
        newdata.setLTC2((byte)(((int)aReadBuffer.get(index + 3)) & 0xff));
        newdata.setLTC3((byte)(((int)aReadBuffer.get(index + 2)) & 0xff));
        newdata.setLTC4((byte)(((int)aReadBuffer.get(index + 5)) & 0xff));
        newdata.setLTC5((byte)(((int)aReadBuffer.get(index + 4)) & 0xff));
        newdata.setLTC6((byte)(((int)aReadBuffer.get(index + 7)) & 0xff));
        newdata.setLTC7((byte)(((int)aReadBuffer.get(index + 6)) & 0xff));
        // Parsing runs only after all eight fields are set, so it sees one consistent set of LTC
        // bytes from this buffer.
        parseDateAndTimecode();
    }

    public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException
    {
        super.reset(timestamp);

        TimecodeData newdata = (TimecodeData)data;
        
        // A lookup that returns null leaves that field as the base reset left it. The cast
        // requires a ProbingProperty, and narrowing the initial value to byte keeps only its low
        // eight bits, so an initial value of 300 becomes 44.
        ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");

        if (LTC0Property != null)
        {
            newdata.setLTC0((byte)LTC0Property.getInitial());
        }
        
        ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");

        if (LTC1Property != null)
        {
            newdata.setLTC1((byte)LTC1Property.getInitial());
        }
        
        ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");

        if (LTC2Property != null)
        {
            newdata.setLTC2((byte)LTC2Property.getInitial());
        }
        
        ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");

        if (LTC3Property != null)
        {
            newdata.setLTC3((byte)LTC3Property.getInitial());
        }
        
        ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");

        if (LTC4Property != null)
        {
            newdata.setLTC4((byte)LTC4Property.getInitial());
        }
        
        ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");

        if (LTC5Property != null)
        {
            newdata.setLTC5((byte)LTC5Property.getInitial());
        }
        
        ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");

        if (LTC6Property != null)
        {
            newdata.setLTC6((byte)LTC6Property.getInitial());
        }
        
        ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");

        if (LTC7Property != null)
        {
            newdata.setLTC7((byte)LTC7Property.getInitial());
        }

    }

    /**
     * Mappers for properties registered as optimized are not added to the list of mappers.
     * This improves speed while processing the data being mapped.
     */
    public void addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException
    {
        // Mappers for the eight LTC ids marked in the constructor are dropped, so only map writes
        // those fields; all other property mappers go to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
