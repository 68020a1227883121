/*
 * Decodes loudness measurement frames into LoudnessMeasurementData. The constructor resolves each
 * field's byte offset once from the entity's probing properties, plus a bit mask and shift for two
 * of the fields. When a property is missing it falls back to fixed values and logs an error. map
 * then reads every field relative to this mapper's index using those cached values, and loads
 * calibration targets and thresholds once while the recalibrated flag is clear. The decoded fields
 * are registered as optimized, and reset reloads each one from its model initial value using the
 * same scaling.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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

public final class VideoDataLoudnessMeasurementDataMapper extends
    ParentDetectionFreeMapper
{
    /**
     * Log object for this class.
     */
    private static Log log = LogFactory.getLog( VideoDataLoudnessMeasurementDataMapper.class );

    /**
     * Offset from index of the 16-bit word that carries the probe-valid flag; it is used with the
     * mask and shift below.
     */
    private final int loudnessProbeValid;
	
    
    private final long loudnessProbeValidMask;
    

    private final int loudnessProbeValidShift;

    
    private final int loudnessValidFlag;
    
    
    
        
    /**
     * Offsets from index of the status byte and of the two 16-bit loudness words that follow.
     */
    private final int status;
    
        
    private final int momentary;
    
        
    private final int shortTerm;
    
    
    
    /**
     * Offset, mask and shift used to extract the audio format bit field from a 16-bit word.
     */
    private final int audioFormat;
    
    
    private final long audioFormatMask;
    

    private final int audioFormatShift;
    
    
        
    /**
     * Offsets from index of the bytes holding the dialnorm value and its valid bit.
     */
    private final int currentDialnorm;
    
        
    private final int currentDialnormValid;
    
    public VideoDataLoudnessMeasurementDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue )
        throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        
        

        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" +theOID );
        }
        // Each lookup below assigns its final fields exactly once on both branches, as Java's
        // definite-assignment rule for final fields requires. A missing property logs an error
        // instead of failing construction.
        ProbingProperty prop= null;
                
                        
        prop= getEntity().getProbingProperty("loudnessProbeValid");
        
        if(prop!=null)
        {
	loudnessProbeValid=prop.getOffset();
	loudnessProbeValidMask=prop.getMaskObject().getShiftedMask();
	loudnessProbeValidShift=prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
	// The fallback places the flag at bit 0 of the word at offset 16.
	loudnessProbeValid=16;
	loudnessProbeValidMask=1;
	loudnessProbeValidShift=0;
	log.error("Property for loudnessProbeValid is null for mapper "+getURI());
        }
                
                        
        prop= getEntity().getProbingProperty("loudnessValidFlag");
        
        if(prop!=null)
        {
	loudnessValidFlag=prop.getOffset();
        }
        else
        {
	loudnessValidFlag=0;
	log.error("Property for loudnessValidFlag is null for mapper "+getURI());
        }
                
                
                        
        prop= getEntity().getProbingProperty("status");
        
        if(prop!=null)
        {
	status=prop.getOffset();
        }
        else
        {
	status=0;
	log.error("Property for status is null for mapper "+getURI());
        }
      
                        
        prop= getEntity().getProbingProperty("momentary");
        
        if(prop!=null)
        {
	momentary=prop.getOffset();
        }
        else
        {
	momentary=0;
	log.error("Property for momentary is null for mapper "+getURI());
        }
      
                        
        prop= getEntity().getProbingProperty("shortTerm");
        
        if(prop!=null)
        {
	shortTerm=prop.getOffset();
        }
        else
        {
	shortTerm=8;
	log.error("Property for shortTerm is null for mapper "+getURI());
        }
      
        
        prop= getEntity().getProbingProperty("audioFormat");
        
        if(prop!=null)
        {
	audioFormat=prop.getOffset();
	audioFormatMask=prop.getMaskObject().getShiftedMask();
	audioFormatShift=prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
	audioFormat=0;
	audioFormatMask=0;
	audioFormatShift=-1;
	log.error("Property for audioFormat is null for mapper "+getURI());
        }
                     
        prop= getEntity().getProbingProperty("currentDialnorm");
        
        if(prop!=null)
        {
	currentDialnorm=prop.getOffset();
        }
        else
        {
	currentDialnorm=-332;
	log.error("Property for currentDialnorm is null for mapper "+getURI());
        }
                        
        prop= getEntity().getProbingProperty("currentDialnormValid");
        
        if(prop!=null)
        {
	currentDialnormValid=prop.getOffset();
        }
        else
        {
	currentDialnormValid=-332;
	log.error("Property for currentDialnormValid is null for mapper "+getURI());
        }
        
        
                        // These are registered after the offsets are resolved.
                        // addEntityPropertyMapper then skips them because map writes them
                        // directly.
                        addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
                addOptimizedProperty(aEntity.getProperty("status"));
                addOptimizedProperty(aEntity.getProperty("momentary"));
                addOptimizedProperty(aEntity.getProperty("shortTerm"));
                addOptimizedProperty(aEntity.getProperty("audioFormat"));
                addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
                addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
            }

    @SuppressWarnings("deprecation")
    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
        newdata.setTimestamp( timestamp );
        
        
        // Shifts the word right, masks it, and treats only an exact result of 1 as valid. With the
        // fallback shift 0 and mask 1, a word of 0x0003 gives 1 (valid) and 0x0002 gives 0 (not
        // valid).
        newdata.setLoudnessProbeValid(((aReadBuffer.getShort(index+loudnessProbeValid)>>>loudnessProbeValidShift)&loudnessProbeValidMask)==1);
        	
        	
        newdata.setStatus(((byte) ((byte)(aReadBuffer.get(index + status)&0)&0xff)));
        
		// The word is read as unsigned and divided by -10, so a raw 230 becomes -23.0. shortTerm
		// below uses the same scale.
		newdata.setMomentary(((int)(aReadBuffer.getShort(index + momentary)&0xffff))/-10.0f);
        

		newdata.setShortTerm(((int)(aReadBuffer.getShort(index + shortTerm)&0xffff))/-10.0f);
        

        
		// Extracts the audio format field the same way as the probe-valid flag, but stores the
		// masked value instead of testing it.
		newdata.setAudioFormat((int)((aReadBuffer.getShort(index+audioFormat)>>>audioFormatShift)&audioFormatMask));
        	
        
        
        	
        // Keeps bits 1 to 5 of the byte. For example, 0x2A (42) shifts right to 21, and the 0x1f
        // mask leaves 21.
        newdata.setCurrentDialnorm((short) ((aReadBuffer.get(index + currentDialnorm)>>>1)&0x1f));
        	
        
        	
        // Only bit 0 is kept, so the stored value is 0 or 1.
        newdata.setCurrentDialnormValid(((byte) ((byte)(aReadBuffer.get(index + currentDialnormValid)&1)&0xff)));
        
        
      
      // Calibrations are read after the measured fields, and only while the recalibrated flag is
      // unset. The flag is set first so that later frames skip all six lookups.
      if(!newdata.isRecalibrated())
      {
          newdata.setRecalibrated(true);
          PrimitiveCalibration calibration=getCalibration("ChannelLineupFront");
          newdata.setChannelLineupFront((int) calibration.getValue().intValue());
          calibration=getCalibration("ChannelLineupRear");
          newdata.setChannelLineupRear((int) calibration.getValue().intValue());
          calibration=getCalibration("target");
          newdata.setTarget((int) calibration.getValue().intValue());
          calibration=getCalibration("targetLowThreshold");
          newdata.setTargetLowThreshold((int) calibration.getValue().intValue());
          calibration=getCalibration("targetUpThreshold");
          newdata.setTargetUpThreshold((int) calibration.getValue().intValue());
          calibration=getCalibration("modeCal");
          newdata.setModeCal((int) calibration.getValue().intValue());
      }
          
      
      
    }

    
    @Override
    public void reset( long timestamp )
        throws DataException
    {
        super.reset( timestamp );
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
        // Each field is restored only when its model property exists. Properties are looked up by
        // name on every reset rather than through the cached offsets.
        ProbingProperty loudnessProbeValidProperty = (ProbingProperty)getEntity().getProperty("loudnessProbeValid");
        if(loudnessProbeValidProperty!=null)
        	newdata.setLoudnessProbeValid((loudnessProbeValidProperty.getInitial()==1));
   
                ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
        if(statusProperty!=null)
        	newdata.setStatus(((byte) statusProperty.getInitial()));
        
   
                ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
        // Initial values go through the same division by -10 as decoded samples, so reset values
        // and live values share one scale.
        if(momentaryProperty!=null)
        	newdata.setMomentary((float) (momentaryProperty.getInitial()/-10f));
        
   
                ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
        if(shortTermProperty!=null)
        	newdata.setShortTerm((float) (shortTermProperty.getInitial()/-10f));
        
   
        ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
        if(audioFormatProperty!=null)
        	newdata.setAudioFormat((int) audioFormatProperty.getInitial());
        
        
        ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
        if(currentDialnormProperty!=null)
        	newdata.setCurrentDialnorm(((short) currentDialnormProperty.getInitial()));
        
   
                ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
        if(currentDialnormValidProperty!=null)
        	newdata.setCurrentDialnormValid(((byte) currentDialnormValidProperty.getInitial()));
        
    }

   
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Fields decoded directly in map are excluded; every other property mapper goes to the
        // base class.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
        super.addEntityPropertyMapper( aPropertyMapper );
        }
    }


}
