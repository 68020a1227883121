/*
 * Decodes aspect-ratio signalling from bit fields at fixed offsets in the read buffer into
 * VideoAspectRatioData: AFD and WSS values, three presence flags and a 6-bit video format code.
 * The constructor marks seven properties as optimized, so addEntityPropertyMapper skips their
 * ordinary mappers and map sets them directly. While the data object is not flagged recalibrated,
 * map also copies three calibration values into it. map then calls the inherited debounce. reset
 * reapplies model initial values after the superclass reset.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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
 * <p>
 * Title: VideoDataVideoAspectRatioDataMapper.java
 * </p>
 *
 * <p>
 * Description: The basic mapper implementation for some video assets status
 * fields
 * </p>
 */
public final class VideoDataVideoAspectRatioDataMapper extends
        AbstractVideoAspectRatioMapper
{
    private static Log log =
            LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

    public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug(
                        "At index " + aIndex + "; created mapper " +
                        VideoDataVideoAspectRatioDataMapper.class.getName() +
                        " with OID=" + theOID);
        }

        // Optimized properties
        addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
        addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
        addOptimizedProperty(aEntity.getProperty("WSSValue"));
        addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
        addOptimizedProperty(aEntity.getProperty("WSSPresence"));
        addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
        addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        newdata.setTimestamp(timestamp);
        // The 32-bit word at index+72 is shifted right by 2 and masked to 5 bits, so bits 2..6
        // survive; for example 0x2C >>> 2 = 11, and 11 & 0x1F = 11.
        newdata.setAFDVIValue(((
                int) (aReadBuffer.getInt((int) (index + 72))>>>2))&0x001F);
        // The byte is sign-extended to int before the shift, but the 0x1F mask keeps only bits
        // 2..6. For example 0xB4 gives 0x3FFFFFED, which masks to 13.
        newdata.setAFD2016Value((
                byte) ((aReadBuffer.get((int) (index + 80))>>>2)&0x001F));
        // The WSS value is the low 4 bits of the word at index+70, giving 0..15.
        newdata.setWSSValue((
                short) (aReadBuffer.getShort((int) (index + 70))&0x000F));
        // Shifting before masking with 0x0001 isolates bit 12 as 0 or 1, regardless of the short's
        // sign.
        newdata.setAFDVIPresence((
                short) ((aReadBuffer.getShort((int) (index + 4))>>>12)&0x0001));
        // The WSS flag (bit 11) and the AFD2016 flag (bit 10) both come from the same word at
        // index+0.
        newdata.setWSSPresence((
                short) ((aReadBuffer.getShort((int) (index + 0))>>>11)&0x0001));
        newdata.setAFD2016Presence((
                short) ((aReadBuffer.getShort((int) (index + 0))>>>10)&0x0001));
        // Here the 6-bit format code sits in the word at index+20 and goes through the state-name
        // lookup of videoFormat.
        newdata.setVideoFormat(VideoFormats.getEnum(
                getOptimizedProperty("videoFormat").getStateProperty(
                        (short) (aReadBuffer.getShort((int) (index + 20)) & 0x003F)).getName()).getValue());
        // The flag is set before the lookups, so later samples skip them until something clears
        // the flag.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = getCalibration("nbFrames");
            newdata.setNbFrames(calibration.getValue().intValue());
            calibration = getCalibration("afd3Bits");
            newdata.setAfd3Bits(calibration.getValue().intValue());
            calibration = getCalibration("afdSDSource");
            newdata.setAfdSDSource(calibration.getValue().intValue());
        }

        // debounce is called last, after every decoded field and the calibration values are stored
        // for this sample.
        debounce();
    }

    /**
     * The superclass reset runs first; only properties the entity defines get their model initial
     * value.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        ProbingProperty AFDVIValueProperty =
                (ProbingProperty) getEntity().getProperty("AFDVIValue");
        if (AFDVIValueProperty != null)
            newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
        ProbingProperty AFD2016ValueProperty =
                (ProbingProperty) getEntity().getProperty("AFD2016Value");
        if (AFD2016ValueProperty != null)
            newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
        ProbingProperty WSSValueProperty =
                (ProbingProperty) getEntity().getProperty("WSSValue");
        if (WSSValueProperty != null)
            newdata.setWSSValue((short) WSSValueProperty.getInitial());
        ProbingProperty AFDVIPresenceProperty =
                (ProbingProperty) getEntity().getProperty("AFDVIPresence");
        if (AFDVIPresenceProperty != null)
            newdata.setAFDVIPresence((short) AFDVIPresenceProperty.getInitial());
        ProbingProperty WSSPresenceProperty =
                (ProbingProperty) getEntity().getProperty("WSSPresence");
        if (WSSPresenceProperty != null)
            newdata.setWSSPresence((short) WSSPresenceProperty.getInitial());
        ProbingProperty AFD2016PresenceProperty =
                (ProbingProperty) getEntity().getProperty("AFD2016Presence");
        if (AFD2016PresenceProperty != null)
            newdata.setAFD2016Presence((short) AFD2016PresenceProperty.getInitial());
        ProbingProperty videoFormatProperty =
                (ProbingProperty) getEntity().getProperty("videoFormat");
        // The initial value is resolved as a 6-bit format code, the same way map resolves the
        // buffer value.
        if (videoFormatProperty != null)
            newdata.setVideoFormat(VideoFormats.getEnum(
                    getOptimizedProperty("videoFormat").getStateProperty(
                            (short) videoFormatProperty.getInitial()).getName()).getValue());

    }

    /**
     * Mappers for the seven properties registered in the constructor are dropped; every other
     * mapper reaches the superclass.
     */
    @Override
    public void addEntityPropertyMapper(
            EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized properties are mapped directly, so their property mappers are skipped
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
