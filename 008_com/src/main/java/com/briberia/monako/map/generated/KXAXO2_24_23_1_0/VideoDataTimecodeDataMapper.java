package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Automatically generated data container mapper.
 */
public final class VideoDataTimecodeDataMapper
  extends TimecodeDataMapper
{
  private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

  /**
   * Constructor.
   * @param theOID - The Object Identifier.
   * @param aEntity - The model entity.
   * @param aIndex - The register index.
   * @param aValue - The value container.
   * @throws DataException when anything goes wrong
   */
  public VideoDataTimecodeDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);

    // The guard keeps the message string from being built when debug logging is off.
    if (log.isDebugEnabled())
    {
	    log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName()
	                + " with OID=" + theOID);
    }

    //Initialize optimized probing properties from model
           
    addOptimizedProperty(aEntity.getProperty("LTC5"));
   
    // Every field decoded in map() is registered here. map() and reset() also look up
    // "videoFormat" through getOptimizedProperty(), so that property must stay registered.
    addOptimizedProperty(aEntity.getProperty("LTC4"));
   
    addOptimizedProperty(aEntity.getProperty("LTC0"));
   
    addOptimizedProperty(aEntity.getProperty("videoFormat"));
   
    addOptimizedProperty(aEntity.getProperty("LTC7"));
   
    addOptimizedProperty(aEntity.getProperty("LTC2"));
   
    addOptimizedProperty(aEntity.getProperty("LTC6"));
   
    addOptimizedProperty(aEntity.getProperty("LTC1"));
   
    addOptimizedProperty(aEntity.getProperty("LTC3"));
   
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
    TimecodeData newdata = (TimecodeData)data;
    //Set the timestamp of this operation
    newdata.setTimestamp(timestamp);
    
    //Binary mapping, assign model value to our structure member
     	
    newdata.setLTC5 ((byte) aReadBuffer.get(index + 23));
    
              
     	
    
              
     	
    // The eight LTC bytes sit at fixed offsets index+18 to index+25, LTC0 to LTC7, so the order of
    // these reads does not matter.
    newdata.setLTC4 ((byte) aReadBuffer.get(index + 22));
    
              
     	
    
              
     	
    newdata.setLTC0 ((byte) aReadBuffer.get(index + 18));
    
              
     	
    
              
     	
    // The low 6 bits of the 16-bit word at index+16 give 0 to 63 and select a model state. That
    // state's name is mapped to a VideoFormats value, and that value, not the raw code, is stored.
    // Which of the two bytes holds those bits follows the buffer's byte order. Example: word
    // 0x1245 gives state 5.
    newdata.setVideoFormat (VideoFormats.getEnum( 
          	getOptimizedProperty("videoFormat").getStateProperty( 
          		(short) (aReadBuffer.getShort(index+16) & 0x3f) ).getName() 
			).getValue());
    
              
     	
    
              
     	
    newdata.setLTC7 ((byte) aReadBuffer.get(index + 25));
    
              
     	
    
              
     	
    newdata.setLTC2 ((byte) aReadBuffer.get(index + 20));
    
              
     	
    
              
     	
    newdata.setLTC6 ((byte) aReadBuffer.get(index + 24));
    
              
     	
    
              
     	
    newdata.setLTC1 ((byte) aReadBuffer.get(index + 19));
    
              
     	
    
              
     	
    // All eight LTC bytes and videoFormat are set before parseDateAndTimecode() is called below.
    newdata.setLTC3 ((byte) aReadBuffer.get(index + 21));
    
              
     	
    
            
    		          
        
              
       
              
          
              
     //Parse any complex model values that are expected
    parseDateAndTimecode();
  }

  /**
   * Reset the data values to the model initial values.
   */
  public void reset(long timestamp) throws DataException
  {
    // The base reset runs first, and the model initials below then override these fields.
    super.reset(timestamp);
    
    //The data to be populated with values
    TimecodeData newdata = (TimecodeData)data;
    
    //Initialize properties with default values only if model property is defined
    ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
    // A property missing from the model keeps the value the base reset left.
    if (LTC5Property!=null)
    {
      // The initial is narrowed to byte, keeping only the low 8 bits, so an initial of 200 becomes
      // -56.
      newdata.setLTC5((byte)(long)LTC5Property.getInitial());
    }
    ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
    if (LTC4Property!=null)
    {
      newdata.setLTC4((byte)(long)LTC4Property.getInitial());
    }
    ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
    if (LTC0Property!=null)
    {
      newdata.setLTC0((byte)(long)LTC0Property.getInitial());
    }
    ProbingProperty videoFormatProperty = (ProbingProperty)getEntity().getProperty("videoFormat");
    if (videoFormatProperty!=null)
    {
      // The initial goes through the same state lookup as map(), so reset and map store the same
      // kind of VideoFormats value.
      newdata.setVideoFormat (VideoFormats.getEnum( 
          	getOptimizedProperty("videoFormat").getStateProperty( 
          		(short) videoFormatProperty.getInitial() ).getName() 
			).getValue());
    }
    ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
    if (LTC7Property!=null)
    {
      newdata.setLTC7((byte)(long)LTC7Property.getInitial());
    }
    ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
    if (LTC2Property!=null)
    {
      newdata.setLTC2((byte)(long)LTC2Property.getInitial());
    }
    ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
    if (LTC6Property!=null)
    {
      newdata.setLTC6((byte)(long)LTC6Property.getInitial());
    }
    ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
    if (LTC1Property!=null)
    {
      newdata.setLTC1((byte)(long)LTC1Property.getInitial());
    }
    ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
    if (LTC3Property!=null)
    {
      newdata.setLTC3((byte)(long)LTC3Property.getInitial());
    }
   
  }
  
  /**
   * Add the property mapper unless its property is optimized.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
  		throws DataMapperException
  {
   
    // Optimized properties are decoded in map(), so their mappers are dropped without error.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
