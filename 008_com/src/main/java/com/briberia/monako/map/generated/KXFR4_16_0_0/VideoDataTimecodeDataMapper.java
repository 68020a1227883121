/*
 * Decodes timecode data for one video entry directly from the read buffer, at offsets relative to
 * the inherited index. The constructor puts the eight LTC bytes and videoFormat in the optimized
 * set. As a result map writes those fields itself, and addEntityPropertyMapper turns away separate
 * mappers for them. After the raw fields are stored, map calls the inherited parseDateAndTimecode.
 * reset restores each field from its ProbingProperty initial value wherever the entity defines
 * that property.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
    /**
     * Logger.
     */
    private static Log log = LogFactory.getLog( VideoDataTimecodeDataMapper.class );

    public VideoDataTimecodeDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        if ( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID );
        }
        // These ids must be in the optimized set before addEntityPropertyMapper is called, because
        // that method filters on the set at the moment each mapper is registered.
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
    protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        TimecodeData newdata = (TimecodeData)data;
        newdata.setTimestamp(timestamp);
        // The bytes at index+18 through index+25 go one-to-one into LTC0 through LTC7. Absolute
        // get leaves the buffer position unchanged, so the order of these reads does not matter.
        newdata.setLTC0((byte)  aReadBuffer.get( (int) index +18));
        newdata.setLTC1((byte)  aReadBuffer.get( (int) index +19));
        newdata.setLTC2((byte)  aReadBuffer.get( (int) index +20));
        newdata.setLTC3((byte)  aReadBuffer.get( (int) index +21));
        newdata.setLTC4((byte)  aReadBuffer.get( (int) index +22));
        newdata.setLTC5((byte)  aReadBuffer.get( (int) index +23));
        newdata.setLTC6((byte)  aReadBuffer.get( (int) index +24));
        newdata.setLTC7((byte)  aReadBuffer.get( (int) index +25));
        // The low six bits of the short at index+16 select a state of the videoFormat property,
        // and that state's name is looked up in VideoFormats. For example, a short of 0x0147 gives
        // 0x0147 & 0x3f = 7, so the name of state 7 decides the stored format value.
        newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)   (aReadBuffer.getShort( (int) index +16) & 0x3f)).getName()).getValue() );
        // This call runs last so that parsing works from the LTC and videoFormat fields just
        // written above.
        parseDateAndTimecode();
    }
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The superclass reset runs first, and then each field is overwritten with its property's
        // initial value. If the entity lacks a property, that field keeps whatever the superclass
        // reset left in it.
        super.reset(timestamp);
        TimecodeData newdata = (TimecodeData)data;
        
        ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
        if (LTC0Property!=null)
        {
            newdata.setLTC0((byte)LTC0Property.getInitial());
        }
        ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
        if (LTC1Property!=null)
        {
            newdata.setLTC1((byte)LTC1Property.getInitial());
        }
        ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
        if (LTC2Property!=null)
        {
            newdata.setLTC2((byte)LTC2Property.getInitial());
        }
        ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
        if (LTC3Property!=null)
        {
            newdata.setLTC3((byte)LTC3Property.getInitial());
        }
        ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
        if (LTC4Property!=null)
        {
            newdata.setLTC4((byte)LTC4Property.getInitial());
        }
        ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
        if (LTC5Property!=null)
        {
            newdata.setLTC5((byte)LTC5Property.getInitial());
        }
        ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
        if (LTC6Property!=null)
        {
            newdata.setLTC6((byte)LTC6Property.getInitial());
        }
        ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
        if (LTC7Property!=null)
        {
            newdata.setLTC7((byte)LTC7Property.getInitial());
        }
        ProbingProperty videoFormatProperty = (ProbingProperty)getEntity().getProperty("videoFormat");
        if (videoFormatProperty!=null)
        {
            // The initial value is treated like a raw code: it selects a videoFormat state, and
            // that state's name is mapped through VideoFormats, the same path that map uses.
            newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue() );
        }
    }


    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
