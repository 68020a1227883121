/*
 * Decodes loudness measurement fields from a byte buffer into the shared LoudnessMeasurementData.
 * The constructor looks up each field's byte offset from the entity's probing properties, and for
 * two fields also a bit mask and shift. When a property is missing, it logs an error and keeps a
 * fixed fallback. map then reads each field at index plus its offset. The seven decoded properties
 * are marked optimized so that addEntityPropertyMapper skips separate mappers for them. Six
 * calibrations are copied into the data the first time map runs with the recalibrated flag clear.
 * reset restores fields from property initial values, scaled the way map scales them.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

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

public final class VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {
    
   /** Logging **/
    private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);
    

    /**
     * Byte offset of the probe-valid bits relative to index, together with the mask and first-bit
     * shift that map applies to isolate them.
     */
    private final int loudnessProbeValid;
    private final long loudnessProbeValidMask;
    private final int loudnessProbeValidShift;


    private final int loudnessValidFlag;

     
    /**
     * Offset of the byte whose bit 7 map reads as the status.
     */
    private final int status;

    
    /**
     * Offset of the unsigned 16-bit momentary loudness reading.
     */
    private final int momentary;


    /**
     * Offset of the unsigned 16-bit short-term loudness reading.
     */
    private final int shortTerm;


    /**
     * Offset of the 16-bit word that holds the audio format, plus the mask and shift map uses to
     * extract it.
     */
    private final int audioFormat;
    private final long audioFormatMask;
    private final int audioFormatShift;


    /**
     * Offset of the byte whose bits 1 to 5 hold the current dialnorm.
     */
    private final int currentDialnorm;


    /**
     * Offset of the byte whose bit 0 holds the current dialnorm valid flag.
     */
    private final int currentDialnormValid;

    
    public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }
        
        // One local is reused for every lookup. Each final field must be assigned on both
        // branches, which is why every missing property falls back to a constant instead of being
        // left unset.
        ProbingProperty prop = null;
        
        // LOUDNESSPROBEVALID
        prop = getEntity().getProbingProperty("loudnessProbeValid");
        if (prop != null)
        {
            loudnessProbeValid = prop.getOffset();
            loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
            loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
            loudnessProbeValid = -13241;
            loudnessProbeValidMask = 0x01;
            loudnessProbeValidShift = 0;
            // The mapper is still built when a property is missing, and map then reads at the
            // fallback offset.
            log.error("Property for loudnessProbeValid is null for mapper " + getURI());
        }

        // LOUDNESSVALIDFLAG
        prop = getEntity().getProbingProperty("loudnessValidFlag");
        if (prop != null)
        {
            loudnessValidFlag = prop.getOffset();
        }
        else
        {
            loudnessValidFlag = 0;
            log.error("Property for loudnessValidFlag is null for mapper " + getURI());
        }

        // STATUS
        prop = getEntity().getProbingProperty("status");
        if (prop != null)
        {
            status = prop.getOffset();
        }
        else
        {
            status = 2;
            log.error("Property for status is null for mapper " + getURI());
        }

        // MOMENTARY
        prop = getEntity().getProbingProperty("momentary");
        if (prop != null)
        {
            momentary = prop.getOffset();
        }
        else
        {
            momentary = 4;
            log.error("Property for momentary is null for mapper " + getURI());
        }

        // SHORTTERM
        prop = getEntity().getProbingProperty("shortTerm");
        if (prop != null)
        {
            shortTerm = prop.getOffset();
        }
        else
        {
            shortTerm = 8;
            log.error("Property for shortTerm is null for mapper " + getURI());
        }


        // AUDIOFORMAT
        prop = getEntity().getProbingProperty("audioFormat");
        if (prop != null)
        {
            audioFormat = prop.getOffset();
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
            audioFormat = 0;
            audioFormatMask = 0x00;
            audioFormatShift = -1;
            // With a zero mask, the decoded audio format is always 0 whatever the shift.
            log.error("Property for audioFormat is null for mapper " + getURI());
        }
        
        // CURRENTDIALNORM
        prop = getEntity().getProbingProperty("currentDialnorm");
        if (prop != null)
        {
            currentDialnorm = prop.getOffset();
        }
        else
        {
            currentDialnorm = -13244;
            log.error("Property for currentDialnorm is null for mapper " + getURI());
        }

        // CURRENTDIALNORMVALID
        prop = getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null)
        {
            currentDialnormValid = prop.getOffset();
        }
        else
        {
            currentDialnormValid = -13244;
            log.error("Property for currentDialnormValid is null for mapper " + getURI());
        }

        // These seven ids are exactly the fields map decodes itself, so addEntityPropertyMapper
        // refuses separate mappers for them.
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
        
        LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
        newdata.setTimestamp(timestamp);
        // The byte is shifted down by the first-bit index and masked, and the flag is true only if
        // the result equals exactly 1. With the fallback mask 0x01 and shift 0, byte 0x03 gives 1
        // and so true, while byte 0x02 gives 0 and so false.
        newdata.setLoudnessProbeValid( ((aReadBuffer.get(index+loudnessProbeValid) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 1);


        // Bit 7 of the status byte: for 0x80, the sign-extended int shifted right by 7 and masked
        // with 1 gives 1, so the mask undoes the sign extension.
        newdata.setStatus( (byte)(aReadBuffer.get(index+status) >>> 7 & 1 ));
        
        // Loudness values are stored as unsigned tenths of a negative dB value
        newdata.setMomentary( (float)((aReadBuffer.getShort(index+momentary) & 0xffff) / -10f));
        newdata.setShortTerm( (float)((aReadBuffer.getShort(index+shortTerm) & 0xffff) / -10f));

        // The word is shifted down by audioFormatShift and then masked. For example, with mask
        // 0x0F and shift 4, the word 0x0135 gives 0x13 after the shift and 3 after the mask.
        newdata.setAudioFormat( (int)((aReadBuffer.getShort(index+audioFormat) >>> audioFormatShift) & audioFormatMask));

        // Same layout as the Dolby dialnorm byte: bits 1 to 5, so the value ranges from 0 to 31.
        newdata.setCurrentDialnorm( (short)(aReadBuffer.get(index+currentDialnorm) >>> 1 &0x1f));

        // Only bit 0 is kept, giving 0 or 1.
        newdata.setCurrentDialnormValid((byte)(aReadBuffer.get(index+currentDialnormValid) & 1));
        // The flag is set before the six calibration copies, so they happen once and later maps
        // skip them until the flag is cleared.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            // Copy the data from the calibrations
            PrimitiveCalibration calibration = getCalibration("ChannelLineupFront");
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
    
    /**
     * Reset the data from the available properties
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first, then each field whose property exists is overwritten from its
        // initial value. Missing properties leave their field as it was.
        super.reset(timestamp);
        LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
        ProbingProperty loudnessProbeValidProperty = (ProbingProperty)getEntity().getProperty("loudnessProbeValid");
        if (loudnessProbeValidProperty!=null)
            newdata.setLoudnessProbeValid(loudnessProbeValidProperty.getInitial()==1);

        ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
        if (statusProperty!=null)
            newdata.setStatus((byte)statusProperty.getInitial());
        
        ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
        if (momentaryProperty!=null)
            newdata.setMomentary((float)momentaryProperty.getInitial() / -10f);        
            
        ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
        if (shortTermProperty!=null)
            newdata.setShortTerm((float)shortTermProperty.getInitial() / -10f);        
            
        ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
        if (audioFormatProperty!=null)
            newdata.setAudioFormat((int)audioFormatProperty.getInitial());        
            
        ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
        if (currentDialnormProperty!=null)
            newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());        
            
        ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
        if (currentDialnormValidProperty!=null)
            newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());        

    }        

    /**
     * IF ANY optimized property, skip it
     * ELSE normal adder
     * 
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
        
    }    
}
