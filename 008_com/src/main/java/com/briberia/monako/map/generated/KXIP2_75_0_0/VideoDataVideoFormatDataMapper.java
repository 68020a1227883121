package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ENTITY GENERATED CODE.
 * 
 * VIDEO_DATA.VIDEO_FORMAT_DATA - AbstractEntityMapper implementation.
 */
public final class VideoDataVideoFormatDataMapper
	extends AbstractEntityMapper
{


	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);
	
	// begin of code automatically generated.
	private final int horizontalSize;
	private final int verticalSize;
	private final int frequency;
	private final int interlaced;
	private final int aspectRatioNumerator;
	private final int aspectRatioDenominator;
	// end of code automatically generated.
	
	/**
	 * Constructor.
	 * 
	 * @param theOID
	 * 			OID of this mapper.
	 * @param
	 * 			aEntity Entity related to this mapper.
	 * @param
	 * 			aIndex Index in buffer.
	 * @param
	 *			aValue Data entity to set.
	 * @throws
	 *			DataException In case of failure.
	 */
	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, 
		int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);

		// begin of code automatically generated.
		ProbingProperty prop;
		
		// Each field holds a byte offset relative to index, read once here and fixed for the
		// mapper's life. If the model lacks a property, a fixed fallback offset is used so map()
		// still reads somewhere rather than failing.
		prop = this.getEntity().getProbingProperty("horizontalSize");
		if( prop != null) {
			horizontalSize = (int) prop.getOffset();
		} else {
			// default value is 0
			horizontalSize = 0;
			// A missing property is logged but not fatal; construction continues with the fallback
			// offset.
			log.error("Property for horizontalSize is null for mapper " + this.getURI());
		}
		
		prop = this.getEntity().getProbingProperty("verticalSize");
		if( prop != null) {
			verticalSize = (int) prop.getOffset();
		} else {
			// default value is 2
			verticalSize = 2;
			log.error("Property for verticalSize is null for mapper " + this.getURI());
		}
		
		prop = this.getEntity().getProbingProperty("frequency");
		if( prop != null) {
			frequency = (int) prop.getOffset();
		} else {
			// default value is 4
			frequency = 4;
			log.error("Property for frequency is null for mapper " + this.getURI());
		}
		
		prop = this.getEntity().getProbingProperty("interlaced");
		if( prop != null) {
			interlaced = (int) prop.getOffset();
		} else {
			// default value is 4
			interlaced = 4;
			log.error("Property for interlaced is null for mapper " + this.getURI());
		}
		
		prop = this.getEntity().getProbingProperty("aspectRatioNumerator");
		if( prop != null) {
			aspectRatioNumerator = (int) prop.getOffset();
		} else {
			// default value is 8
			aspectRatioNumerator = 8;
			log.error("Property for aspectRatioNumerator is null for mapper " + this.getURI());
		}
		
		prop = this.getEntity().getProbingProperty("aspectRatioDenominator");
		if( prop != null) {
			aspectRatioDenominator = (int) prop.getOffset();
		} else {
			// default value is 10
			aspectRatioDenominator = 10;
			log.error("Property for aspectRatioDenominator is null for mapper " + this.getURI());
		}
		
		// end of code automatically generated.
		//begin of optimized constructor
		//Mapper VideoDataVideoFormatDataMapper optimized to map faster properties: horizontalSize verticalSize frequency interlaced aspectRatioNumerator aspectRatioDenominator !
		this.addOptimizedProperty(aEntity.getProperty("horizontalSize"));
		// Registering these six makes addEntityPropertyMapper drop separate mappers for them,
		// since map() decodes them directly.
		this.addOptimizedProperty(aEntity.getProperty("verticalSize"));
		this.addOptimizedProperty(aEntity.getProperty("frequency"));
		this.addOptimizedProperty(aEntity.getProperty("interlaced"));
		this.addOptimizedProperty(aEntity.getProperty("aspectRatioNumerator"));
		this.addOptimizedProperty(aEntity.getProperty("aspectRatioDenominator"));
		//end of optimised constructor
	}	// End of constructor.

	

	/**
	 * Size and ratio fields are 16-bit reads in the buffer's byte order, with the top bit cleared
	 * by 0x7FFF, giving 0..32767. For example, raw 0x8438 becomes 0x0438 = 1080. For frequency, (1
	 * << 31) - 1 is 0x7FFFFFFF in int arithmetic. Raw 59940 becomes 5994 after /10 and rounding,
	 * then 59.94. Absolute reads leave the buffer position untouched.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData)data;
		//end of code automatically generated

		newdata.setTimestamp(timestamp);
		
        //begin of optimized mapping
		newdata.setHorizontalSize(	(short) (
					aReadBuffer.getShort(index + horizontalSize) & 
						((1 << 15) -1)));				
		newdata.setVerticalSize(	(short) (
					aReadBuffer.getShort(index + verticalSize) & 
						((1 << 15) -1)));				
		// frequency is read in thousandths of Hz and rounded to two decimals
		newdata.setFrequency(Math.round(	((aReadBuffer.getInt(index + frequency) & ((1 << 31) - 1))/10.0F))/(float) 100);
		
		// interlaced flag is the top bit of its 32-bit word
		newdata.setInterlaced(	((aReadBuffer.getInt(index + interlaced) >>> (32 - 1)) & ((1 << 1) - 1) ) == 1 ? true : false);
		// Numerator and denominator use the same 15-bit mask but are stored as int rather than
		// short.
		newdata.setAspectRatioNumerator(	(int) (
					aReadBuffer.getShort(index + aspectRatioNumerator) & 
						((1 << 15) -1)));				
		newdata.setAspectRatioDenominator(	(int) (
					aReadBuffer.getShort(index + aspectRatioDenominator) & 
						((1 << 15) -1)));				
		//end of optimized mapping

	}

	/**
	 * Reset data.
	 * 
	 * @throws DataException In case of failure.
	 */
	public void reset(long timestamp) throws DataException {
		// super.reset runs first so the model initial values below take precedence.
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData)data;
		//end of code automatically generated

        //begin of optimized reset
		
		ProbingProperty horizontalSizeProperty = null;

		// Each missing property leaves its field as super.reset left it. A property of another
		// kind makes the cast throw ClassCastException.
		horizontalSizeProperty = (ProbingProperty) getEntity().getProperty("horizontalSize");

		if (horizontalSizeProperty != null)
			newdata.setHorizontalSize(
 				(short) horizontalSizeProperty.getInitial());
		
		ProbingProperty verticalSizeProperty = null;

		verticalSizeProperty = (ProbingProperty) getEntity().getProperty("verticalSize");

		if (verticalSizeProperty != null)
			newdata.setVerticalSize(
 				(short) verticalSizeProperty.getInitial());
		
		ProbingProperty frequencyProperty = null;

		frequencyProperty = (ProbingProperty) getEntity().getProperty("frequency");

		// The initial value is in the same thousandths as the buffer and is rounded the same way,
		// e.g. 50000 becomes 50.0.
		if (frequencyProperty != null)
			newdata.setFrequency(
 				Math.round(frequencyProperty.getInitial()/10.0F)/(float) 100);
		
		ProbingProperty interlacedProperty = null;

		interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");

		// Only an initial value of exactly 1 gives true; map() instead tests the top bit of the
		// word.
		if (interlacedProperty != null)
			newdata.setInterlaced(
 				interlacedProperty.getInitial() == 1 ? true : false);
		
		ProbingProperty aspectRatioNumeratorProperty = null;

		aspectRatioNumeratorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioNumerator");

		if (aspectRatioNumeratorProperty != null)
			newdata.setAspectRatioNumerator(
 				(int) aspectRatioNumeratorProperty.getInitial());
		
		ProbingProperty aspectRatioDenominatorProperty = null;

		aspectRatioDenominatorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioDenominator");

		if (aspectRatioDenominatorProperty != null)
			newdata.setAspectRatioDenominator(
 				(int) aspectRatioDenominatorProperty.getInitial());
		
		//end of optimized reset		
	}
	
	/**
	 * Adds a property mapper unless its property is already mapped by this mapper.
	 * @param	aPropertyMapper	The newly created mapper.
	 * @throws	DataMapperException		In case of failure.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
	throws DataMapperException {
		// Skips mappers for the six fields decoded in map(), so no field is written twice per
		// buffer.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}	// End of class.
