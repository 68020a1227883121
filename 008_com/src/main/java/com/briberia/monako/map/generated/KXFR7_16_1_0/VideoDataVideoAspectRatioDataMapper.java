/*
 * Decodes aspect ratio signalling from fixed offsets of a raw read buffer into a
 * VideoAspectRatioData object: two AFD values, a WSS value, three presence flags and a six-bit
 * video format code. The constructor marks these seven properties as optimized, so
 * addEntityPropertyMapper skips separate mappers for them and map fills them itself. On the first
 * map for a data object, three calibration values are also copied in. Each call ends with the
 * inherited debounce, and reset restores every field to its configured initial value.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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

	/** Commons Logging instance. */
	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

	/**
	 * Create an instance of this mapper
	 * @param theOID OID used for minimal configuration of the entity mapper 
	 * @param aEntity Entity object description to be used when mapping information
	 * @param aValue Value object (container to be used when storing the mapped information)
	 * @throws DataException when the DataMapper metadata is not valid
	 */
	public VideoDataVideoAspectRatioDataMapper(String theOID,Entity aEntity,int aIndex, EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+ aIndex + "; created mapper "+VideoDataVideoAspectRatioDataMapper.class.getName()+" with OID="+theOID);
		}

		// Only the properties on this list bypass their own mappers; any other property of the
		// entity is still mapped separately.
		addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
	}

	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
    VideoAspectRatioData newdata=(VideoAspectRatioData) data;
    newdata.setTimestamp(timestamp);
		// The cast binds to the shifted int and the mask applies after it, keeping bits 2 to 6 of
		// the int at index+72, a value from 0 to 31. For example, 0x3C shifts to 0x0F and gives
		// 15.
		newdata.setAFDVIValue((int)(aReadBuffer.getInt(index+72) >>> 2) & 0x1F);
		// The byte is sign-extended before the shift, but the mask keeps only bits 2 to 6 of the
		// original byte, so the result stays between 0 and 31. For example, 0x24 gives 9.
		newdata.setAFD2016Value((byte)((aReadBuffer.get(index+80) >>> 2) & 0x1F));
		newdata.setWSSValue((short)(aReadBuffer.getShort(index+70) & 0xF));
		// Each presence flag is a single bit: bit 12 of the short at index+4 for AFDVIPresence,
		// and bits 11 and 10 of the short at index+0 for the WSS and AFD2016 flags.
		newdata.setAFDVIPresence((short)((aReadBuffer.getShort(index+4) >>> 12) & 0x1));
		newdata.setWSSPresence((short)((aReadBuffer.getShort(index+0) >>> 11) & 0x1));
		newdata.setAFD2016Presence((short)((aReadBuffer.getShort(index+0) >>> 10) & 0x1));
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)((aReadBuffer.getShort(index+20) >>> 0) & 0x3F)).getName()).getValue());
		// The flag is set before the copy, so nbFrames, afd3Bits and afdSDSource are read from
		// calibration only while the flag is still false, which is the first map for this data
		// object.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration=getCalibration("nbFrames");
			newdata.setNbFrames((int)calibration.getValue().intValue());
			calibration=getCalibration("afd3Bits");
			newdata.setAfd3Bits((int)calibration.getValue().intValue());
			calibration=getCalibration("afdSDSource");
			newdata.setAfdSDSource((int)calibration.getValue().intValue());
		}
		// This runs after every field and calibration value for this call has been written.
		debounce();
	}
	
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoAspectRatioData newdata=(VideoAspectRatioData) data;
		ProbingProperty AFDVIValueProperty=(ProbingProperty)getEntity().getProperty("AFDVIValue");
		// A property the entity lacks yields null and its field is skipped, keeping whatever value
		// super.reset left.
		if (AFDVIValueProperty!=null) {
			newdata.setAFDVIValue((int)AFDVIValueProperty.getInitial());
		}
		ProbingProperty AFD2016ValueProperty=(ProbingProperty)getEntity().getProperty("AFD2016Value");
		if (AFD2016ValueProperty!=null) {
			newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
		}
		ProbingProperty WSSValueProperty=(ProbingProperty)getEntity().getProperty("WSSValue");
		if (WSSValueProperty!=null) {
			newdata.setWSSValue((short)WSSValueProperty.getInitial());
		}
		ProbingProperty AFDVIPresenceProperty=(ProbingProperty)getEntity().getProperty("AFDVIPresence");
		if (AFDVIPresenceProperty!=null) {
			newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
		}
		ProbingProperty WSSPresenceProperty=(ProbingProperty)getEntity().getProperty("WSSPresence");
		if (WSSPresenceProperty!=null) {
			newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
		}
		ProbingProperty AFD2016PresenceProperty=(ProbingProperty)getEntity().getProperty("AFD2016Presence");
		if (AFD2016PresenceProperty!=null) {
			newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
		}
		ProbingProperty videoFormatProperty=(ProbingProperty)getEntity().getProperty("videoFormat");
		if (videoFormatProperty!=null) {
			newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
		}
	}

	/**
	 * Mappers for optimized property ids are dropped because map decodes those fields directly.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		super.addEntityPropertyMapper(aPropertyMapper);
	}
}
