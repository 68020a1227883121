package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Generated class. Do not edit.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper
		implements AudioMapper {

    
    private static Log log = LogFactory.getLog(AudioDataMapper.class);
    
    public AudioDataMapper(String theOID,Entity aEntity,int aIndex, EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
        
        if(log.isDebugEnabled())
    		log.debug("At index "+aIndex+"; created mapper "+AudioDataMapper.class.getName()+" with OID="+theOID);

        				// Optimized properties for this generated implementation
												addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
												addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
												addOptimizedProperty(aEntity.getProperty("digital"));
												addOptimizedProperty(aEntity.getProperty("rightFormat"));
												addOptimizedProperty(aEntity.getProperty("peakRight"));
												addOptimizedProperty(aEntity.getProperty("peakLeft"));
												addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
												addOptimizedProperty(aEntity.getProperty("phase"));
												addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
												addOptimizedProperty(aEntity.getProperty("leftFormat"));
}
    
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        
        // Cast to the correct data type
        AudioData newdata = (AudioData) data;

			    // First set timestamp in data
    	newdata.setTimestamp(timestamp);
    	
        // Type specific mapping 
        newdata.setVuLeftLevel(
            (byte)
            (
                ( 
                    (((Math.min(126,((aReadBuffer.get(index + 3)) & 0xFF))) >>> 1) + (((Math.min(126,((aReadBuffer.get(index + 3)) & 0xFF))) & 1)))
                )
            )
        );
        newdata.setZeroRefRight(
            (byte)
            (
                
                    (24 -
                    (aReadBuffer.get(index + 4) & 0xFF)
                    )
                
            )
        );
        newdata.setDigital(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 5) >>> 7) & 1)
                    )
                )
            )
        );
        newdata.setRightFormat(
            (int)
            (
                ( 
                    (aReadBuffer.getInt(index + 0
                        ) & 0
                    )
                )
            )
        );
        newdata.setPeakRight(
            (byte)
            (
                ( 
                    (((Math.min(126,((aReadBuffer.get(index + 0)) & 0xFF))) >>> 1) + (((Math.min(126,((aReadBuffer.get(index + 0)) & 0xFF))) & 1)))
                )
            )
        );
        newdata.setPeakLeft(
            (byte)
            (
                ( 
                    (((Math.min(126,((aReadBuffer.get(index + 1)) & 0xFF))) >>> 1) + (((Math.min(126,((aReadBuffer.get(index + 1)) & 0xFF))) & 1)))
                )
            )
        );
        newdata.setVuRightLevel(
            (byte)
            (
                ( 
                    (((Math.min(126,((aReadBuffer.get(index + 2)) & 0xFF))) >>> 1) + (((Math.min(126,((aReadBuffer.get(index + 2)) & 0xFF))) & 1)))
                )
            )
        );
        newdata.setPhase(
           
                (float)
            
                (
                ( 
                    (((((float)((float)((aReadBuffer.get(index + 6)) & 0xFF)) * (float)-2) / (float)180) + 1)
                ) 
                )
            )
        );
        newdata.setZeroRefLeft(
            (byte)
            (
                
                    (24 -
                    (aReadBuffer.get(index + 5) & (byte)0x7f)
                    )
                
            )
        );
        newdata.setLeftFormat(
            (int)
            (
                ( 
                    (aReadBuffer.getInt(index + 0
                        ) & 0
                    )
                )
            )
        );

          // Set the calibration values
          PrimitiveCalibration calibration = getCalibration("zeroVuDBU");

              newdata.setZeroVuDBU(
                calibration.getValue()
              .intValue());

		   	          // Set the calibration values
          calibration = getCalibration("zeroVuDBFS");

              newdata.setZeroVuDBFS(
                calibration.getValue()
              .intValue());

	}

	@Override
	public void reset(long timestamp) throws DataException  {
        super.reset(timestamp);
        
        AudioData newdata = (AudioData) data;
        
    		           
            ProbingProperty vuLeftLevelProperty= (ProbingProperty) getEntity().getProperty("vuLeftLevel");
            if(vuLeftLevelProperty!=null ) {
	            newdata.setVuLeftLevel((byte) (((Math.min(126,vuLeftLevelProperty.getInitial())) >>> 1) + ((Math.min(126,vuLeftLevelProperty.getInitial())) & 1)) );
            }
            
    		           
            ProbingProperty zeroRefRightProperty= (ProbingProperty) getEntity().getProperty("zeroRefRight");
            if(zeroRefRightProperty!=null ) {
	            newdata.setZeroRefRight((byte) (24 - zeroRefRightProperty.getInitial()) );
            }
            
    		           
            ProbingProperty digitalProperty= (ProbingProperty) getEntity().getProperty("digital");
            if(digitalProperty!=null ) {
	            newdata.setDigital((byte) digitalProperty.getInitial() );
            }
            
    		           
            ProbingProperty rightFormatProperty= (ProbingProperty) getEntity().getProperty("rightFormat");
            if(rightFormatProperty!=null ) {
	            newdata.setRightFormat((int) rightFormatProperty.getInitial() );
            }
            
    		           
            ProbingProperty peakRightProperty= (ProbingProperty) getEntity().getProperty("peakRight");
            if(peakRightProperty!=null ) {
	            newdata.setPeakRight((byte) (((Math.min(126,peakRightProperty.getInitial())) >>> 1) + ((Math.min(126,peakRightProperty.getInitial())) & 1)) );
            }
            
    		           
            ProbingProperty peakLeftProperty= (ProbingProperty) getEntity().getProperty("peakLeft");
            if(peakLeftProperty!=null ) {
	            newdata.setPeakLeft((byte) (((Math.min(126,peakLeftProperty.getInitial())) >>> 1) + ((Math.min(126,peakLeftProperty.getInitial())) & 1)) );
            }
            
    		           
            ProbingProperty vuRightLevelProperty= (ProbingProperty) getEntity().getProperty("vuRightLevel");
            if(vuRightLevelProperty!=null ) {
	            newdata.setVuRightLevel((byte) (((Math.min(126,vuRightLevelProperty.getInitial())) >>> 1) + ((Math.min(126,vuRightLevelProperty.getInitial())) & 1)) );
            }
            
    		           
            ProbingProperty phaseProperty= (ProbingProperty) getEntity().getProperty("phase");
            if(phaseProperty!=null ) {
	            newdata.setPhase(
        
                (float)
            
                (
                         (phaseProperty.getInitial() * (float) -2.0) / (float)180.0 + 1
                
            )
          );
            }
            
    		           
            ProbingProperty zeroRefLeftProperty= (ProbingProperty) getEntity().getProperty("zeroRefLeft");
            if(zeroRefLeftProperty!=null ) {
	            newdata.setZeroRefLeft((byte) (24 - zeroRefLeftProperty.getInitial()) );
            }
            
    		           
            ProbingProperty leftFormatProperty= (ProbingProperty) getEntity().getProperty("leftFormat");
            if(leftFormatProperty!=null ) {
	            newdata.setLeftFormat((int) leftFormatProperty.getInitial() );
            }
            
 
    }

    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// Verify the list of optimized properties for this generated implementation
    	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {	
    	    super.addEntityPropertyMapper(aPropertyMapper);
    	}    	
	}

    
}
