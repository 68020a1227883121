/*
 * Decodes an aspect-ratio entity from a shared read buffer into its VideoAspectRatioData. map
 * extracts the AFD and WSS values, three presence bits and a video format state from words at
 * fixed offsets past index. It loads three calibration values once and finishes with debounce.
 * reset restores each field from the model's initial values, and the seven ids registered as
 * optimized are kept out of the base class's property mappers.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
    private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

    public VideoDataVideoAspectRatioDataMapper(String theOID,
      Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()){
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() +
                                " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
        addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
        addOptimizedProperty(aEntity.getProperty("WSSValue"));
        addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
        addOptimizedProperty(aEntity.getProperty("WSSPresence"));
        addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
        addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        VideoAspectRatioData olddata = (VideoAspectRatioData) data;
        VideoAspectRatioData newdata = olddata;
        
        newdata.setTimestamp(timestamp);

        // Bits 2 to 6 of the word at index+22, so 0 to 31; a word 0x0034 shifts to 13 and masks to
        // 13.
        newdata.setAFDVIValue((0x1F & (aReadBuffer.getShort(index + 22) >>> 2))); //AFDVIValue

        // Same bit field as AFDVIValue, but taken from the word at index+34.
        newdata.setAFD2016Value((byte) (0x1F & (aReadBuffer.getShort(index + 34) >>> 2))); //AFD2016Value

        // Only the low four bits of the word at index+32, giving 0 to 15.
        newdata.setWSSValue((short) (0xF & (aReadBuffer.getShort(index + 32)))); //WSSValue

        // Each presence flag is one bit: bit 12 of the word at index+6 here, and bits 11 and 10 of
        // the shared word at index+2 for the next two. A word 0x0800 at index+2 gives WSSPresence
        // 1 and AFD2016Presence 0.
        newdata.setAFDVIPresence((short) (0x1 & (aReadBuffer.getShort(index + 6) >>> 12))); //AFDVIPresence

        newdata.setWSSPresence((short) (0x1 & (aReadBuffer.getShort(index + 2) >>> 11))); //WSSPresence

        newdata.setAFD2016Presence((short) (0x1 & (aReadBuffer.getShort(index + 2) >>> 10))); //AFD2016Presence

        // Bits 8 to 13 of the word at index+4 select a state of the videoFormat model property.
        // For example, 0x1B40 gives 27, which is resolved by name to a VideoFormats value.
        newdata.setVideoFormat(
            VideoFormats.getEnum(
                        (getOptimizedProperty("videoFormat"))
                        .getStateProperty((short)((aReadBuffer.getShort(index + 4) >>> 8) & 63))
                .getName()).getValue());//videoFormat
        //Update values from calibration info
        if (newdata.isRecalibrated() != true) {
            // The flag is set before the three calibrations are read, so later map calls skip this
            // block until the flag is false again. intValue drops any fraction.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("nbFrames");
            newdata.setNbFrames(calibration.getValue().intValue());
            calibration = getCalibration("afd3Bits");
            newdata.setAfd3Bits(calibration.getValue().intValue());
            calibration = getCalibration("afdSDSource");
            newdata.setAfdSDSource(calibration.getValue().intValue());
        }
        // Runs last, once every field and calibration value for this read is in place.
        this.debounce();
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(final long timestamp) throws DataException
    {
        // Base reset first; a field whose property is absent from the entity keeps what the base
        // reset left.
        super.reset(timestamp);
        
        VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        
        ProbingProperty AFDVIValueProperty = (ProbingProperty) getEntity().getProperty("AFDVIValue");//AFDVIValue
        if(AFDVIValueProperty != null)
        {
            // AFDVIValue takes the initial value without narrowing. The fields below are cast to
            // byte or short, which keeps only their low 8 or 16 bits.
            newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
        }

        ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");//AFD2016Value
        if(AFD2016ValueProperty != null)
        {
            newdata.setAFD2016Value( (byte)AFD2016ValueProperty.getInitial());
        }

        ProbingProperty WSSValueProperty = (ProbingProperty) getEntity().getProperty("WSSValue");//WSSValue
        if(WSSValueProperty != null)
        {
            newdata.setWSSValue( (short)WSSValueProperty.getInitial());
        }

        ProbingProperty AFDVIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDVIPresence");//AFDVIPresence
        if(AFDVIPresenceProperty != null)
        {
            newdata.setAFDVIPresence( (short)AFDVIPresenceProperty.getInitial());
        }

        ProbingProperty WSSPresenceProperty = (ProbingProperty) getEntity().getProperty("WSSPresence");//WSSPresence
        if(WSSPresenceProperty != null)
        {
            newdata.setWSSPresence( (short)WSSPresenceProperty.getInitial());
        }

        ProbingProperty AFD2016PresenceProperty = (ProbingProperty) getEntity().getProperty("AFD2016Presence");//AFD2016Presence
        if(AFD2016PresenceProperty != null)
        {
            newdata.setAFD2016Presence( (short)AFD2016PresenceProperty.getInitial());
        }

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
        // Optimized ids from the constructor are filtered out; other mappers go to the base class.
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
