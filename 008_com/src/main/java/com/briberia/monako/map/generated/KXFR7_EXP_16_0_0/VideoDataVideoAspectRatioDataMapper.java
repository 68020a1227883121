/*
 * Decodes one aspect-ratio record into a VideoAspectRatioData object at the mapper's index offset,
 * covering the AFD, WSS and video format fields. map extracts bit fields by shift and mask and
 * converts the format state number through VideoFormats. It also loads three calibration values
 * once per recalibration cycle and then calls debounce. reset restores each probed property from
 * its model initial value. addEntityPropertyMapper keeps the registered optimized properties away
 * from generic mappers.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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

/**
 * <pre>
 * <b>Project:<i> KXFR7_EXP_16_0_0 </i></b>
 * <b>Entity name:<i>VideoData.VideoAspectRatio </i></b>
 * </pre> */
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper
{
    /**
     * Static and shared; it is used only for the creation trace.
     */
    private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

    /**
     * aIndex is the record's byte offset; every read in map adds it to a fixed field offset.
     */
    public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
        }

        //-------------------------------------
        // OPTIMIZED PROPERTIES

        this.addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
        this.addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
        this.addOptimizedProperty(aEntity.getProperty("WSSValue"));
        this.addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
        this.addOptimizedProperty(aEntity.getProperty("WSSPresence"));
        this.addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
        // These names must match entity property ids. map and reset look videoFormat up again from
        // this set, and addEntityPropertyMapper uses it to skip mappers for these ids.
        this.addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    // -----------------------------------------------------------------------------------------------------------------

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The data object from the base class is updated in place on every call.
        VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        newdata.setTimestamp(timestamp);

        //------------------------
        // Simple properties

        newdata.setAFDVIValue((aReadBuffer.getInt(index + 72) >>> 2) & 0x1f );
        // Both AFD values take bits 2 to 6: AFDVIValue from the int at index+72 and AFD2016Value
        // from the byte at index+80. The byte is sign-extended before the shift, but the 0x1f mask
        // discards the extended bits, so 0xA4 still yields 9.
        newdata.setAFD2016Value((byte ) ((aReadBuffer.get(index + 80) >>> 2) & 0x1f));
        // WSSValue keeps the low four bits of the short at index+70, giving a value from 0 to 15.
        newdata.setWSSValue((short ) ((aReadBuffer.getShort(index + 70)) & 0xf));
        // Each presence flag is a single bit, either 0 or 1; this one is bit 12 of the short at
        // index+4.
        newdata.setAFDVIPresence((short ) ((aReadBuffer.getShort(index + 4) >>> 12) & 0x1));
        // WSS and AFD2016 presence share the short at index+0, in bits 11 and 10. A raw 0x0C00
        // sets both flags to 1, while 0x0800 sets only WSSPresence.
        newdata.setWSSPresence((short ) ((aReadBuffer.getShort(index + 0) >>> 11) & 0x1));
        newdata.setAFD2016Presence((short ) ((aReadBuffer.getShort(index + 0) >>> 10) & 0x1));

        //------------------------
        // Simple enums properties (offset = 20, length = 2, mask = 0x3f)

		newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").
                getStateProperty((short) (aReadBuffer.getShort(index + 20) & 0x3f)).
                getName()).getValue());

        // Calibration values are copied into the data only while the recalibrated flag is clear.
        // The flag is set first, so later calls skip this block until it is cleared again.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
            
            // Each named calibration value is narrowed to int through intValue before it is
            // stored.
            calibration = this.getCalibration("nbFrames");
			newdata.setNbFrames(calibration.getValue().intValue()); 

            calibration = this.getCalibration("afd3Bits");
			newdata.setAfd3Bits(calibration.getValue().intValue()); 

            calibration = this.getCalibration("afdSDSource");
			newdata.setAfdSDSource(calibration.getValue().intValue()); 

        }

        // debounce is called last, after the raw fields, videoFormat and calibration values for
        // this record are all in place.
        this.debounce();
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first; the probed properties below then overwrite the fields they
        // cover.
        super.reset(timestamp);

        VideoAspectRatioData newdata = (VideoAspectRatioData) data;

        // Simple properties
        ProbingProperty AFDVIValueProperty = (ProbingProperty) getEntity().getProperty("AFDVIValue");
        // A property missing from the model returns null and leaves its field untouched.
        if (AFDVIValueProperty != null)
        {
            // AFDVIValue takes the initial value as an int with no cast, unlike the narrowed
            // fields that follow.
            newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
        }
        ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
        if (AFD2016ValueProperty != null)
        {
            newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
        }
        ProbingProperty WSSValueProperty = (ProbingProperty) getEntity().getProperty("WSSValue");
        if (WSSValueProperty != null)
        {
            newdata.setWSSValue((short) WSSValueProperty.getInitial());
        }
        ProbingProperty AFDVIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDVIPresence");
        if (AFDVIPresenceProperty != null)
        {
            newdata.setAFDVIPresence((short) AFDVIPresenceProperty.getInitial());
        }
        ProbingProperty WSSPresenceProperty = (ProbingProperty) getEntity().getProperty("WSSPresence");
        if (WSSPresenceProperty != null)
        {
            newdata.setWSSPresence((short) WSSPresenceProperty.getInitial());
        }
        ProbingProperty AFD2016PresenceProperty = (ProbingProperty) getEntity().getProperty("AFD2016Presence");
        if (AFD2016PresenceProperty != null)
        {
            newdata.setAFD2016Presence((short) AFD2016PresenceProperty.getInitial());
        }

        // Simple enums properties
        ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
        // The initial value is used as a state number and passes through the same state-property
        // and VideoFormats lookup as the raw bits in map.
        if (videoFormatProperty != null)
        {
            newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").
                    getStateProperty((short) videoFormatProperty.getInitial()).
                    getName()).getValue());
        }

    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Properties decoded in map are not handed to the base class, so each of those fields has
        // only one writer.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
