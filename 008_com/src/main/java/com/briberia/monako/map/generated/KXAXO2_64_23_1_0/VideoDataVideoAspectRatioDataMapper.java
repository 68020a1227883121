/*
 * Decodes one aspect-ratio record from the read buffer into VideoAspectRatioData. Seven properties
 * are registered as optimized, so addEntityPropertyMapper drops their mappers and map pulls each
 * one from a bit field at a fixed offset from index. After the buffer fields, map copies three
 * calibration values into the record and then calls debounce last. reset applies the entity's
 * initial values to the seven buffer-derived fields only.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {
	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);
	
	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if ( log.isDebugEnabled() ) 
			log.debug( "At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID ) ;
		
								addOptimizedProperty(aEntity.getProperty( "AFDVIValue" ));
                                    addOptimizedProperty(aEntity.getProperty( "AFD2016Presence" ));
                                    addOptimizedProperty(aEntity.getProperty( "WSSValue" ));
                                    addOptimizedProperty(aEntity.getProperty( "videoFormat" ));
                                    addOptimizedProperty(aEntity.getProperty( "WSSPresence" ));
                                    addOptimizedProperty(aEntity.getProperty( "AFDVIPresence" ));
                                    addOptimizedProperty(aEntity.getProperty( "AFD2016Value" ));
                }
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		
							        newdata.setTimestamp(timestamp);
            			        // The shift runs before the mask, because >>> binds tighter than
            			        // &, so this keeps bits 2 to 6 of the 32-bit word at index+72. A
            			        // word of 0x7C gives 0x1F, that is 31.
            			        newdata.setAFDVIValue((int)( aReadBuffer.getInt(index+72) >>> 2 & 0x1f));
            			        // AFD2016Presence takes bit 10 and WSSPresence bit 11 of the same
            			        // word at index+0, and the &1 makes each 0 or 1. The short is
            			        // sign-extended to int before the shift, which does not change
            			        // bits below 16.
            			        newdata.setAFD2016Presence((short)(aReadBuffer.getShort(index+0) >>> 10 & 1));
            			        // The low four bits of the word at index+70, giving 0 to 15.
            			        newdata.setWSSValue((short)(aReadBuffer.getShort(index+70) & 0xf));
            			        newdata.setVideoFormat(VideoFormats.getEnum(
                        		getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index+20) & 0x3f)).getName()
                        		).getValue());
            			        newdata.setWSSPresence((short)(aReadBuffer.getShort(index+0) >>> 11 & 1));
            			        // Bit 12 of the word at index+4, so 0 or 1.
            			        newdata.setAFDVIPresence((short)(aReadBuffer.getShort(index+4) >>> 12 & 1));
            			        // get returns a signed byte that is sign-extended before the >>>.
            			        // The 0x1f mask keeps only bits 2 to 6, so a byte of 0xFC still
            			        // yields 31 and never a negative value.
            			        newdata.setAFD2016Value((byte)( aReadBuffer.get(index+80) >>> 2 & 0x1f));
            			
						// These three values come from calibrations, not from the buffer. Each is
						// read as a Number and narrowed to int, so a calibration whose value is
						// not a Number fails with ClassCastException.
						PrimitiveCalibration calibration = getCalibration( "nbFrames" );
			    		newdata.setNbFrames((int)((Number)calibration.getValue()).intValue());
                		calibration = getCalibration( "afd3Bits" );
			    		newdata.setAfd3Bits((int)((Number)calibration.getValue()).intValue());
                		calibration = getCalibration( "afdSDSource" );
			    		newdata.setAfdSDSource((int)((Number)calibration.getValue()).intValue());
                	// debounce runs only after every buffer and calibration field has been set for
                	// this record.
                	debounce();
    }
	
	/**
	 * Only the seven buffer-derived fields get initial values here, each only when the entity
	 * defines that property. This method does not reset nbFrames, afd3Bits or afdSDSource.
	 */
	public void reset( long timestamp ) throws DataException {
	super.reset(  timestamp  );
	
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		
								ProbingProperty AFDVIValueProperty=(ProbingProperty)getEntity().getProperty("AFDVIValue");
				if(AFDVIValueProperty!=null)
				newdata.setAFDVIValue((int)AFDVIValueProperty.getInitial());
                    					ProbingProperty AFD2016PresenceProperty=(ProbingProperty)getEntity().getProperty("AFD2016Presence");
                    					if(AFD2016PresenceProperty!=null)
                    					newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
                    					ProbingProperty WSSValueProperty=(ProbingProperty)getEntity().getProperty("WSSValue");
                    					if(WSSValueProperty!=null)
                    					newdata.setWSSValue((short)WSSValueProperty.getInitial());
                    					ProbingProperty videoFormatProperty=(ProbingProperty)getEntity().getProperty("videoFormat");
                                				if(videoFormatProperty!=null)
                                					newdata.setVideoFormat(VideoFormats.getEnum(
                                           getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()
                                        ).getValue());
                    					ProbingProperty WSSPresenceProperty=(ProbingProperty)getEntity().getProperty("WSSPresence");
                    					if(WSSPresenceProperty!=null)
                    					newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
                    					ProbingProperty AFDVIPresenceProperty=(ProbingProperty)getEntity().getProperty("AFDVIPresence");
                    					if(AFDVIPresenceProperty!=null)
                    					newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
                    					ProbingProperty AFD2016ValueProperty=(ProbingProperty)getEntity().getProperty("AFD2016Value");
				if(AFD2016ValueProperty!=null)
				newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
                    }
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
