package com.briberia.monako.map.generated.KXFR4_1_0_0;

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
 * Reads eight LTC bytes from index + 1 to index + 8. The byte at index itself is skipped, so the
 * buffer must hold at least index + 9 bytes.
 */
public final class TimecodeDataMapper extends
        com.briberia.monako.map.basic.TimecodeDataMapper
{

    /**
     * logger
     */
    private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

    /**
     * Create new entity mapper for given entity and their corresponding
     * property mappers with entity data updating capabilities.
     * 
     * @param theOID of entity
     * @param aEntity with properties to be mapped
     * @param aIndex of data buffer where this mapping starts
     * @param aValue of entity
     * @throws DataException
     */
    public TimecodeDataMapper(final String theOID, final Entity aEntity,
            final int aIndex, final EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " +
                    TimecodeDataMapper.class.getName() + " with OID=" + theOID);
        }


        // All eight LTC fields are written directly in map(), so addEntityPropertyMapper() drops
        // their property mappers.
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
     * Maps data for a specific entity.
     * 
     * @param aReadBuffer Byte buffer to read from.
     * @param timestamp when data buffer has been retrieved
     * @exception DataException DataException
     */

    protected void map(final ByteBuffer aReadBuffer, final long timestamp)
            throws DataException
    {
        TimecodeData newdata = (TimecodeData) data;

        // update timestamp of buffer retrieval
        newdata.setTimestamp(timestamp);

        // The mask gives 0..255, but the cast back to byte restores the signed value, so 0xF3 is
        // stored as -13.
        newdata.setLTC0((byte) (aReadBuffer.get(index + 1) & 0xff));
        
        newdata.setLTC1((byte) (aReadBuffer.get(index + 2) & 0xff));
        
        newdata.setLTC2((byte) (aReadBuffer.get(index + 3) & 0xff));
        
        newdata.setLTC3((byte) (aReadBuffer.get(index + 4) & 0xff));
        
        newdata.setLTC4((byte) (aReadBuffer.get(index + 5) & 0xff));
        
        newdata.setLTC5((byte) (aReadBuffer.get(index + 6) & 0xff));
        
        newdata.setLTC6((byte) (aReadBuffer.get(index + 7) & 0xff));

        newdata.setLTC7((byte) (aReadBuffer.get(index + 8) & 0xff));
        
        // Kept after the eight setters so it runs only once every LTC field from this buffer is
        // stored.
        parseDateAndTimecode();
    }

    /**
     * Resets the data members to the given timestamp.
     * 
     * @param timestamp
     * @exception DataException
     */
    public void reset(final long timestamp) throws DataException
    {
        // The base reset runs first, and each LTC initial value then overrides what it left.
        // Initials are narrowed to byte, so 200 becomes -56.
        super.reset(timestamp);

        final TimecodeData newdata = (TimecodeData) data;


        // A missing property (null) leaves that LTC field unchanged. One that is not a
        // ProbingProperty throws ClassCastException.
        ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
        if(LTC0Property != null)
        newdata.setLTC0((byte)LTC0Property.getInitial());

        ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
        if(LTC1Property != null)
        newdata.setLTC1((byte)LTC1Property.getInitial());

        ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
        if(LTC2Property != null)
        newdata.setLTC2((byte)LTC2Property.getInitial());

        ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
        if(LTC3Property != null)
        newdata.setLTC3((byte)LTC3Property.getInitial());

        ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
        if(LTC4Property != null)
        newdata.setLTC4((byte)LTC4Property.getInitial());

        ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
        if(LTC5Property != null)
        newdata.setLTC5((byte)LTC5Property.getInitial());

        ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
        if(LTC6Property != null)
        newdata.setLTC6((byte)LTC6Property.getInitial());

        ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
        if(LTC7Property != null)
        newdata.setLTC7((byte)LTC7Property.getInitial());

    }

    /**
     * Add specific entity property mapper to this mapper.
     * 
     * @param aPropertyMapper An entity property mapper.
     * @exception DataMapperException
     */
    public void addEntityPropertyMapper(
            final EntityPropertyMapper aPropertyMapper)
            throws DataMapperException
    {

        // Drops the mappers for LTC0 to LTC7, which map() fills itself.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
