package com.briberia.monako.map.generated.KXAXO2_64_9_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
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
public final class SerialNumberDataMapper extends AbstractEntityMapper {


    
    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
    
    public SerialNumberDataMapper(String theOID,Entity aEntity,int aIndex, EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
        
        if(log.isDebugEnabled())
    		log.debug("At index "+aIndex+"; created mapper "+SerialNumberDataMapper.class.getName()+" with OID="+theOID);

        				// Optimized properties for this generated implementation
												addOptimizedProperty(aEntity.getProperty("part1"));
												addOptimizedProperty(aEntity.getProperty("part3"));
												addOptimizedProperty(aEntity.getProperty("part4"));
												addOptimizedProperty(aEntity.getProperty("part2"));
}
    
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        
        // Cast to the correct data type
        SerialNumberData newdata = (SerialNumberData) data;

			    // First set timestamp in data
    	newdata.setTimestamp(timestamp);
    	
        // Type specific mapping 
        newdata.setPart1(
            (short)
            (
                ( 
                    (aReadBuffer.getShort(index)
                    )
                )
            )
        );
        newdata.setPart3(
            (short)
            (
                ( 
                    (aReadBuffer.getShort(index+4)
                    )
                )
            )
        );
        newdata.setPart4(
            (short)
            (
                ( 
                    (aReadBuffer.getShort(index+6)
                    )
                )
            )
        );
        newdata.setPart2(
            (short)
            (
                ( 
                    (aReadBuffer.getShort(index+2)
                    )
                )
            )
        );

	}

	@Override
	public void reset(long timestamp) throws DataException  {
        super.reset(timestamp);
        
        SerialNumberData newdata = (SerialNumberData) data;
        
    		           
            ProbingProperty part1Property= (ProbingProperty) getEntity().getProperty("part1");
            if(part1Property!=null ) {
	            newdata.setPart1((short) part1Property.getInitial() );
            }
            
    		           
            ProbingProperty part3Property= (ProbingProperty) getEntity().getProperty("part3");
            if(part3Property!=null ) {
	            newdata.setPart3((short) part3Property.getInitial() );
            }
            
    		           
            ProbingProperty part4Property= (ProbingProperty) getEntity().getProperty("part4");
            if(part4Property!=null ) {
	            newdata.setPart4((short) part4Property.getInitial() );
            }
            
    		           
            ProbingProperty part2Property= (ProbingProperty) getEntity().getProperty("part2");
            if(part2Property!=null ) {
	            newdata.setPart2((short) part2Property.getInitial() );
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
