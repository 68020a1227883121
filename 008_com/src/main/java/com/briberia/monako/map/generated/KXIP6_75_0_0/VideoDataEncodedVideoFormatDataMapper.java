/*
 * Decodes an encoded video format record at index into EncodedVideoFormatData: frame size,
 * frequency with an interlace flag, aspect ratio terms, color format, stream type, profile and
 * level. Multi-byte values are read with absolute gets in the buffer's byte order, so the buffer
 * position never moves. The constructor marks these ten properties as optimized, so
 * addEntityPropertyMapper drops their separate mappers, and reset restores each field from the
 * model's initial value.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

	private static Log log = LogFactory.getLog( VideoDataEncodedVideoFormatDataMapper.class );
	

	/**
	 *  This constructor allows to create a mapper on a particular Entity and manage fields optimizing
	 */
	public VideoDataEncodedVideoFormatDataMapper (String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		
		super(theOID, aEntity, aIndex, aValue);

	
		if (log.isDebugEnabled() ) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataEncodedVideoFormatDataMapper.class.getName() + " with OID=" + theOID  );
		}

		// register the properties decoded directly by this mapper
		addOptimizedProperty(aEntity.getProperty ("horizontalSize"));
		addOptimizedProperty(aEntity.getProperty ("verticalSize"));
		addOptimizedProperty(aEntity.getProperty ("frequency"));
		addOptimizedProperty(aEntity.getProperty ("interlaced"));
		addOptimizedProperty(aEntity.getProperty ("aspectRatioNumerator"));
		addOptimizedProperty(aEntity.getProperty ("aspectRatioDenominator"));
		addOptimizedProperty(aEntity.getProperty ("colorFormat"));
		addOptimizedProperty(aEntity.getProperty ("videoStreamType"));
		addOptimizedProperty(aEntity.getProperty ("videoProfile"));
		addOptimizedProperty(aEntity.getProperty ("videoLevel"));
	}

	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		EncodedVideoFormatData newdata = ( EncodedVideoFormatData) data;
		newdata.setTimestamp(timestamp);
		// Masking with 0x7FFF drops the top bit, so sizes fall between 0 and 32767 and are never
		// negative.
		newdata.setHorizontalSize(( short) (aReadBuffer.getShort(index + 0) & 0x7FFF));
		newdata.setVerticalSize(( short) (aReadBuffer.getShort(index + 2) & 0x7FFF));
		// The low 31 bits of the int at index + 4 give the frequency in thousandths. Dividing by
		// 10, rounding, then dividing by 100 keeps two decimals: for 0x8000EA24 the low bits are
		// 59940, which gives 5994 and then 59.94.
		newdata.setFrequency( Math.round((aReadBuffer.getInt(index + 4) & 0x7FFFFFFF) / 10f) / 100f );
	
		// The top bit of the same int is the interlace flag, so 0x8000EA24 gives true.
		newdata.setInterlaced( ((aReadBuffer.getInt(index + 4) >>> 31) & 0x01) == 1 );
		newdata.setAspectRatioNumerator(( int) (aReadBuffer.getShort(index + 8) & 0x7FFF));
		newdata.setAspectRatioDenominator(( int) (aReadBuffer.getShort(index + 10) & 0x7FFF));
		// & 0xFF reads the byte as unsigned, 0 to 255, before the lookup.
		newdata.setColorFormat( ColorFormat.getColorFormat(aReadBuffer.get(index + 12) & 0xFF));
		// Four-byte read at index + 13, masked with the constant before the type lookup.
		newdata.setVideoStreamType( VideoStreamType.getVideoStreamType(aReadBuffer.getInt(index + 13) & 0x73FF7));
		// Only the low eight bits of the 16-bit reads at index + 21 and index + 23 are kept, so
		// profile and level each range from 0 to 255.
		newdata.setVideoProfile(aReadBuffer.getShort(index + 21) & 0xFF);
		newdata.setVideoLevel(aReadBuffer.getShort(index + 23) & 0xFF);

	}

	/**
	 *  reset data to the init value
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Resets through the superclass, then sets each decoded field from its model property's
		// initial value. A property absent from the model leaves its field as it was.
		super.reset(timestamp);
		EncodedVideoFormatData newdata = (EncodedVideoFormatData) data;
		ProbingProperty prop;
		prop = (ProbingProperty) getEntity().getProperty("horizontalSize");
		if (prop != null)
			newdata.setHorizontalSize((short)prop.getInitial());

		prop = (ProbingProperty) getEntity().getProperty("verticalSize");
		if (prop != null)
			newdata.setVerticalSize((short)prop.getInitial());

		// The initial value goes through the same scaling as in map, so an initial value of 50000
		// resets to 50.0.
		prop = (ProbingProperty) getEntity().getProperty("frequency");
		if (prop != null)
			newdata.setFrequency(Math.round((float)prop.getInitial() / 10f) / 100f);

		// Only an initial value of exactly 1 sets interlaced; any other value clears it.
		prop = (ProbingProperty) getEntity().getProperty("interlaced");
		if (prop != null)
			newdata.setInterlaced(prop.getInitial() == 1 ? true : false);

		prop = (ProbingProperty) getEntity().getProperty("aspectRatioNumerator");
		if (prop != null)
			newdata.setAspectRatioNumerator((int)prop.getInitial());

		prop = (ProbingProperty) getEntity().getProperty("aspectRatioDenominator");
		if (prop != null)
			newdata.setAspectRatioDenominator((int)prop.getInitial());

		prop = (ProbingProperty) getEntity().getProperty("colorFormat");
		if (prop != null)
			newdata.setColorFormat(ColorFormat.getColorFormat((int)prop.getInitial()));

		prop = (ProbingProperty) getEntity().getProperty("videoStreamType");
		if (prop != null)
			newdata.setVideoStreamType(VideoStreamType.getVideoStreamType((int)prop.getInitial()));

		prop = (ProbingProperty) getEntity().getProperty("videoProfile");
		if (prop != null)
			newdata.setVideoProfile(prop.getInitial());

		prop = (ProbingProperty) getEntity().getProperty("videoLevel");
		if (prop != null)
			newdata.setVideoLevel(prop.getInitial());
	}

	 /**
	 *	 this method discards mappers of optimized properties, which are decoded by this mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// only non optimized properties get their own mapper
		if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) { 
			// Only properties not registered in the constructor are passed on, so each optimized
			// value has a single writer.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
