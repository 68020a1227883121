/*
 * Decodes an encoded-video-format record spanning index+0 to index+24 into EncodedVideoFormatData,
 * and restores that entity to model defaults on reset. The constructor registers ten properties as
 * optimized, so addEntityPropertyMapper skips generic mappers for them and map() alone fills them.
 * map() uses only absolute reads, which leave the buffer position unchanged, and masks each raw
 * value before storing it or passing it to the ColorFormat and VideoStreamType lookups. reset()
 * runs the superclass reset, then reloads each field from its property's initial value, applying
 * the same frequency scaling.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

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

/**
 * Generated entity mapper for encoded video format data.
 */
public final class VideoDataEncodedVideoFormatDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(VideoDataEncodedVideoFormatDataMapper.class) ;

    /**
     * Constructor
     */
    public VideoDataEncodedVideoFormatDataMapper (String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue) ;

        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataEncodedVideoFormatDataMapper.class.getName() + " with OID=" + theOID) ;

        // These ids must match the fields set in map() and reset(), because registering them is
        // what makes addEntityPropertyMapper skip generic mappers for them.
        addOptimizedProperty(aEntity.getProperty("horizontalSize")) ;
        addOptimizedProperty(aEntity.getProperty("verticalSize")) ;
        addOptimizedProperty(aEntity.getProperty("frequency")) ;
        addOptimizedProperty(aEntity.getProperty("interlaced")) ;
        addOptimizedProperty(aEntity.getProperty("aspectRatioNumerator")) ;
        addOptimizedProperty(aEntity.getProperty("aspectRatioDenominator")) ;
        addOptimizedProperty(aEntity.getProperty("colorFormat")) ;
        addOptimizedProperty(aEntity.getProperty("videoStreamType")) ;
        addOptimizedProperty(aEntity.getProperty("videoProfile")) ;
        addOptimizedProperty(aEntity.getProperty("videoLevel")) ;
    }

   /*
    * Mapping from binary data to the entity model
    */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        EncodedVideoFormatData newdata = (EncodedVideoFormatData)data ;
        
        newdata.setTimestamp(timestamp) ;
        
        // set mapped data

        newdata.setHorizontalSize((short)(aReadBuffer.getShort(index+0) & 0x7FFF)) ;
        // Like the horizontal size, this keeps the low 15 bits of a signed short, so the value is
        // 0 to 32767 and stays non-negative after the cast back to short.
        newdata.setVerticalSize((short)(aReadBuffer.getShort(index+2) & 0x7FFF)) ;
        // The low 31 bits are divided by 10, rounded, and then divided by 100, so the result is in
        // hundredths: raw 59940 gives 59.94, and raw 59945 becomes 5994.5, which rounds to 5995
        // and gives 59.95.
        newdata.setFrequency( Math.round(((float)(aReadBuffer.getInt(index+4) & 0x7FFFFFFF)/(float)10.0)) / (float)100.0) ;
        // Bit 31 of the same int is the interlaced flag; >>> avoids sign extension before the
        // mask.
        newdata.setInterlaced(((aReadBuffer.getInt(index+4) >>> 31) & 0x1) == 1 ? true : false) ;
        newdata.setAspectRatioNumerator(aReadBuffer.getShort(index+8) & 0x7FFF) ;
        newdata.setAspectRatioDenominator(aReadBuffer.getShort(index+10) & 0x7FFF) ;
        // The 0xFF mask turns the signed byte into a value from 0 to 255 before the lookup.
        newdata.setColorFormat(ColorFormat.getColorFormat(aReadBuffer.get(index+12) & 0xFF)) ;
        // Reads the four bytes at index+13 and keeps only the bits in 0x73FF7; bytes index+17 to
        // index+20 are not read.
        newdata.setVideoStreamType(VideoStreamType.getVideoStreamType(aReadBuffer.getInt(index+13) & 0x73FF7)) ;
        // Reads two bytes but keeps only the low-order one, which is index+22 under the default
        // big-endian order; the level read does the same at index+23 and index+24.
        newdata.setVideoProfile(aReadBuffer.getShort(index+21) & 0xFF) ;
        newdata.setVideoLevel(aReadBuffer.getShort(index+23) & 0xFF) ;
    }

    /*
     * Restores the entity data to the initial values of the model properties.
     */ 
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp) ;
        
        EncodedVideoFormatData newdata = (EncodedVideoFormatData)data ;

        // Each block runs only if the entity defines the property; otherwise the field is left as
        // it is.
        ProbingProperty horizontalSizeProperty = (ProbingProperty)getEntity().getProperty("horizontalSize");
        if(horizontalSizeProperty!=null) {
        	newdata.setHorizontalSize((short)horizontalSizeProperty.getInitial());
        }
        ProbingProperty verticalSizeProperty = (ProbingProperty)getEntity().getProperty("verticalSize");
        if(verticalSizeProperty!=null) {
        	newdata.setVerticalSize((short)verticalSizeProperty.getInitial());
        }
        ProbingProperty frequencyProperty = (ProbingProperty)getEntity().getProperty("frequency");
        if(frequencyProperty!=null) {
        	// Uses the same divide-by-10, round, divide-by-100 scaling as map(), so the initial
        	// value is in raw units: 50000 gives 50.0.
        	newdata.setFrequency(Math.round((float)(frequencyProperty.getInitial()/(float)10.0)) / (float)100.0);
        }
        ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
        if(interlacedProperty!=null) {
        	// Only an initial value of exactly 1 gives true.
        	newdata.setInterlaced((interlacedProperty.getInitial() == 1) ? true : false);
        }
        ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioNumerator");
        if(aspectRatioNumeratorProperty!=null) {
        	newdata.setAspectRatioNumerator((int)aspectRatioNumeratorProperty.getInitial());
        }
        ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioDenominator");
        if(aspectRatioDenominatorProperty!=null) {
        	newdata.setAspectRatioDenominator((int)aspectRatioDenominatorProperty.getInitial());
        }
        ProbingProperty colorFormatProperty = (ProbingProperty)getEntity().getProperty("colorFormat");
        if(colorFormatProperty!=null) {
        	// The initial value is cast to int and looked up without the mask that map() applies.
        	newdata.setColorFormat(ColorFormat.getColorFormat((int)colorFormatProperty.getInitial()));
        }
        ProbingProperty videoStreamTypeProperty = (ProbingProperty)getEntity().getProperty("videoStreamType");
        if(videoStreamTypeProperty!=null) {
        	newdata.setVideoStreamType(VideoStreamType.getVideoStreamType((int)videoStreamTypeProperty.getInitial()));
        }
        ProbingProperty videoProfileProperty = (ProbingProperty)getEntity().getProperty("videoProfile");
        if(videoProfileProperty!=null) {
        	newdata.setVideoProfile((int)videoProfileProperty.getInitial());
        }
        ProbingProperty videoLevelProperty = (ProbingProperty)getEntity().getProperty("videoLevel");
        if(videoLevelProperty!=null) {
        	newdata.setVideoLevel((int)videoLevelProperty.getInitial());
        }
    }

    /**
	* Adds a component mapper, skipping properties that this mapper already handles
	* itself as optimized properties.
	* @param aPropertyMapper the model attribute
	*/ 
    @Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// Generic mappers for registered optimized ids are dropped without error.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper) ;
		}
	}
}
