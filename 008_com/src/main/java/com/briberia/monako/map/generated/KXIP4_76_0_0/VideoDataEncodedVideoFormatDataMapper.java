/*
 * Decodes a fixed binary record of encoded video format fields from a ByteBuffer into an
 * EncodedVideoFormatData entity. Each field is read at a fixed offset from the mapper's index. The
 * constructor registers ten properties as optimized; map writes those fields directly, and
 * addEntityPropertyMapper drops any separate mapper for them. reset restores the same ten fields
 * from their properties' initial values. The text mappers in this package read their strings from
 * this entity, so it must be filled first.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

public final class VideoDataEncodedVideoFormatDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory
		.getLog(VideoDataEncodedVideoFormatDataMapper.class);

	public VideoDataEncodedVideoFormatDataMapper(String theOID, Entity aEntity,
		int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// The if has no braces and guards only the debug call, so the addOptimizedProperty calls
		// below run on every construction despite their indentation.
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper "
				+ VideoDataEncodedVideoFormatDataMapper.class.getName() + " with OID=" + theOID);

			// These ten ids are the fields map writes itself, and addEntityPropertyMapper checks
			// incoming mappers against them.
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
	 * map the data buffer into the Entity data model
	 * @param aReadBuffer Raw data buffer to extract data from
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// Set the timestamp of the source ByteBuffer on the data.
		EncodedVideoFormatData newdata = (EncodedVideoFormatData) data;
		newdata.setTimestamp(timestamp);
		// Absolute gets leave the buffer position unchanged, and the record needs 25 bytes from
		// index. The & 0x7FFF clears the top bit of the 16-bit word: raw 0x8780 gives 0x0780,
		// which is 1920.
		newdata.setHorizontalSize((short)(((aReadBuffer.getShort(index + 0) & 0x7FFF))));
		newdata.setVerticalSize((short)(((aReadBuffer.getShort(index + 2) & 0x7FFF))));
		// The low 31 bits hold the frequency scaled by 1000, kept to two decimals; the top bit is the interlaced flag.
		newdata.setFrequency((float)((Math.round(((aReadBuffer.getInt(index + 4) & 0x7FFFFFFF)) / 10F )) / 100F));
		// This reads the same int as the frequency. Raw 0x80007512 gives interlaced true and
		// frequency 0x7512 = 29970, which becomes 2997 after /10 and rounding, then 29.97.
		newdata.setInterlaced((boolean)(((aReadBuffer.getInt(index + 4) >>> 31 & 0x1) == 1)));
		newdata.setAspectRatioNumerator((int)(((aReadBuffer.getShort(index + 8) & 0x7FFF))));
		newdata.setAspectRatioDenominator((int)(((aReadBuffer.getShort(index + 10) & 0x7FFF))));
		newdata.setColorFormat(ColorFormat.getColorFormat((int)(((aReadBuffer.get(index + 12) & 0xFF)))));
		newdata.setVideoStreamType(VideoStreamType.getVideoStreamType((int)(((aReadBuffer.getInt(index + 13) & 0x73FF7)))));
		// getShort reads two bytes, but & 0xFF keeps only the low eight bits of the result, so
		// profile is 0..255. Level is read the same way at offset 23.
		newdata.setVideoProfile(aReadBuffer.getShort(index + 21) & 0xFF);
		newdata.setVideoLevel(aReadBuffer.getShort(index + 23) & 0xFF);
	}

	/**
	 * Reset the data model associated with this mapper to the initial values of the model properties.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		// super.reset runs first, then each optimized field is overwritten. A property missing
		// from the entity is skipped, and its field keeps its current value.
		super.reset(timestamp);
		EncodedVideoFormatData newdata = (EncodedVideoFormatData) data;
		ProbingProperty horizontalSizeProperty = (ProbingProperty) getEntity().getProperty("horizontalSize");
		if (null != horizontalSizeProperty)
        {
            // The initial value is narrowed to short with no 0x7FFF mask, unlike in map.
            newdata.setHorizontalSize((short)((int) horizontalSizeProperty.getInitial()));
        }
		ProbingProperty verticalSizeProperty = (ProbingProperty) getEntity().getProperty("verticalSize");
		if (null != verticalSizeProperty)
        {
            newdata.setVerticalSize((short)((int) verticalSizeProperty.getInitial()));
        }
		ProbingProperty frequencyProperty = (ProbingProperty) getEntity().getProperty("frequency");
		if (null != frequencyProperty)
        {
            // The initial is in the same scaled units as the buffer: 25000 gives 2500, then 25.0.
            newdata.setFrequency((float)((Math.round(((float) frequencyProperty.getInitial()) / 10F )) / 100F));
        }
		ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
		if (null != interlacedProperty)
        {
            // Only an initial of exactly 1 gives true.
            newdata.setInterlaced((boolean)((int) interlacedProperty.getInitial() == 1));
        }
		ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioNumerator");
		if (null != aspectRatioNumeratorProperty)
        {
            newdata.setAspectRatioNumerator((int)((int) aspectRatioNumeratorProperty.getInitial()));
        }
		ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioDenominator");
		if (null != aspectRatioDenominatorProperty)
        {
            newdata.setAspectRatioDenominator((int)((int) aspectRatioDenominatorProperty.getInitial()));
        }
		ProbingProperty colorFormatProperty = (ProbingProperty) getEntity().getProperty("colorFormat");
		if (null != colorFormatProperty)
        {
            newdata.setColorFormat(ColorFormat.getColorFormat((int)((int) colorFormatProperty.getInitial())));
        }
		ProbingProperty videoStreamTypeProperty = (ProbingProperty) getEntity().getProperty("videoStreamType");
		if (null != videoStreamTypeProperty)
        {
            newdata.setVideoStreamType(VideoStreamType.getVideoStreamType((int) videoStreamTypeProperty.getInitial()));
        }
		ProbingProperty videoProfileProperty = (ProbingProperty) getEntity().getProperty("videoProfile");
		if (null != videoProfileProperty)
        {
            // Profile and level initials are passed through without the 0xFF mask that map
            // applies.
            newdata.setVideoProfile(videoProfileProperty.getInitial());
        }
		ProbingProperty videoLevelProperty = (ProbingProperty) getEntity().getProperty("videoLevel");
		if (null != videoLevelProperty)
        {
            newdata.setVideoLevel(videoLevelProperty.getInitial());
        }
    }
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// Mappers for the ten ids registered in the constructor are silently dropped; all others
		// go to the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
