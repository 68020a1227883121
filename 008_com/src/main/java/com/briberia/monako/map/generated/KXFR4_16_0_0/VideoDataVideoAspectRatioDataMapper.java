/*
 * Decodes aspect-ratio fields for one video entry from the read buffer, at offsets relative to the
 * inherited index. It then applies calibration values and calls the inherited debounce. The
 * constructor puts the decoded fields in the optimized set, so addEntityPropertyMapper skips
 * separate mappers for them. reset restores each field from its ProbingProperty initial value when
 * the entity defines that property.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper
{
    /**
     * Logger.
     */
    private static Log log = LogFactory.getLog( VideoDataVideoAspectRatioDataMapper.class );

    public VideoDataVideoAspectRatioDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        if ( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID );
        }
        addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
        addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
        addOptimizedProperty(aEntity.getProperty("WSSValue"));
        addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
        addOptimizedProperty(aEntity.getProperty("WSSPresence"));
        addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
        addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }
    protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        VideoAspectRatioData newdata = (VideoAspectRatioData)data;
        newdata.setTimestamp(timestamp);
        // Each field is a shift followed by a mask on an absolutely read value. Because >>> binds
        // tighter than &, the int at index+72 is shifted right by 2 and then masked to five bits.
        // For example, an int of 0x2C gives 0x2C >>> 2 = 0x0B, and 0x0B & 0x1f = 11.
        newdata.setAFDVIValue((int)      (aReadBuffer.getInt( (int) index +72) >>>2 & 0x1f));
        // The byte is sign-extended to int before the unsigned shift. The five-bit mask then
        // removes the extended bits, so the result always lies in 0..31.
        newdata.setAFD2016Value((byte)   (aReadBuffer.get( (int) index +80) >>>2 & 0x1f));
        newdata.setWSSValue((short)      (aReadBuffer.getShort( (int) index +70) & 0xf));
        // Each presence flag is a single bit: bit 12 of the short at index+4, and bits 11 and 10
        // of the short at index+0. Each one yields 0 or 1.
        newdata.setAFDVIPresence((short) (aReadBuffer.getShort( (int) index +4) >>>12 & 0x1));
        newdata.setWSSPresence((short)   (aReadBuffer.getShort( (int) index +0) >>>11 & 0x1));
        newdata.setAFD2016Presence((short) (aReadBuffer.getShort( (int) index +0) >>>10 & 0x1));
        // The low six bits of the short at index+20 pick the videoFormat state, and its name is
        // mapped through VideoFormats, as in reset.
        newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)   (aReadBuffer.getShort( (int) index +20) & 0x3f)).getName()).getValue() );
        // Calibration values are loaded only while the entity's recalibrated flag is clear.
        // Because the flag is set before the lookups, later map calls skip them for as long as the
        // flag stays set.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration;
            calibration = getCalibration("nbFrames");
            newdata.setNbFrames((int)calibration.getValue().intValue());
            calibration = getCalibration("afd3Bits");
            newdata.setAfd3Bits((int)calibration.getValue().intValue());
            calibration = getCalibration("afdSDSource");
            newdata.setAfdSDSource((int)calibration.getValue().intValue());
        }
        // Debounce runs after every field is stored, so it sees this cycle's complete values.
        debounce();
    }
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The superclass reset runs first, and then each field takes its property's initial value.
        // If the entity lacks a property, that field keeps whatever the superclass reset left in
        // it.
        super.reset(timestamp);
        VideoAspectRatioData newdata = (VideoAspectRatioData)data;
        
        ProbingProperty AFDVIValueProperty = (ProbingProperty)getEntity().getProperty("AFDVIValue");
        if (AFDVIValueProperty!=null)
        {
            newdata.setAFDVIValue((int)AFDVIValueProperty.getInitial());
        }
        ProbingProperty AFD2016ValueProperty = (ProbingProperty)getEntity().getProperty("AFD2016Value");
        if (AFD2016ValueProperty!=null)
        {
            newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
        }
        ProbingProperty WSSValueProperty = (ProbingProperty)getEntity().getProperty("WSSValue");
        if (WSSValueProperty!=null)
        {
            newdata.setWSSValue((short)WSSValueProperty.getInitial());
        }
        ProbingProperty AFDVIPresenceProperty = (ProbingProperty)getEntity().getProperty("AFDVIPresence");
        if (AFDVIPresenceProperty!=null)
        {
            newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
        }
        ProbingProperty WSSPresenceProperty = (ProbingProperty)getEntity().getProperty("WSSPresence");
        if (WSSPresenceProperty!=null)
        {
            newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
        }
        ProbingProperty AFD2016PresenceProperty = (ProbingProperty)getEntity().getProperty("AFD2016Presence");
        if (AFD2016PresenceProperty!=null)
        {
            newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
        }
        ProbingProperty videoFormatProperty = (ProbingProperty)getEntity().getProperty("videoFormat");
        if (videoFormatProperty!=null)
        {
            // The initial value is used as a raw six-bit-style code: it picks a videoFormat state,
            // and that state's name is mapped through VideoFormats, just as map does.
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
