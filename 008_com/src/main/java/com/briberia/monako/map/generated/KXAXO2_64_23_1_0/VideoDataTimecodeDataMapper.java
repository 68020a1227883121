/*
 * Decodes one timecode record from the read buffer into a TimecodeData object. The constructor
 * registers nine entity properties as optimized, and addEntityPropertyMapper then drops their
 * per-property mappers, so map fills those fields itself with absolute reads at fixed offsets from
 * the inherited index and calls parseDateAndTimecode last. reset runs the inherited reset and then
 * writes each property's initial value from the entity model. Every read in map is absolute, so
 * the buffer position is left as it was.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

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

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {
	private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);
	
	public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if ( log.isDebugEnabled() ) 
			log.debug( "At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID ) ;
		
								// Registering these names makes addEntityPropertyMapper skip their
								// mappers, and map and reset rely on it when they call
								// getOptimizedProperty for videoFormat.
								addOptimizedProperty(aEntity.getProperty( "LTC5" ));
                                    addOptimizedProperty(aEntity.getProperty( "LTC4" ));
                                    addOptimizedProperty(aEntity.getProperty( "LTC0" ));
                                    addOptimizedProperty(aEntity.getProperty( "videoFormat" ));
                                    addOptimizedProperty(aEntity.getProperty( "LTC7" ));
                                    addOptimizedProperty(aEntity.getProperty( "LTC2" ));
                                    addOptimizedProperty(aEntity.getProperty( "LTC6" ));
                                    addOptimizedProperty(aEntity.getProperty( "LTC1" ));
                                    addOptimizedProperty(aEntity.getProperty( "LTC3" ));
                }
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData)data;
		
							        newdata.setTimestamp(timestamp);
            			        // The eight LTC bytes lie at consecutive offsets index+18 to
            			        // index+25, LTC0 first. The setters run in registration order
            			        // rather than offset order, which is harmless because each get is
            			        // absolute.
            			        newdata.setLTC5((byte) aReadBuffer.get(index+23));
            			        newdata.setLTC4((byte) aReadBuffer.get(index+22));
            			        newdata.setLTC0((byte) aReadBuffer.get(index+18));
            			        // Only the low six bits of the 16-bit word at index+16 carry the
            			        // format state: a word of 0x0047 masked with 0x3f leaves 7. That
            			        // number selects a state of the videoFormat property, and the
            			        // state's name is mapped to its VideoFormats enum value, so the
            			        // field holds the enum's value, not the raw bits.
            			        newdata.setVideoFormat(VideoFormats.getEnum(
                        		getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index+16) & 0x3f)).getName()
                        		).getValue());
            			        newdata.setLTC7((byte) aReadBuffer.get(index+25));
            			        newdata.setLTC2((byte) aReadBuffer.get(index+20));
            			        newdata.setLTC6((byte) aReadBuffer.get(index+24));
            			        newdata.setLTC1((byte) aReadBuffer.get(index+19));
            			        newdata.setLTC3((byte) aReadBuffer.get(index+21));
            		// Called only after every field of this record, the timestamp included, has
            		// been written.
            		parseDateAndTimecode();
    }
	
	/**
	 * The inherited reset runs first. Each field below is set only when the entity defines that
	 * property; otherwise it keeps what the inherited reset left.
	 */
	public void reset( long timestamp ) throws DataException {
	super.reset(  timestamp  );
	
		TimecodeData newdata = (TimecodeData)data;
		
								ProbingProperty LTC5Property=(ProbingProperty)getEntity().getProperty("LTC5");
				if(LTC5Property!=null)
				newdata.setLTC5((byte)LTC5Property.getInitial());
										ProbingProperty LTC4Property=(ProbingProperty)getEntity().getProperty("LTC4");
				if(LTC4Property!=null)
				newdata.setLTC4((byte)LTC4Property.getInitial());
										ProbingProperty LTC0Property=(ProbingProperty)getEntity().getProperty("LTC0");
				if(LTC0Property!=null)
				newdata.setLTC0((byte)LTC0Property.getInitial());
										// The initial value goes through the same state-name
										// lookup as in map, so a reset record holds a VideoFormats
										// value rather than the raw initial number.
										ProbingProperty videoFormatProperty=(ProbingProperty)getEntity().getProperty("videoFormat");
                                				if(videoFormatProperty!=null)
                                					newdata.setVideoFormat(VideoFormats.getEnum(
                                           getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()
                                        ).getValue());
                    					ProbingProperty LTC7Property=(ProbingProperty)getEntity().getProperty("LTC7");
				if(LTC7Property!=null)
				newdata.setLTC7((byte)LTC7Property.getInitial());
										ProbingProperty LTC2Property=(ProbingProperty)getEntity().getProperty("LTC2");
				if(LTC2Property!=null)
				newdata.setLTC2((byte)LTC2Property.getInitial());
										ProbingProperty LTC6Property=(ProbingProperty)getEntity().getProperty("LTC6");
				if(LTC6Property!=null)
				newdata.setLTC6((byte)LTC6Property.getInitial());
										ProbingProperty LTC1Property=(ProbingProperty)getEntity().getProperty("LTC1");
				if(LTC1Property!=null)
				newdata.setLTC1((byte)LTC1Property.getInitial());
										ProbingProperty LTC3Property=(ProbingProperty)getEntity().getProperty("LTC3");
				if(LTC3Property!=null)
				newdata.setLTC3((byte)LTC3Property.getInitial());
                    }
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Mappers for optimized properties are dropped because map and reset already set those
		// fields directly.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
