package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

/**
 * Class VideoDataVideoAspectRatioDataMapper.
 * 
 *
 */
public final class VideoDataVideoAspectRatioDataMapper 
      extends AbstractVideoAspectRatioMapper
{

	/**
	 * The Constant log.
	 */
	static private Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

	

	/**
	 * Constructor: VideoDataVideoAspectRatioDataMapper.
	 * @param theOID the the oid
	 * @param aEntity the a entity
	 * @param aIndex the a index
	 * @param aValue the a value
	 * @throws DataException 
	 */
	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException {

		super(theOID, aEntity, aIndex, aValue);
	
		if (log.isDebugEnabled()) {
			log.debug("At index " + 
							aIndex + 
							"; created mapper " + 
							VideoDataVideoAspectRatioDataMapper.class.getName() + 
							" with OID=" + 
							theOID);
		}
			
					//add the optimized properties to the local cache
					addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
					addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
					addOptimizedProperty(aEntity.getProperty("WSSValue"));
					addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
					addOptimizedProperty(aEntity.getProperty("WSSPresence"));
					addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
					// videoFormat must be registered as optimized here, because map and reset
					// resolve its states through getOptimizedProperty.
					addOptimizedProperty(aEntity.getProperty("videoFormat"));

		
	}



	/**
	 * Link data to receive the latest data updates, descend.
	 *
	 * @param aReadBuffer the a read buffer
	 * @param timestamp the timestamp
	 * @throws DataException 
	 */

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	
	// The cast requires this mapper to be built with VideoAspectRatioData. Any other type throws
	// ClassCastException.
	VideoAspectRatioData newdata = (VideoAspectRatioData) this.data;

		//set the timestamp in each calling method, from here at highest level, down to variable level map.
		newdata.setTimestamp(timestamp);

		//callee
		//<editor-fold defaultstate="collapsed" desc="children editor">

				//optimized properties
				newdata.setAFDVIValue((int) ((aReadBuffer.getInt(index+72)>>2)&0x1F));
				// AFDVIValue is bits 2 to 6 of the int at offset 72; an int of 0x2C gives (44 >>
				// 2) & 0x1F = 11. AFD2016Value takes the same bits of the byte at offset 80, range
				// 0 to 31; for byte 0x24, (36 >> 2) & 0x1F = 9. The byte's sign extension never
				// reaches the masked bits.
				newdata.setAFD2016Value((byte) ((aReadBuffer.get(index+80)>>2)&0x1F));
				// Only the low four bits of the short at offset 70 are kept, giving 0 to 15.
				newdata.setWSSValue((short) (aReadBuffer.getShort(index+70)&0x000F));
				// Bit 12 of the short at offset 4, so the value is 0 or 1.
				newdata.setAFDVIPresence((short) ((aReadBuffer.getShort(index+4)>>12)&0x0001));
				// Bits 11 and 10 of the short at index give the WSS and AFD2016 presence flags;
				// for 0x0C00 both are 1. Arithmetic and logical shifts give the same result here,
				// because the mask keeps one bit well below the sign.
				newdata.setWSSPresence((short) ((aReadBuffer.getShort(index)>>>11)&0x0001));
				newdata.setAFD2016Presence((short) ((aReadBuffer.getShort(index)>>>10)&0x0001));
				// The low six bits of the short at offset 20 pick the videoFormat state, range 0
				// to 63. The stored value is the VideoFormats enum value, not the raw code.
				newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").
																				getStateProperty((short) (aReadBuffer.getShort(index+20)&0x003F)).
																				getName()
																				).
																				getValue()
				);

		
		//</editor-fold>

		if ( ! newdata.isRecalibrated() ) {
			// The flag is set before the calibrations are read. If one of them throws, later calls
			// do not retry it while the flag stays set.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = getCalibration("nbFrames");
			// intValue truncates fractional calibration values, so 2.7 becomes 2. A value that is
			// not a Number throws ClassCastException.
			newdata.setNbFrames(((Number) calibration.getValue()).intValue());
			calibration = getCalibration("afd3Bits");
			newdata.setAfd3Bits(((Number) calibration.getValue()).intValue());
			calibration = getCalibration("afdSDSource");
			newdata.setAfdSDSource(((Number) calibration.getValue()).intValue());
						
		}
		// Runs on every map call, after this read's fields and any calibration are stored.
		debounce();
	}
	
	/**
	 * Reset.
	 *
	 * @param timestamp the timestamp
	 * @throws DataException 
	 */
	@Override
	public void reset(long timestamp) throws DataException {
	super.reset(timestamp);
	
		VideoAspectRatioData newdata = (VideoAspectRatioData) this.data;

		//caller
		//<editor-fold defaultstate="collapsed" desc="children editor">

				ProbingProperty AFDVIValueProperty = (ProbingProperty) getEntity().getProperty("AFDVIValue");
				//default value
				if (AFDVIValueProperty != null) {
					// A property absent from the entity is skipped, which leaves that field as
					// super.reset left it. A present property takes its initial value, cast to the
					// field's type.
					newdata.setAFDVIValue((int) AFDVIValueProperty.getInitial());
				}
				ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
				//default value
				if (AFD2016ValueProperty != null) {
					newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
				}
				ProbingProperty WSSValueProperty = (ProbingProperty) getEntity().getProperty("WSSValue");
				//default value
				if (WSSValueProperty != null) {
					newdata.setWSSValue((short) WSSValueProperty.getInitial());
				}
				ProbingProperty AFDVIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDVIPresence");
				//default value
				if (AFDVIPresenceProperty != null) {
					newdata.setAFDVIPresence((short) AFDVIPresenceProperty.getInitial());
				}
				ProbingProperty WSSPresenceProperty = (ProbingProperty) getEntity().getProperty("WSSPresence");
				//default value
				if (WSSPresenceProperty != null) {
					newdata.setWSSPresence((short) WSSPresenceProperty.getInitial());
				}
				ProbingProperty AFD2016PresenceProperty = (ProbingProperty) getEntity().getProperty("AFD2016Presence");
				//default value
				if (AFD2016PresenceProperty != null) {
					newdata.setAFD2016Presence((short) AFD2016PresenceProperty.getInitial());
				}
				ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
				//set default value
				if (videoFormatProperty != null) {
					// The initial value is used as a state index of videoFormat and converted
					// through VideoFormats, the same path map uses for the raw bits.
					newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").
																									getStateProperty((short) videoFormatProperty.getInitial()).
																									getName()
																									).
																									getValue()
					);
				}

		
		//</editor-fold>

	
	}	
  
	/**
	 * Override the parents method to prevent a optimized properties from being added in this early stage.
	 *
	 * @param aPropertyMapper the a property mapper
	 * @throws DataMapperException 
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) 
	throws DataMapperException {
	
		// Optimized properties are written directly from the buffer in map, so no separate mapper
		// is registered for them; all others go to the parent.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}

	}
	

}
