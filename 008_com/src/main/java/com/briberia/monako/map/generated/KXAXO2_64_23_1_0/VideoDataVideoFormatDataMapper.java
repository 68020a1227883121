/*
 * Decodes a single video-format field from the read buffer into VideoFormatData. The constructor
 * registers format as an optimized property, so addEntityPropertyMapper drops its per-property
 * mapper and map and reset set the field directly.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);
	
	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if ( log.isDebugEnabled() ) 
			log.debug( "At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID ) ;
		
								addOptimizedProperty(aEntity.getProperty( "format" ));
                }
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData)data;
		
							        newdata.setTimestamp(timestamp);
            			        // The low six bits of the 16-bit word at index+0 pick a state of
            			        // the format property: a word of 0x0102 masks to 2. The state's
            			        // name is then looked up in VideoFormats, and its enum value is
            			        // stored.
            			        newdata.setFormat(VideoFormats.getEnum(
                        		getOptimizedProperty("format").getStateProperty((short)(aReadBuffer.getShort(index+0) & 0x3f)).getName()
                        		).getValue());
            			
		   
    }
	
	/**
	 * After the inherited reset, format is set from the entity's initial value through the same
	 * state-name lookup, and only when the entity defines format.
	 */
	public void reset( long timestamp ) throws DataException {
	super.reset(  timestamp  );
	
		VideoFormatData newdata = (VideoFormatData)data;
		
								ProbingProperty formatProperty=(ProbingProperty)getEntity().getProperty("format");
                                				if(formatProperty!=null)
                                					newdata.setFormat(VideoFormats.getEnum(
                                           getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()
                                        ).getValue());
                    		        
    }
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Drops the mapper for format, because map already sets that field.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
