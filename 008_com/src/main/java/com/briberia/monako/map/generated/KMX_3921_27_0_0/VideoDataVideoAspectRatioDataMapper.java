/*
 * Decodes aspect-ratio signalling fields and a video format code into the shared
 * VideoAspectRatioData object, reading them from fixed offsets after the mapper's index. Each
 * field is a bit range of a 16-bit word read with getShort, so the buffer must reach index+35. The
 * constructor marks the seven fields as optimized, so addEntityPropertyMapper drops nested mappers
 * for them and map and reset set them directly. map also loads three calibration values while the
 * recalibrated flag is clear, then calls the inherited debounce.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>VideoDataVideoAspectRatioDataMapper</code> is a
 * <code>AbstractVideoAspectRatioMapper</code> instance extended to parse the following fields:
 * AFDVIValue, AFD2016Value, WSSValue, AFDVIPresence, WSSPresence,
 * AFD2016Presence and videoFormat of class: VideoAspectRatioData
 */

public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {
    private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);


    /**
     * Constructs a new <code>VideoDataVideoAspectRatioDataMapper</code>.
     */
    public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws com.briberia.monako.data.exception.DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
        }    // End of if

        // Add optimized properties
        addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
        // Every name listed here must also be handled in map and reset, since
        // addEntityPropertyMapper no longer attaches a nested mapper for it.
        addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
        addOptimizedProperty(aEntity.getProperty("WSSValue"));
        addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
        addOptimizedProperty(aEntity.getProperty("WSSPresence"));
        addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
        addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }    // End of constructor

    /**
     * Performs the map operation.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        newdata.setTimestamp(timestamp);

        // Bits 2 to 6 of the word at index+22 form a 5-bit value from 0 to 31; for example, 0x0034
        // shifted right by two is 0x0D, giving 13.
        newdata.setAFDVIValue(((aReadBuffer.getShort(index + 22) >>> 2) & 0x1F));
        // Same 5-bit layout in the word at index+34, whose second byte is the last one this method
        // reads; the result fits in a byte.
        newdata.setAFD2016Value((byte)(((aReadBuffer.getShort(index + 34) >>> 2) & 0x1F)));
        // Only the low four bits are kept, giving 0 to 15; 0x00AB yields 11.
        newdata.setWSSValue((short)((aReadBuffer.getShort(index + 32) & 0x00F)));
        newdata.setAFDVIPresence((short)((aReadBuffer.getShort(index + 6) >>> 12) & 0x01));
        // The word at index+2 carries two flags, bit 11 here and bit 10 on the next line, so
        // 0x0C00 sets both and 0x0800 sets only this one.
        newdata.setWSSPresence((short)((aReadBuffer.getShort(index + 2) >>> 11) & 0x01));
        newdata.setAFD2016Presence((short)((aReadBuffer.getShort(index + 2) >>> 10) & 0x01));
        // The high byte is shifted down and masked to six bits, which also strips the sign
        // extension of a negative short: 0xC512 becomes 0x00FFFFC5 after the shift and 5 after the
        // mask.
        newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)((aReadBuffer.getShort(index + 4) >>> 8)&0x3F)).getName()).getValue());

        // handle calibration
        if (!newdata.isRecalibrated()) {
            // The flag is set before the calibrations are read, so this block runs once and is
            // skipped on later frames until the flag is cleared.
            newdata.setRecalibrated(true);

            // re-calibrate
            PrimitiveCalibration calibration;

            calibration = getCalibration("nbFrames");
            newdata.setNbFrames(calibration.getValue().intValue());

            calibration = getCalibration("afd3Bits");
            newdata.setAfd3Bits(calibration.getValue().intValue());

            calibration = getCalibration("afdSDSource");
            newdata.setAfdSDSource(calibration.getValue().intValue());


        }    // End of if()

        // Called last, after all fields and calibrations for this frame are stored on the data
        // object.
        debounce();
    }    // End of map()


    /**
     * Performs the reset operation.
     */
    @Override
    public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException

    {
        super.reset(timestamp);

        VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        com.briberia.monako.sam.ProbingProperty AFDVIValueProperty;
        com.briberia.monako.sam.ProbingProperty AFD2016ValueProperty;
        com.briberia.monako.sam.ProbingProperty WSSValueProperty;
        com.briberia.monako.sam.ProbingProperty AFDVIPresenceProperty;
        com.briberia.monako.sam.ProbingProperty WSSPresenceProperty;
        com.briberia.monako.sam.ProbingProperty AFD2016PresenceProperty;
        com.briberia.monako.sam.ProbingProperty videoFormatProperty;

        AFDVIValueProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("AFDVIValue");
        // AFDVIValue takes the initial value uncast, while the next four setters narrow it to byte
        // or short and keep only the low 8 or 16 bits.
        if (AFDVIValueProperty != null) newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
        AFD2016ValueProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("AFD2016Value");
        if (AFD2016ValueProperty != null) newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
        WSSValueProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("WSSValue");
        if (WSSValueProperty != null) newdata.setWSSValue((short)WSSValueProperty.getInitial());
        AFDVIPresenceProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("AFDVIPresence");
        if (AFDVIPresenceProperty != null) newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
        WSSPresenceProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("WSSPresence");
        if (WSSPresenceProperty != null) newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
        AFD2016PresenceProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("AFD2016Presence");
        if (AFD2016PresenceProperty != null) newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
        videoFormatProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("videoFormat");
        // As in map, the value is resolved through the format state lookup; here the initial value
        // is used as the state code without the 6-bit mask.
        if (videoFormatProperty != null) newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
    }    // End of reset()

    /**
     * Adds an instance of <code>AbstractEntityPropertyMapper</code> as a
     * nested mapper.
     *
     * @param    aPropertyMapper    an instance of <code>AbstractEntityPropertyMapper</code> to nest.
     *
     * @throws DataMapperException    if adding the mapper object fails
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException

    {
        // Skipping nested mappers for optimized properties keeps a child mapper from setting these
        // fields a second time.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    // End of addEntityPropertyMapper()

}
