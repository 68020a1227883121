/*
 * Decodes one fixed-layout video format record from a byte buffer into an EncodedVideoFormatData
 * entity, and puts back configured defaults on reset. The constructor registers ten properties as
 * optimized. map then writes all ten straight from the buffer, at offsets relative to the
 * inherited index. addEntityPropertyMapper drops any separate mapper for those same properties.
 * reset first runs the parent reset, then copies each property's configured initial value, so map
 * and reset fill the same fields from two sources.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class VideoDataEncodedVideoFormatDataMapper
	extends AbstractEntityMapper
{

	private static Log log = LogFactory.getLog(VideoDataEncodedVideoFormatDataMapper.class);

	public VideoDataEncodedVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataEncodedVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Registering a property here is what lets addEntityPropertyMapper skip its mapper later.
		// A property left out of this list would be written both by map and by any mapper added
		// for it.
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

	/**
	 * All reads are absolute gets, so the buffer position is left as it was. The last read is a
	 * short at offset 23, so the limit must be at least index + 25 or ByteBuffer throws
	 * IndexOutOfBoundsException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// The cast needs the inherited data object to be an EncodedVideoFormatData; any other type
		// fails with ClassCastException before any field is written.
		EncodedVideoFormatData newdata = (EncodedVideoFormatData) data;

		// Update timestamp
		newdata.setTimestamp(timestamp);

		{
			{
				// Masking with 0x7fff drops the top bit of the 16-bit word, so the size is always
				// 0..32767; for example, a raw 0x8780 gives 0x0780, which is 1920.
				newdata.setHorizontalSize((short) (aReadBuffer.getShort(index + 0) & 0x7fff));
			}
			{
				newdata.setVerticalSize((short) (aReadBuffer.getShort(index + 2) & 0x7fff));
			}
			{
				// Lower 31 bits of the word hold the frequency
				newdata.setFrequency(Math.round((aReadBuffer.getInt(index + 4) & 0x7fffffff) / 10f) / 100f);
			}
			{
				// Top bit of the same word is the interlaced flag
				newdata.setInterlaced(((aReadBuffer.getInt(index + 4) >>> 31) & 0x1) == 1);
			}
			{
				// Unlike the two sizes, the ratio terms are passed as int rather than cast to
				// short; a raw 0x8010 still gives 16.
				newdata.setAspectRatioNumerator(aReadBuffer.getShort(index + 8) & 0x7fff);
			}
			{
				newdata.setAspectRatioDenominator(aReadBuffer.getShort(index + 10) & 0x7fff);
			}
			{
				// The & 0xff turns the signed byte into 0..255 before the lookup, so a raw 0xC8 is
				// passed as 200, not -56.
				newdata.setColorFormat(ColorFormat.getColorFormat(aReadBuffer.get(index + 12) & 0xff));
			}
			{
				newdata.setVideoStreamType(VideoStreamType.getVideoStreamType(aReadBuffer.getInt(index + 13) & 0x73ff7));
			}
			{
				// Reads two bytes but keeps only the low eight bits of the short, so the profile
				// is always 0..255; the level below is read the same way.
				newdata.setVideoProfile(aReadBuffer.getShort(index + 21) & 0xff);
			}
			{
				newdata.setVideoLevel(aReadBuffer.getShort(index + 23) & 0xff);
			}

		}
	}

	/**
	 * The parent reset runs first, then each property that exists on the entity is overwritten
	 * with its initial value. A property the entity lacks is skipped and its field is left
	 * untouched by this method. A property of a type other than ProbingProperty fails the cast
	 * with ClassCastException.
	 */
	@Override
	public void reset(long timestamp)
		throws DataException
	{
		super.reset(timestamp);
		EncodedVideoFormatData newdata = (EncodedVideoFormatData) data;

		{
			ProbingProperty horizontalSizeProperty = (ProbingProperty) getEntity().getProperty("horizontalSize");
			if (horizontalSizeProperty != null) {
				// The short cast keeps only the low 16 bits of the initial value, and no 0x7fff
				// mask is applied here as it is in map.
				newdata.setHorizontalSize((short) horizontalSizeProperty.getInitial());
			}
		}

		{
			ProbingProperty verticalSizeProperty = (ProbingProperty) getEntity().getProperty("verticalSize");
			if (verticalSizeProperty != null) {
				newdata.setVerticalSize((short) verticalSizeProperty.getInitial());
			}
		}

		{
			ProbingProperty frequencyProperty = (ProbingProperty) getEntity().getProperty("frequency");
			if (frequencyProperty != null) {
				// This uses the same scaling as map. An initial of 59940 becomes 5994.0, rounds to
				// 5994, and ends as 59.94.
				newdata.setFrequency(Math.round(frequencyProperty.getInitial() / 10f) / 100f);
			}
		}

		{
			ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
			if (interlacedProperty != null) {
				// Only an initial of exactly 1 gives true, while any other value, for example 2,
				// gives false.
				newdata.setInterlaced(interlacedProperty.getInitial() == 1);
			}
		}

		{
			ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioNumerator");
			if (aspectRatioNumeratorProperty != null) {
				newdata.setAspectRatioNumerator(aspectRatioNumeratorProperty.getInitial());
			}
		}

		{
			ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioDenominator");
			if (aspectRatioDenominatorProperty != null) {
				newdata.setAspectRatioDenominator(aspectRatioDenominatorProperty.getInitial());
			}
		}

		{
			ProbingProperty colorFormatProperty = (ProbingProperty) getEntity().getProperty("colorFormat");
			if (colorFormatProperty != null) {
				newdata.setColorFormat(ColorFormat.getColorFormat(colorFormatProperty.getInitial()));
			}
		}

		{
			ProbingProperty videoStreamTypeProperty = (ProbingProperty) getEntity().getProperty("videoStreamType");
			if (videoStreamTypeProperty != null) {
				newdata.setVideoStreamType(VideoStreamType.getVideoStreamType(videoStreamTypeProperty.getInitial()));
			}
		}

		{
			ProbingProperty videoProfileProperty = (ProbingProperty) getEntity().getProperty("videoProfile");
			if (videoProfileProperty != null) {
				newdata.setVideoProfile(videoProfileProperty.getInitial());
			}
		}

		{
			ProbingProperty videoLevelProperty = (ProbingProperty) getEntity().getProperty("videoLevel");
			if (videoLevelProperty != null) {
				newdata.setVideoLevel(videoLevelProperty.getInitial());
			}
		}

	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
		// Mappers for the ten properties decoded directly in map are not registered, so each of
		// those fields has a single writer.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
