/*
 * Decodes one card-discovery record from a raw ByteBuffer into a CardDiscoveryData entity. The
 * constructor first resolves a byte offset for each of seventeen values from the entity model's
 * probing properties, falling back to fixed offsets, and registers those properties as optimized.
 * map then reads every value at the inherited index plus its offset, pulling several flags out of
 * one shared 16-bit word. reset instead loads each value's initial setting from the model.
 * addEntityPropertyMapper drops mappers for the optimized properties, so map alone fills those
 * values.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds one resolved offset per decoded value, fixed at construction, so every later map call
 * reuses them without asking the model again.
 */
public final class CardDiscoveryDataMapper
  extends AbstractEntityMapper
{
  /**
   * Static, so one logger serves every instance of this mapper.
   */
  private static Log log = LogFactory.getLog(CardDiscoveryDataMapper.class);
  
  
  
    /**
     * Each offset field is final, so the constructor must assign it on both the found and the
     * fallback branch, or the class will not compile.
     */
    private final int     	dataValid;
  
  
    private final int     	configuredSdiIndex;
  
  
    private final int     	buildNumber;
  
  
    private final int     	densiteFrameIpAddress;
  
  
    private final int     	densiteFrameSlotNumber;
  
  
    private final int     	headId;
  
  
    /**
     * Eleven fields from frameFan1 to densiteLedStatus fall back to the same offset 16, because
     * they are bit fields inside one 16-bit word, not separate slots.
     */
    private final int     	frameFan1;
  
  
    private final int     	frameFan2;
  
  
    private final int     	ps2Fan;
  
  
    private final int     	ps1Fan;
  
  
    private final int     	ps1Status;
  
  
    private final int     	ps2Status;
  
  
    private final int     	ps1Voltage;
  
  
    private final int     	ps2Voltage;
  
  
    private final int     	densiteLedStatus;
  
  
    private final int     	densiteFrameType;
  
  
    private final int     	cardIpAddress;

  /*
   * calls the parent constructor, resolves the property offsets
   * (falling back to fixed defaults) and registers the optimized properties
   */
  public CardDiscoveryDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
  {
    // Runs first so getEntity() and getURI(), used below, are ready before any offset is looked
    // up.
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
             log.debug("At index " + aIndex + "; created mapper " + CardDiscoveryDataMapper.class.getName() + " with OID=" + theOID);
     }

    // Reused for each lookup below; it only needs to live until that value's offset is stored.
    ProbingProperty prop;

    	prop = (ProbingProperty) getEntity().getProbingProperty("dataValid");

          // A missing property does not stop construction: the fixed offset is used and an error
          // is logged, so a model without these properties still yields a working mapper.
          if (prop != null) {      	
             dataValid = prop.getOffset();           
          } else {  
             // With all fallbacks, the record runs as follows: shorts at 0 and 2, ints at 4 and 8,
             // shorts at 12 and 14, the flag word at 16, a byte at 20 and an int at 22, so it
             // needs at least 26 bytes after index.
             dataValid = 0;
            log.error("Property for dataValid is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("configuredSdiIndex");

          if (prop != null) {      	
             configuredSdiIndex = prop.getOffset();           
          } else {  
             configuredSdiIndex = 2;
            log.error("Property for configuredSdiIndex is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("buildNumber");

          if (prop != null) {      	
             buildNumber = prop.getOffset();           
          } else {  
             buildNumber = 4;
            log.error("Property for buildNumber is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("densiteFrameIpAddress");

          if (prop != null) {      	
             densiteFrameIpAddress = prop.getOffset();           
          } else {  
             densiteFrameIpAddress = 8;
            log.error("Property for densiteFrameIpAddress is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("densiteFrameSlotNumber");

          if (prop != null) {      	
             densiteFrameSlotNumber = prop.getOffset();           
          } else {  
             densiteFrameSlotNumber = 12;
            log.error("Property for densiteFrameSlotNumber is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("headId");

          if (prop != null) {      	
             headId = prop.getOffset();           
          } else {  
             headId = 14;
            log.error("Property for headId is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("frameFan1");

          if (prop != null) {      	
             frameFan1 = prop.getOffset();           
          } else {  
             // Like the ten fallbacks after it, this shares offset 16; only the shift in map tells
             // these values apart.
             frameFan1 = 16;
            log.error("Property for frameFan1 is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("frameFan2");

          if (prop != null) {      	
             frameFan2 = prop.getOffset();           
          } else {  
             frameFan2 = 16;
            log.error("Property for frameFan2 is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("ps2Fan");

          if (prop != null) {      	
             ps2Fan = prop.getOffset();           
          } else {  
             ps2Fan = 16;
            log.error("Property for ps2Fan is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("ps1Fan");

          if (prop != null) {      	
             ps1Fan = prop.getOffset();           
          } else {  
             ps1Fan = 16;
            log.error("Property for ps1Fan is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("ps1Status");

          if (prop != null) {      	
             ps1Status = prop.getOffset();           
          } else {  
             ps1Status = 16;
            log.error("Property for ps1Status is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("ps2Status");

          if (prop != null) {      	
             ps2Status = prop.getOffset();           
          } else {  
             ps2Status = 16;
            log.error("Property for ps2Status is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("ps1Voltage");

          if (prop != null) {      	
             ps1Voltage = prop.getOffset();           
          } else {  
             ps1Voltage = 16;
            log.error("Property for ps1Voltage is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("ps2Voltage");

          if (prop != null) {      	
             ps2Voltage = prop.getOffset();           
          } else {  
             ps2Voltage = 16;
            log.error("Property for ps2Voltage is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("densiteLedStatus");

          if (prop != null) {      	
             densiteLedStatus = prop.getOffset();           
          } else {  
             densiteLedStatus = 16;
            log.error("Property for densiteLedStatus is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("densiteFrameType");

          if (prop != null) {      	
             densiteFrameType = prop.getOffset();           
          } else {  
             // Offsets 18 and 19 are skipped by the fallback layout, so this single byte sits at
             // 20.
             densiteFrameType = 20;
            log.error("Property for densiteFrameType is null for mapper " + getURI());
          }

  
		prop = (ProbingProperty) getEntity().getProbingProperty("cardIpAddress");

          if (prop != null) {      	
             cardIpAddress = prop.getOffset();           
          } else {  
             // An int at 22 fills bytes 22 to 25, the last bytes the fallback layout reads.
             cardIpAddress = 22;
            log.error("Property for cardIpAddress is null for mapper " + getURI());
          }



    // Registering these names lets addEntityPropertyMapper below filter out separate mappers for
    // the same properties, so each value is written only once, here in map.
    addOptimizedProperty(aEntity.getProperty("dataValid"));
    addOptimizedProperty(aEntity.getProperty("configuredSdiIndex"));
    addOptimizedProperty(aEntity.getProperty("buildNumber"));
    addOptimizedProperty(aEntity.getProperty("densiteFrameIpAddress"));
    addOptimizedProperty(aEntity.getProperty("densiteFrameSlotNumber"));
    addOptimizedProperty(aEntity.getProperty("headId"));
    addOptimizedProperty(aEntity.getProperty("frameFan1"));
    addOptimizedProperty(aEntity.getProperty("frameFan2"));
    addOptimizedProperty(aEntity.getProperty("ps2Fan"));
    addOptimizedProperty(aEntity.getProperty("ps1Fan"));
    addOptimizedProperty(aEntity.getProperty("ps1Status"));
    addOptimizedProperty(aEntity.getProperty("ps2Status"));
    addOptimizedProperty(aEntity.getProperty("ps1Voltage"));
    addOptimizedProperty(aEntity.getProperty("ps2Voltage"));
    addOptimizedProperty(aEntity.getProperty("densiteLedStatus"));
    addOptimizedProperty(aEntity.getProperty("densiteFrameType"));
    addOptimizedProperty(aEntity.getProperty("cardIpAddress"));
  }

  /**
   * the real workhorse of the entity mapper. It rebuilds the property values
   */

	  
	protected void map(ByteBuffer aReadBuffer, long timestamp)
	      throws DataException
	{
	    // data is the entity object handed to the parent constructor; map updates it in place
	    // rather than building a new one.
	    CardDiscoveryData newdata = (CardDiscoveryData) data;

	    // The timestamp is set before any field, so it applies to the whole decoded record.
	    newdata.setTimestamp(timestamp);


		
							// Only bit 0 of the short is kept, so dataValid is always 0 or 1
							// whatever the other bits hold.
							newdata.setDataValid((short)((aReadBuffer.getShort(index + dataValid) ) & 0x1));
			
		
					
							// Absolute ByteBuffer reads leave the buffer position unchanged, so
							// fields can be read in any order, and a read past the limit throws
							// IndexOutOfBoundsException.
							newdata.setConfiguredSdiIndex((short)(aReadBuffer.getShort(index + configuredSdiIndex) ));
			
		
					
							// getInt reads four bytes in the buffer's byte order, which is
							// big-endian unless the buffer was set otherwise.
							newdata.setBuildNumber((int)(aReadBuffer.getInt(index + buildNumber) ));
			
		
					
							newdata.setDensiteFrameIpAddress((int)(aReadBuffer.getInt(index + densiteFrameIpAddress) ));
			
		
					
							newdata.setDensiteFrameSlotNumber((short)(aReadBuffer.getShort(index + densiteFrameSlotNumber) ));
			
		
					
							newdata.setHeadId((short)(aReadBuffer.getShort(index + headId) ));
			
		
					
							// The flag word is read again for each flag below. Example word 0x3059
							// (binary 0011 0000 0101 1001): bit 0 is 1, so frameFan1 is 1.
							newdata.setFrameFan1((short)((aReadBuffer.getShort(index + frameFan1) ) & 0x1));
			
		
					
							// With 0x3059, shifting right by 1 puts bit 1, which is 0, at the
							// bottom, so frameFan2 is 0; likewise ps2Fan gets bit 2 (0) and ps1Fan
							// gets bit 3 (1).
							newdata.setFrameFan2((short)((aReadBuffer.getShort(index + frameFan2) >>> 1)   & 0x1));
			
		
					
							newdata.setPs2Fan((short)((aReadBuffer.getShort(index + ps2Fan) >>> 2)   & 0x1));
			
		
					
							newdata.setPs1Fan((short)((aReadBuffer.getShort(index + ps1Fan) >>> 3)   & 0x1));
			
		
					
							// Two-bit fields use mask 0x3: 0x3059 >>> 4 is 0x305, and 0x305 & 0x3
							// gives ps1Status 1; 0x3059 >>> 6 is 0xC1, and 0xC1 & 0x3 gives
							// ps2Status 1.
							newdata.setPs1Status((short)((aReadBuffer.getShort(index + ps1Status) >>> 4)   & 0x3));
			
		
					
							newdata.setPs2Status((short)((aReadBuffer.getShort(index + ps2Status) >>> 6)   & 0x3));
			
		
					
							newdata.setPs1Voltage((short)((aReadBuffer.getShort(index + ps1Voltage) >>> 9)   & 0x1));
			
		
					
							newdata.setPs2Voltage((short)((aReadBuffer.getShort(index + ps2Voltage) >>> 10)   & 0x1));
			
		
					
							// getShort sign-extends when the short becomes an int, but the mask
							// drops those upper bits: 0x3059 >>> 12 is 3, so densiteLedStatus is
							// 3. Bits 8, 11, 14 and 15 are never read.
							newdata.setDensiteLedStatus((short)((aReadBuffer.getShort(index + densiteLedStatus) >>> 12)   & 0x3));
			
		
					
							// A single signed byte, stored without masking, so values above 0x7F
							// come out negative.
							newdata.setDensiteFrameType((byte)(aReadBuffer.get(index + densiteFrameType) ));
			
		
					
							// This is the last value decoded; nothing after it checks the record.
							newdata.setCardIpAddress((int)(aReadBuffer.getInt(index + cardIpAddress) ));
	
	}
	
	/**
     * We need to override this method so we can set the default values according
     * to the SAM ROM Entity definition
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
       // The parent reset runs first, so the model's initial values set below take priority over
       // whatever it leaves in data.
       super.reset(timestamp);
       ProbingProperty property;
       CardDiscoveryData newdata = (CardDiscoveryData) data;
       
       // let's try to use the defaults from the SAM Entity model
      
					property = (ProbingProperty) getEntity().getProperty("dataValid");
                    
					// If the model has no such property, this value is not touched and keeps what
					// super.reset left; the same holds for each check below.
					if(property != null) 
					newdata.setDataValid((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("configuredSdiIndex");
                    
					if(property != null) 
					newdata.setConfiguredSdiIndex((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("buildNumber");
                    
					if(property != null) 
					newdata.setBuildNumber((int)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("densiteFrameIpAddress");
                    
					if(property != null) 
					newdata.setDensiteFrameIpAddress((int)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("densiteFrameSlotNumber");
                    
					if(property != null) 
					newdata.setDensiteFrameSlotNumber((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("headId");
                    
					if(property != null) 
					newdata.setHeadId((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("frameFan1");
                    
					if(property != null) 
					newdata.setFrameFan1((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("frameFan2");
                    
					if(property != null) 
					newdata.setFrameFan2((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("ps2Fan");
                    
					if(property != null) 
					newdata.setPs2Fan((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("ps1Fan");
                    
					if(property != null) 
					newdata.setPs1Fan((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("ps1Status");
                    
					if(property != null) 
					newdata.setPs1Status((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("ps2Status");
                    
					if(property != null) 
					newdata.setPs2Status((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("ps1Voltage");
                    
					if(property != null) 
					newdata.setPs1Voltage((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("ps2Voltage");
                    
					if(property != null) 
					newdata.setPs2Voltage((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("densiteLedStatus");
                    
					if(property != null) 
					newdata.setDensiteLedStatus((short)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("densiteFrameType");
                    
					// getInitial is narrowed by a cast to the setter's type, so a model value
					// outside the byte range is truncated to its low 8 bits; the short casts above
					// truncate to 16 bits the same way.
					if(property != null) 
					newdata.setDensiteFrameType((byte)((ProbingProperty)property).getInitial());
                  
					property = (ProbingProperty) getEntity().getProperty("cardIpAddress");
                    
					if(property != null) 
					newdata.setCardIpAddress((int)((ProbingProperty)property).getInitial());
                  

    }



      @Override
      public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      // Mappers for any of the seventeen optimized properties are dropped without error; only
      // mappers for other property ids reach the parent.
      if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
       
            super.addEntityPropertyMapper(aPropertyMapper);
        
      }
    }
}
