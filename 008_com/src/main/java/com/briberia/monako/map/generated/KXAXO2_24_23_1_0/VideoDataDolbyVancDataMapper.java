package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Automatically generated data container mapper.
 */
public final class VideoDataDolbyVancDataMapper
  extends AbstractDolbyVancMapper
{
  /**
   * Shared by all instances and used only for the creation trace below.
   */
  private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

  /**
   * Constructor.
   * @param theOID - The Object Identifier.
   * @param aEntity - The model entity.
   * @param aIndex - The register index.
   * @param aValue - The value container.
   * @throws DataException when anything goes wrong
   */
  public VideoDataDolbyVancDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);

    // The guard keeps the message string from being built when debug logging is off.
    if (log.isDebugEnabled())
    {
	    log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName()
	                + " with OID=" + theOID);
    }

    //Initialize optimized probing properties from model
           
    addOptimizedProperty(aEntity.getProperty("loudness"));
   
    // These properties, like loudness above, are decoded directly in map(), and
    // addEntityPropertyMapper() drops any separate mapper for them.
    addOptimizedProperty(aEntity.getProperty("programConfig"));
   
    addOptimizedProperty(aEntity.getProperty("programConfigValid"));
   
    addOptimizedProperty(aEntity.getProperty("dialnorm"));
   
    addOptimizedProperty(aEntity.getProperty("dialnormValid"));
   
  }

  /**
   * Map the read buffer values to the data container.
   * 
   * @param aReadBuffer - The read buffer containing the data. 
   * @param timestamp - The timestamp of this operation.
   * @throws DataException when error on parsing
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
  {
    
    //The data to be populated with values
    DolbyVancData newdata = (DolbyVancData)data;
    //Set the timestamp of this operation
    newdata.setTimestamp(timestamp);
    
    //Binary mapping, assign model value to our structure member
         
              
        
              
       
              
          
              
          	
    newdata.setLoudness((aReadBuffer.getShort(index+4)) & 0xff);
    
              
     	
    
              
          
              
       
              
        
              
       
    // Bits 1 to 6 of byte index+1, range 0 to 63, because >>> binds tighter than &. The mask also
    // cuts off the sign extension of a negative byte. Example: byte 0x4B gives 37 here, and its
    // set bit 0 gives programConfigValid 1.
    newdata.setProgramConfig ((aReadBuffer.get(index+1)) >>> (1) & 0x3f);
    
              
     	
    
              
          
              
       
              
        
              
       
    // Only bit 0 is kept, so the value is always 0 or 1.
    newdata.setProgramConfigValid (aReadBuffer.get(index+1) & 1);
    
              
     	
    
              
          
              
       
              
        
              
       
    // Bits 1 to 5 of byte index+0, range 0 to 31. Example: byte 0x37 gives 27 here and
    // dialnormValid 1.
    newdata.setDialnorm (aReadBuffer.get(index+0) >>> (1) & 0x1f);
    
              
     	
    
              
          
              
       
              
        
              
       
    newdata.setDialnormValid (aReadBuffer.get(index+0) & 1);
    
              
     	
    
          	
          
    // Calibration values come from configuration, not from the buffer. They are copied into the
    // data on every map() call and narrowed with intValue().
    PrimitiveCalibration calibration = getCalibration("ExpectedDialnorm");
    
    newdata.setExpectedDialnorm (calibration.getValue().intValue());    
        
        
            
   
    calibration = getCalibration("LdLowThreshold");
    
    newdata.setLdLowThreshold (calibration.getValue().intValue());    
        
        
            
   
    calibration = getCalibration("LdUpThreshold");
    
    // All decoded and calibration fields are set before parse(newdata) is called below.
    newdata.setLdUpThreshold (calibration.getValue().intValue());    
        
        
            
    		          
        
              
       
              
          
              
      
    //Parse any complex model values that are expected
    parse(newdata);
  }

  /**
   * Reset the data values to the model initial values.
   */
  public void reset(long timestamp) throws DataException
  {
    // The base reset runs first, so the model initial values set below override what it left in
    // these fields.
    super.reset(timestamp);
    
    //The data to be populated with values
    DolbyVancData newdata = (DolbyVancData)data;
    
    //Initialize properties with default values only if model property is defined
    ProbingProperty loudnessProperty = (ProbingProperty)getEntity().getProperty("loudness");
    // A property missing from the model leaves its field as the base reset left it.
    if (loudnessProperty!=null)
    {
      newdata.setLoudness(loudnessProperty.getInitial());
    }
    ProbingProperty programConfigProperty = (ProbingProperty)getEntity().getProperty("programConfig");
    if (programConfigProperty!=null)
    {
      newdata.setProgramConfig(programConfigProperty.getInitial());
    }
    ProbingProperty programConfigValidProperty = (ProbingProperty)getEntity().getProperty("programConfigValid");
    if (programConfigValidProperty!=null)
    {
      newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
    }
    ProbingProperty dialnormProperty = (ProbingProperty)getEntity().getProperty("dialnorm");
    if (dialnormProperty!=null)
    {
      newdata.setDialnorm(dialnormProperty.getInitial());
    }
    ProbingProperty dialnormValidProperty = (ProbingProperty)getEntity().getProperty("dialnormValid");
    if (dialnormValidProperty!=null)
    {
      newdata.setDialnormValid(dialnormValidProperty.getInitial());
    }
   
  }
  
  /**
   * Add the property mapper unless its property is optimized.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
  		throws DataMapperException
  {
   
    // Optimized properties are already decoded in map(), so a mapper for one is dropped without
    // error.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
