/*
 * Decodes a timecode entity from a shared read buffer into its TimecodeData. map copies eight LTC
 * bytes and a video format state from fixed offsets around index, then calls parseDateAndTimecode
 * to derive the remaining values. reset restores each field from the entity model's initial
 * values. The constructor registers the nine decoded properties as optimized, and
 * addEntityPropertyMapper then keeps mappers for exactly those ids out of the base class.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper
{
    private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

    public VideoDataTimecodeDataMapper(String theOID,
      Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()){
            log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() +
                                " with OID=" + theOID);
        }
        // Each id here must match the string later passed to getOptimizedProperty or checked in
        // addEntityPropertyMapper. Only videoFormat is fetched back, by map and reset, to turn a
        // raw state into a VideoFormats value.
        addOptimizedProperty(aEntity.getProperty("LTC0"));
        addOptimizedProperty(aEntity.getProperty("LTC1"));
        addOptimizedProperty(aEntity.getProperty("LTC2"));
        addOptimizedProperty(aEntity.getProperty("LTC3"));
        addOptimizedProperty(aEntity.getProperty("LTC4"));
        addOptimizedProperty(aEntity.getProperty("LTC5"));
        addOptimizedProperty(aEntity.getProperty("LTC6"));
        addOptimizedProperty(aEntity.getProperty("LTC7"));
        addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // olddata and newdata are the same object, so every setter below changes the mapper's data
        // in place.
        TimecodeData olddata = (TimecodeData) data;
        TimecodeData newdata = olddata;
        
        newdata.setTimestamp(timestamp);

        // Bytes are taken swapped within each two-byte word from index+2 to index+9: the
        // even-numbered field reads the higher address and the odd one the lower, so LTC0 comes
        // from index+3 and LTC1 from index+2. Absolute get calls leave the buffer position
        // untouched.
        newdata.setLTC0((byte) aReadBuffer.get(index + 3)); //LTC0

        newdata.setLTC1((byte) aReadBuffer.get(index + 2)); //LTC1

        newdata.setLTC2((byte) aReadBuffer.get(index + 5)); //LTC2

        newdata.setLTC3((byte) aReadBuffer.get(index + 4)); //LTC3

        newdata.setLTC4((byte) aReadBuffer.get(index + 7)); //LTC4

        newdata.setLTC5((byte) aReadBuffer.get(index + 6)); //LTC5

        newdata.setLTC6((byte) aReadBuffer.get(index + 9)); //LTC6

        newdata.setLTC7((byte) aReadBuffer.get(index + 8)); //LTC7

        // The format code sits in the word just before index. getShort(index-2) is shifted right
        // by 8 and masked with 63, which keeps bits 8 to 13: a word 0x2A05 gives 42. A negative
        // word 0xC305 becomes 0x00FFFFC3 after >>> 8 and 3 after masking, so sign extension never
        // leaks in. The code picks a state of the model property, and that state's name is
        // resolved through VideoFormats.getEnum. Every field is set before the derivation at the
        // end, so that step sees this read's bytes.
        newdata.setVideoFormat(
            VideoFormats.getEnum(
                        (getOptimizedProperty("videoFormat"))
                        .getStateProperty((short)((aReadBuffer.getShort(index - 2) >>> 8) & 63))
                .getName()).getValue());//videoFormat
        
        // Calculate values from entity by rule
        this.parseDateAndTimecode();
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(final long timestamp) throws DataException
    {
        // The base reset runs first. A property missing from the entity leaves its field as the
        // base reset left it.
        super.reset(timestamp);
        
        TimecodeData newdata = (TimecodeData) data;
        
        // A model property of another type throws ClassCastException, while null passes the cast
        // and is skipped. The (byte) narrowing keeps only the low eight bits, so an initial value
        // of 300 would be stored as 44.
        ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");//LTC0
        if(LTC0Property != null)
        {
            newdata.setLTC0( (byte)LTC0Property.getInitial());
        }

        ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");//LTC1
        if(LTC1Property != null)
        {
            newdata.setLTC1( (byte)LTC1Property.getInitial());
        }

        ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");//LTC2
        if(LTC2Property != null)
        {
            newdata.setLTC2( (byte)LTC2Property.getInitial());
        }

        ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");//LTC3
        if(LTC3Property != null)
        {
            newdata.setLTC3( (byte)LTC3Property.getInitial());
        }

        ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");//LTC4
        if(LTC4Property != null)
        {
            newdata.setLTC4( (byte)LTC4Property.getInitial());
        }

        ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");//LTC5
        if(LTC5Property != null)
        {
            newdata.setLTC5( (byte)LTC5Property.getInitial());
        }

        ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");//LTC6
        if(LTC6Property != null)
        {
            newdata.setLTC6( (byte)LTC6Property.getInitial());
        }

        ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");//LTC7
        if(LTC7Property != null)
        {
            newdata.setLTC7( (byte)LTC7Property.getInitial());
        }

        // The initial value is used directly as the state index, without the shift and mask that
        // map applies to buffer data.
        ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");//videoFormat
        if(videoFormatProperty != null)
        {
            newdata.setVideoFormat(
                VideoFormats.getEnum(
                    (getOptimizedProperty("videoFormat"))
                    .getStateProperty((short) videoFormatProperty.getInitial())
                .getName()).getValue());
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException 
    {
        // Mappers for the optimized ids registered in the constructor are dropped without error;
        // all others reach the base class.
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
