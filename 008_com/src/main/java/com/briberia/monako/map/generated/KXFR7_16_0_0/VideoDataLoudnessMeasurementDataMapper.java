/*
 * Decodes one loudness measurement entity from the raw read buffer into a shared
 * LoudnessMeasurementData. Each field's byte offset is looked up once in the constructor from the
 * entity's probing properties and kept in final fields; for two fields, a bit mask and shift are
 * stored as well. A missing property is logged as an error, and a fixed fallback is used in its
 * place. map adds these offsets to the mapper's index, then decodes and scales each field and
 * reads calibration values once. reset restores the fields from the model's initial values, and
 * the seven decoded properties are registered as optimized so their per-property mappers are
 * dropped.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("all")
public final class VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper
{
    //private field for log
    private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);

    //private fields for offsets
    
    
    private final int loudnessProbeValid;
    /**
     * Mask and shift for loudnessProbeValid: map shifts the byte at its offset right by the shift,
     * masks it, and compares the result with 1.
     */
    private final long loudnessProbeValidMask;
    private final int loudnessProbeValidShift;
    private final int loudnessValidFlag; 
    
    /**
     * status, momentary, shortTerm, currentDialnorm and currentDialnormValid hold only byte
     * offsets relative to index. Their bit positions and scaling are fixed in map.
     */
    private final int status; 
    private final int momentary; 
    private final int shortTerm; 
    /**
     * audioFormat is the other field whose mask and shift come from the model, applied here to a
     * 16-bit read.
     */
    private final int audioFormat;
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int currentDialnorm; 
    private final int currentDialnormValid; 
    
    public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Each lookup below follows the same pattern. The offset, plus the mask and shift where
        // present, comes from the property; otherwise a fallback is assigned and an error is
        // logged, so construction still completes when a property is missing.
        ProbingProperty prop = getEntity().getProbingProperty("loudnessProbeValid");
        if (prop != null)
        {
            loudnessProbeValid = prop.getOffset();
            loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
            loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
            loudnessProbeValid = -13241;
            // With this fallback mask of 1 and shift of 0, only bit 0 of the byte decides the
            // flag.
            loudnessProbeValidMask = 1;
            loudnessProbeValidShift = 0;
            log.error("Property for "+"loudnessProbeValid is null for mapper "+getURI());
        }
        prop = getEntity().getProbingProperty("loudnessValidFlag");
        if (prop != null)
        {
            loudnessValidFlag = prop.getOffset();
        }
        else
        {
            loudnessValidFlag = 0x0;
            log.error("Property for "+"loudnessValidFlag is null for mapper "+getURI());
        }
        prop = getEntity().getProbingProperty("status");
        if (prop != null)
        {
            status = prop.getOffset();
        }
        else
        {
            status = 0x2;
            log.error("Property for "+"status is null for mapper "+getURI());
        }
        prop = getEntity().getProbingProperty("momentary");
        if (prop != null)
        {
            momentary = prop.getOffset();
        }
        else
        {
            momentary = 0x4;
            log.error("Property for "+"momentary is null for mapper "+getURI());
        }
        prop = getEntity().getProbingProperty("shortTerm");
        if (prop != null)
        {
            shortTerm = prop.getOffset();
        }
        else
        {
            shortTerm = 0x8;
            log.error("Property for "+"shortTerm is null for mapper "+getURI());
        }
        prop = getEntity().getProbingProperty("audioFormat");
        if (prop != null)
        {
            audioFormat = prop.getOffset();
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
            audioFormat = 0x0;
            // With a fallback mask of 0, the decoded audioFormat is always 0, whatever the shift
            // or the buffer content.
            audioFormatMask = 0;
            audioFormatShift = -1;
            log.error("Property for "+"audioFormat is null for mapper "+getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnorm");
        if (prop != null)
        {
            currentDialnorm = prop.getOffset();
        }
        else
        {
            currentDialnorm = -13244;
            log.error("Property for "+"currentDialnorm is null for mapper "+getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null)
        {
            currentDialnormValid = prop.getOffset();
        }
        else
        {
            currentDialnormValid = -13244;
            log.error("Property for "+"currentDialnormValid is null for mapper "+getURI());
        }

        //set the properties that won't be further mapped, but rather bulk read and transferred directly
        addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
        addOptimizedProperty(aEntity.getProperty("status"));
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
        newdata.setTimestamp(timestamp);
        // The flag is true only when the masked result is exactly 1. With shift 2 and mask 1, byte
        // 0x05 gives 1 and is true. If the mask were wider than one bit, a value such as 3 would
        // give false.
        newdata.setLoudnessProbeValid(((aReadBuffer.get(index+loudnessProbeValid) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 1);
        
        // status is bit 7 of its byte: 0x80 widens to 0xFFFFFF80, and >>> 7 followed by & 0x01
        // gives 1.
        newdata.setStatus(((byte) ((aReadBuffer.get(index+status) >>> 7)  & 0x01)));
        // & 0xFFFF treats the short as unsigned before dividing by -10. So raw 230 becomes -23.0,
        // and raw 0xFFFF becomes -6553.5 rather than 0.1. shortTerm below is decoded the same way.
        newdata.setMomentary(((aReadBuffer.getShort(index+momentary)  & 0xFFFF)) / -10.0f);
        newdata.setShortTerm(((aReadBuffer.getShort(index+shortTerm)  & 0xFFFF)) / -10.0f);
        // The short is sign-extended to int before the shift. The long mask then keeps only the
        // field's bits, giving a long that is narrowed back to int.
        newdata.setAudioFormat(((int) ((aReadBuffer.getShort(index+audioFormat) >>> audioFormatShift) & audioFormatMask)));
        // Bits 1-5 of the currentDialnorm byte give the value, and bit 0 of the
        // currentDialnormValid byte gives the flag. A byte of 0x4B yields 5 and 1.
        newdata.setCurrentDialnorm(((short) ((aReadBuffer.get(index+currentDialnorm) >>> 1)  & 0x1F)));
        newdata.setCurrentDialnormValid(((byte) ((aReadBuffer.get(index+currentDialnormValid))  & 0x01)));
        // The six calibration values are read only while the recalibrated flag is false. Because
        // the flag is set before the lookups, a lookup that throws is not retried on later calls.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            // get the values here
            PrimitiveCalibration calibration;
            calibration = getCalibration("ChannelLineupFront");
            newdata.setChannelLineupFront(calibration.getValue().intValue());
            calibration = getCalibration("ChannelLineupRear");
            newdata.setChannelLineupRear(calibration.getValue().intValue());
            calibration = getCalibration("target");
            newdata.setTarget(calibration.getValue().intValue());
            calibration = getCalibration("targetLowThreshold");
            newdata.setTargetLowThreshold(calibration.getValue().intValue());
            calibration = getCalibration("targetUpThreshold");
            newdata.setTargetUpThreshold(calibration.getValue().intValue());
            calibration = getCalibration("modeCal");
            newdata.setModeCal(calibration.getValue().intValue());
        }
    }

    public void reset(long timestamp) throws DataException
    {
        // After the base reset, each field is restored from its property's initial value, and
        // properties the entity lacks are skipped. momentary and shortTerm get the same division
        // by -10 as in map, so an initial value of 230 becomes -23.0. loudnessProbeValid becomes
        // true only for an initial value of 1.
        super.reset(timestamp);

        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;

        ProbingProperty loudnessProbeValidProperty = (ProbingProperty) getEntity().getProperty("loudnessProbeValid");
        if (loudnessProbeValidProperty != null)
        {
        newdata.setLoudnessProbeValid(loudnessProbeValidProperty.getInitial() == 1);
    }

        ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");

        if (statusProperty != null)
{
        newdata.setStatus((byte) (statusProperty.getInitial()));
}

        ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");

        if (momentaryProperty != null)
{
        newdata.setMomentary(((float) momentaryProperty.getInitial()) / -10.0f);
}

        ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");

        if (shortTermProperty != null)
{
        newdata.setShortTerm(((float) shortTermProperty.getInitial()) / -10.0f);
}

        ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");

        if (audioFormatProperty != null)
{
        newdata.setAudioFormat(audioFormatProperty.getInitial());
}

        ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");

        if (currentDialnormProperty != null)
{
        newdata.setCurrentDialnorm((short) (currentDialnormProperty.getInitial()));
}

        ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");

        if (currentDialnormValidProperty != null)
{
        newdata.setCurrentDialnormValid((byte) (currentDialnormValidProperty.getInitial()));
}

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Mappers for the seven properties registered as optimized are discarded, because map
        // already fills those fields. loudnessValidFlag is not among those registered in the
        // constructor, so its mapper still reaches the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
