package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  DO NOT MODIFY THIS CLASS BY HAND
 * 
 */
public final class VideoDataWSTDataMapper extends AbstractWSTMapper{

  private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
  
  /**
   * One array is reused for every map call. map() refills the same instance and hands it to
   * setWstData each time.
   */
  private byte wstData[] = new byte[129];
  
  /**
	 * @param theOID the Object Id
	 * @param aEntity The Entity that the mapper is mapping from SAM to the <b>data</b><code>Data</code>
	 * 			while mapping match the <code>Entity</code> that we are mapping 
	 * @param aIndex The index (offset) into the memory buffer where the data is to be read from
	 * @param aValue The <code>Data</code> for this <code>Entity</code>
   * @throws DataException if there has been an error creating the mapper
   */
  public VideoDataWSTDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super(theOID,aEntity,aIndex,aValue);
    
    if( log.isDebugEnabled() ) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID );
    }
    
    // Only these properties needs to be map speed optimized. Other properties will leave
    // the original code in place. 
    
    addOptimizedProperty(aEntity.getProperty("packetNumber"));
    // These four properties are mapped directly here and get no separate property mapper.
    addOptimizedProperty(aEntity.getProperty("wstData"));
    addOptimizedProperty(aEntity.getProperty("pageNumber"));
    addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
    
  }
  
  /**
   * This mapping code is optimised for speed. The map statements that are used are a bit more complicated
   * but are faster in execution.  
   * 
   * {@link #VideoDataWSTDataMapper(String, Entity, int, EntityData)}
   * 
   * @param aReadBuffer The byte buffer that contains the encoded data
   * @param timestamp the timestamp to be added to the captured value to the data item
   * @throws DataException 
   */
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    
    final WSTData newdata = (WSTData)data;
    
    // Retain the current timestamp  
    newdata.setTimestamp(timestamp);
      
          // Bits 3 to 7 of the byte at offset 3, giving 0 to 31. nbValidPacket uses bits 0 to 2 of
          // the same byte. Sign extension is masked off in both.
          newdata.setPacketNumber((byte)((int)(aReadBuffer.get( index+3) >>> 3 & 0x1F)));
          // A bulk get is relative, so the position must be moved first. The read covers offsets 4
          // to 132. If fewer than 129 bytes remain, BufferUnderflowException is thrown and the
          // position stays at index + 4.
          aReadBuffer.position(index + 4);
          aReadBuffer.get(wstData);
          // The position is set to 0, not to its earlier value.
          aReadBuffer.position(0);
          newdata.setWstData(wstData);
          // Low 3 bits of the byte at offset 2, giving 0 to 7.
          newdata.setPageNumber((int)(aReadBuffer.get( index+2) & 0x7));
          newdata.setNbValidPacket((byte)((int)(aReadBuffer.get( index+3) & 0x7)));
        
      // Getting of the calibration values
        
        PrimitiveCalibration calibration = getCalibration("wstHold");
                  newdata.setWstHold(calibration.getValue().intValue());
        
            // Runs after every field and wstHold is set, so parse sees this frame's values.
            parse(newdata);
               
  }

  /**
   * Handles the reset event by setting the value back to the default value.
   * This is used to reset a piece of data to an initial value when no data has been
   * found.
   * 
   * @param timestamp the timestamp to associate with the reset event
   * @throws DataException 
   */
  @Override
  public void reset(long timestamp) throws DataException {
    
    super.reset(timestamp);
    
    final WSTData newdata = (WSTData)data;
    
    
    ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
    if (packetNumberProperty != null)
    {
      newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
    }
    
    // Always cleared to an empty array, whether or not the model defines "wstData".
    newdata.setWstData(new byte[0]);
    
    ProbingProperty pageNumberProperty = (ProbingProperty) getEntity().getProperty("pageNumber");
    if (pageNumberProperty != null)
    {
      newdata.setPageNumber(pageNumberProperty.getInitial());
    }
    
    ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
    if (nbValidPacketProperty != null)
    {
      newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
    }
    
  }

  /**
   * Add a property mapper to this entity mapper
   * For the case when the mapper map all the field directly, override this method
   * and do not add any property mapper 
   * 
   * @param aPropertyMapper The property mapper to add
   * @throws DataMapperException if there is a problem adding the property mapper
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
    
    if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
    
  }
  
}
