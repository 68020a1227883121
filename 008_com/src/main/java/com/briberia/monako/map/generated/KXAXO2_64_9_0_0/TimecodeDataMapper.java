package com.briberia.monako.map.generated.KXAXO2_64_9_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Generated class. Do not edit.
 */
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {


    
    private static Log log = LogFactory.getLog(TimecodeDataMapper.class);
    
    public TimecodeDataMapper(String theOID,Entity aEntity,int aIndex, EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
        
        if(log.isDebugEnabled())
    		log.debug("At index "+aIndex+"; created mapper "+TimecodeDataMapper.class.getName()+" with OID="+theOID);

        				// Optimized properties for this generated implementation
												addOptimizedProperty(aEntity.getProperty("LTC7"));
												addOptimizedProperty(aEntity.getProperty("LTC5"));
												addOptimizedProperty(aEntity.getProperty("LTC4"));
												addOptimizedProperty(aEntity.getProperty("LTC2"));
												addOptimizedProperty(aEntity.getProperty("LTC0"));
												addOptimizedProperty(aEntity.getProperty("LTC6"));
												addOptimizedProperty(aEntity.getProperty("LTC1"));
												addOptimizedProperty(aEntity.getProperty("LTC3"));
}
    
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        
        // Cast to the correct data type
        TimecodeData newdata = (TimecodeData) data;

			    // First set timestamp in data
    	newdata.setTimestamp(timestamp);
    	
        // Type specific mapping 
        newdata.setLTC7(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 9)) & 0xFF)
                    )
                )
            )
        );
        newdata.setLTC5(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 7)) & 0xFF)
                    )
                )
            )
        );
        newdata.setLTC4(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 6)) & 0xFF)
                    )
                )
            )
        );
        newdata.setLTC2(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 4)) & 0xFF)
                    )
                )
            )
        );
        newdata.setLTC0(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 2)) & 0xFF)
                    )
                )
            )
        );
        newdata.setLTC6(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 8)) & 0xFF)
                    )
                )
            )
        );
        newdata.setLTC1(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 3)) & 0xFF)
                    )
                )
            )
        );
        newdata.setLTC3(
            (byte)
            (
                ( 
                    (((aReadBuffer.get(index + 5)) & 0xFF)
                    )
                )
            )
        );

	    
    	parseDateAndTimecode();
    }

	@Override
	public void reset(long timestamp) throws DataException  {
        super.reset(timestamp);
        
        TimecodeData newdata = (TimecodeData) data;
        
    		           
            ProbingProperty LTC7Property= (ProbingProperty) getEntity().getProperty("LTC7");
            if(LTC7Property!=null ) {
	            newdata.setLTC7((byte) LTC7Property.getInitial() );
            }
            
    		           
            ProbingProperty LTC5Property= (ProbingProperty) getEntity().getProperty("LTC5");
            if(LTC5Property!=null ) {
	            newdata.setLTC5((byte) LTC5Property.getInitial() );
            }
            
    		           
            ProbingProperty LTC4Property= (ProbingProperty) getEntity().getProperty("LTC4");
            if(LTC4Property!=null ) {
	            newdata.setLTC4((byte) LTC4Property.getInitial() );
            }
            
    		           
            ProbingProperty LTC2Property= (ProbingProperty) getEntity().getProperty("LTC2");
            if(LTC2Property!=null ) {
	            newdata.setLTC2((byte) LTC2Property.getInitial() );
            }
            
    		           
            ProbingProperty LTC0Property= (ProbingProperty) getEntity().getProperty("LTC0");
            if(LTC0Property!=null ) {
	            newdata.setLTC0((byte) LTC0Property.getInitial() );
            }
            
    		           
            ProbingProperty LTC6Property= (ProbingProperty) getEntity().getProperty("LTC6");
            if(LTC6Property!=null ) {
	            newdata.setLTC6((byte) LTC6Property.getInitial() );
            }
            
    		           
            ProbingProperty LTC1Property= (ProbingProperty) getEntity().getProperty("LTC1");
            if(LTC1Property!=null ) {
	            newdata.setLTC1((byte) LTC1Property.getInitial() );
            }
            
    		           
            ProbingProperty LTC3Property= (ProbingProperty) getEntity().getProperty("LTC3");
            if(LTC3Property!=null ) {
	            newdata.setLTC3((byte) LTC3Property.getInitial() );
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
