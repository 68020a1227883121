/*
 * Decodes one fixed-layout encoded video format record from a ByteBuffer into an
 * EncodedVideoFormatData entity, reading every field at a fixed offset from index. The constructor
 * registers ten properties as optimized, so addEntityPropertyMapper later drops any child mapper
 * for them and map stays their only writer. reset restores each of those fields from its
 * ProbingProperty initial value wherever the entity model defines that property. The text mappers
 * in this package read the values that map stores on this entity.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.streaming.ColorFormat;
import com.briberia.monako.data.types.streaming.VideoStreamType;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataEncodedVideoFormatDataMapper extends AbstractEntityMapper {

	/**
	 * Shared by all instances; the constructor builds its debug message only when debug logging is
	 * enabled, so creating mappers costs nothing extra otherwise.
	 */
	private static Log log = LogFactory.getLog(VideoDataEncodedVideoFormatDataMapper.class);
	
	/**
	 * Creates the mapper and registers the properties that are mapped directly by this class.
	 * @param theOID The OID of this mapper.
	 * @param aEntity The entity model associated with this data.
	 * @param aIndex integer offset to the location of the start of this entity in the byte array.
	 * @param aValue The entity data filled by this mapper.
	 */
	public VideoDataEncodedVideoFormatDataMapper(
		String theOID,
		Entity aEntity, 
		int aIndex, 
		EntityData aValue) throws DataException {
		// The base class keeps aIndex as index, and map reads every field relative to it, so the
		// whole record must lie inside the buffer starting there.
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) { log.debug("At index " + aIndex + "; created mapper " + VideoDataEncodedVideoFormatDataMapper.class.getName() + " with OID=" + theOID); }

		// These are properties for which the mapping is 'manual' in some way.
		addOptimizedProperty(aEntity.getProperty("horizontalSize"));
		addOptimizedProperty(aEntity.getProperty("verticalSize"));
		addOptimizedProperty(aEntity.getProperty("frequency"));
		addOptimizedProperty(aEntity.getProperty("interlaced"));
		addOptimizedProperty(aEntity.getProperty("aspectRatioNumerator"));
		addOptimizedProperty(aEntity.getProperty("aspectRatioDenominator"));
		addOptimizedProperty(aEntity.getProperty("colorFormat"));
		addOptimizedProperty(aEntity.getProperty("videoStreamType"));
		addOptimizedProperty(aEntity.getProperty("videoProfile"));
		addOptimizedProperty(aEntity.getProperty("videoLevel"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {	
		EncodedVideoFormatData newdata = (EncodedVideoFormatData)data;
		newdata.setTimestamp(timestamp);
		// Absolute gets leave the buffer position untouched, so the order of these reads does not
		// matter; the top bit of each 16-bit size is cleared, keeping the value in 0 to 32767.
		newdata.setHorizontalSize((short) (aReadBuffer.getShort(index) & 0x7fff));
		newdata.setVerticalSize((short) (aReadBuffer.getShort(index+2) & 0x7fff));
		// The low 31 bits of the int at offset 4 are divided by 10, rounded to an integer, then
		// divided by 100: a raw 59940 gives 5994 and then 59.94.
		newdata.setFrequency((float)Math.round(((aReadBuffer.getInt(index+4) & 0x7fffffff)/10f))/100);
		// The top bit of that same int, which the frequency mask excludes, is the interlaced flag;
		// the unsigned shift avoids sign extension, so the result is 0 or 1.
		newdata.setInterlaced((aReadBuffer.getInt(index+4)>>>31 & 1) == 1);
		// Both aspect ratio parts drop the top bit of their 16-bit value, so neither can come out
		// negative.
		newdata.setAspectRatioNumerator(aReadBuffer.getShort(index+8) & 0x7fff);
		newdata.setAspectRatioDenominator(aReadBuffer.getShort(index+10) & 0x7fff);
		// One byte at offset 12, read as unsigned (0 to 255), is looked up as a ColorFormat.
		newdata.setColorFormat(ColorFormat.getColorFormat(aReadBuffer.get(index+12) & 0xff));
		// The int spanning offsets 13 to 16 is masked with 0x73ff7 before the VideoStreamType
		// lookup, so bits outside that mask never change the result.
		newdata.setVideoStreamType(VideoStreamType.getVideoStreamType((int)(aReadBuffer.getInt(index+13) & 0x73ff7)));
		// Profile and level keep only the low 8 bits of a 16-bit read, giving 0 to 255.
		newdata.setVideoProfile(aReadBuffer.getShort(index+21) & 0xff);
		newdata.setVideoLevel(aReadBuffer.getShort(index+23) & 0xff);
	}

	public void reset(long timestamp) throws DataException {
		// The base reset runs first; each field below is then overwritten only where the entity
		// model defines the property, and otherwise keeps the value it already held.
		super.reset(timestamp);
		EncodedVideoFormatData newdata = (EncodedVideoFormatData)data;
		ProbingProperty horizontalSizeProperty = (ProbingProperty) getEntity().getProperty("horizontalSize");
		if(horizontalSizeProperty != null) {
			newdata.setHorizontalSize(((short)horizontalSizeProperty.getInitial()));
		}
		ProbingProperty verticalSizeProperty = (ProbingProperty) getEntity().getProperty("verticalSize");
		if(verticalSizeProperty != null) {
			newdata.setVerticalSize(((short)verticalSizeProperty.getInitial()));
		}
		ProbingProperty frequencyProperty = (ProbingProperty) getEntity().getProperty("frequency");
		if(frequencyProperty != null) {
			// Scaled the same way as in map, so an initial of 59940 becomes 59.94.
			newdata.setFrequency(Math.round(frequencyProperty.getInitial()/10.0f)/100.0f);
		}
		ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
		if(interlacedProperty != null) {
			// Only an initial of exactly 1 counts as interlaced; any other value, including 2,
			// gives false.
			newdata.setInterlaced(interlacedProperty.getInitial() == 1);
		}
		ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioNumerator");
		if(aspectRatioNumeratorProperty != null) {
			newdata.setAspectRatioNumerator(aspectRatioNumeratorProperty.getInitial());
		}
		ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioDenominator");
		if(aspectRatioDenominatorProperty != null) {
			newdata.setAspectRatioDenominator(aspectRatioDenominatorProperty.getInitial());
		}
		ProbingProperty colorFormatProperty = (ProbingProperty) getEntity().getProperty("colorFormat");
		if(colorFormatProperty != null) {
			newdata.setColorFormat(ColorFormat.getColorFormat(colorFormatProperty.getInitial()));
		}
		ProbingProperty videoStreamTypeProperty = (ProbingProperty) getEntity().getProperty("videoStreamType");
		if(videoStreamTypeProperty != null) {
			newdata.setVideoStreamType(VideoStreamType.getVideoStreamType((int)videoStreamTypeProperty.getInitial()));
		}
		ProbingProperty videoProfileProperty = (ProbingProperty) getEntity().getProperty("videoProfile");
		if(videoProfileProperty != null) {
			newdata.setVideoProfile(videoProfileProperty.getInitial());
		}
		ProbingProperty videoLevelProperty = (ProbingProperty) getEntity().getProperty("videoLevel");
		if(videoLevelProperty != null) {
			newdata.setVideoLevel(videoLevelProperty.getInitial());
		}
	}

	/**
	 * Any child mappers added via this method will be ignored if the unique identifier
	 * matches one of those that has been added to the optimizedProperties list.
	 * @param aPropertyMapper A mapper of any concrete sub-type
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// A child mapper whose property was registered as optimized in the constructor is silently
		// dropped, so those fields are never written twice; mappers for any other property go on
		// to the base class.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
