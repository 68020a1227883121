/*
 * Decodes one video-format record from a shared read buffer into a VideoFormatData entity:
 * horizontal and vertical size, frame frequency, interlace flag, and aspect-ratio numerator and
 * denominator. The constructor resolves each field's byte offset once from the model's probing
 * properties and registers those properties as optimized. Because of that registration,
 * addEntityPropertyMapper drops any separate mapper for them and map fills them all directly,
 * reading at index plus each offset. reset restores the model's initial values after the
 * superclass reset.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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
 * Mapper implementation class for a samware VideoFormatData info.
 * 
 *  
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
    
    /**
     * Shared by every instance; used for the creation trace and for reporting missing probing
     * properties.
     */
    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);
    
    /**
     * Byte offsets of each field relative to index, fixed at construction from the model or from
     * the fallback values below.
     */
    private final int horizontalSize;
    private final int verticalSize;
    private final int frequency;
    private final int interlaced;
    private final int aspectRatioNumerator;
    private final int aspectRatioDenominator;

    /**
     * Constructor
     * 
     * @param theOID
     *            The rooted distinguished name of the mapper to create.
     * @param aEntity
     *            The model entity this mapper will bind.
     * @param aValue
     *            The data entity this mapper will bind.
     * @throws DataException
     *             if there is a problem with the samware entity data returned
     *             by the model
     */
    public VideoDataVideoFormatDataMapper(String theOID,
                                     Entity aEntity,
                                     int aIndex,
                                     EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // Debug code
        if (log.isDebugEnabled()) {
	  		log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        	}
        
        // When a probing property is missing, the field falls back to a hard-coded offset (0, 2,
        // 4, 4, 8, 10) and an error is logged, so construction still succeeds. With these
        // fallbacks, frequency and interlaced read the same 4-byte word: frequency from its low 31
        // bits and the flag from bit 31.
        ProbingProperty prop = getEntity().getProbingProperty("horizontalSize");
		if(prop!=null){
			horizontalSize = prop.getOffset();
		}
		else{
			horizontalSize = 0;
			log.error("Property for " + "horizontalSize" + " is null for mapper " + getURI());
		}
        prop = getEntity().getProbingProperty("verticalSize");
		if(prop!=null){
			verticalSize = prop.getOffset();
		}
		else{
			verticalSize = 2;
			log.error("Property for " + "verticalSize" + " is null for mapper " + getURI());
		}
        prop = getEntity().getProbingProperty("frequency");
		if(prop!=null){
			frequency = prop.getOffset();
		}
		else{
			frequency = 4;
			log.error("Property for " + "frequency" + " is null for mapper " + getURI());
		}
        prop = getEntity().getProbingProperty("interlaced");
		if(prop!=null){
			interlaced = prop.getOffset();
		}
		else{
			interlaced = 4;
			log.error("Property for " + "interlaced" + " is null for mapper " + getURI());
		}
        prop = getEntity().getProbingProperty("aspectRatioNumerator");
		if(prop!=null){
			aspectRatioNumerator = prop.getOffset();
		}
		else{
			aspectRatioNumerator = 8;
			log.error("Property for " + "aspectRatioNumerator" + " is null for mapper " + getURI());
		}
        prop = getEntity().getProbingProperty("aspectRatioDenominator");
		if(prop!=null){
			aspectRatioDenominator = prop.getOffset();
		}
		else{
			aspectRatioDenominator = 10;
			log.error("Property for " + "aspectRatioDenominator" + " is null for mapper " + getURI());
		}
        
		// Filled in the constructor so the optimized set is in place before any property mapper is
		// offered to addEntityPropertyMapper.
		addOptimizedProperty(aEntity.getProperty("horizontalSize"));
		addOptimizedProperty(aEntity.getProperty("verticalSize"));
		addOptimizedProperty(aEntity.getProperty("frequency"));
		addOptimizedProperty(aEntity.getProperty("interlaced"));
		addOptimizedProperty(aEntity.getProperty("aspectRatioNumerator"));
		addOptimizedProperty(aEntity.getProperty("aspectRatioDenominator"));
    }

    /** {@inheritDoc} */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The bound data must be a VideoFormatData; any other type raises ClassCastException here.
        VideoFormatData newdata = (VideoFormatData) data;
        newdata.setTimestamp(timestamp);
        // Absolute reads leave the buffer position untouched. The 0x7FFF mask clears the top bit
        // of each 16-bit value, so sizes fall in 0..32767; a short of 0x8780 gives 0x0780 = 1920.
        newdata.setHorizontalSize((short)(aReadBuffer.getShort(index + horizontalSize) & 0x7FFF));
        newdata.setVerticalSize((short)(aReadBuffer.getShort(index + verticalSize) & 0x7FFF));
        // The low 31 bits are divided by 10, rounded, then divided by 100, leaving two decimals: a
        // raw 59940 becomes 5994 and then 59.94, and 50000 becomes 50.0.
        newdata.setFrequency(Math.round((aReadBuffer.getInt(index + frequency) & 0x7FFFFFFF) / 10.0f)  / 100.0f);
        // The unsigned shift moves bit 31 down to bit 0, so the flag is true only when the top bit
        // of that word is set.
        newdata.setInterlaced(((aReadBuffer.getInt(index + interlaced) >>> 31) & 0x1) == 1);
        newdata.setAspectRatioNumerator((aReadBuffer.getShort(index + aspectRatioNumerator) & 0x7FFF));
        newdata.setAspectRatioDenominator((aReadBuffer.getShort(index + aspectRatioDenominator)  & 0x7FFF));

    }

	/**
	 * Calls the superclass reset first, then overwrites each field with its model initial value;
	 * properties absent from the entity keep whatever value they had. Frequency initials pass
	 * through the same scaling as live data, while interlaced is true only for an initial of
	 * exactly 1.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
        VideoFormatData newdata = (VideoFormatData) data;
		ProbingProperty horizontalSizeProperty = (ProbingProperty)getEntity().getProperty("horizontalSize");
        if (horizontalSizeProperty != null) {
            newdata.setHorizontalSize((short)horizontalSizeProperty.getInitial());
        }
		ProbingProperty verticalSizeProperty = (ProbingProperty)getEntity().getProperty("verticalSize");
        if (verticalSizeProperty != null) {
            newdata.setVerticalSize((short)verticalSizeProperty.getInitial());
        }
		ProbingProperty frequencyProperty = (ProbingProperty)getEntity().getProperty("frequency");
        if (frequencyProperty != null) {
            newdata.setFrequency(Math.round(frequencyProperty.getInitial() / 10.0f)  / 100.0f);
        }
		ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
        if (interlacedProperty != null) {
            newdata.setInterlaced(interlacedProperty.getInitial() == 1);
        }
		ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioNumerator");
        if (aspectRatioNumeratorProperty != null) {
            newdata.setAspectRatioNumerator(aspectRatioNumeratorProperty.getInitial());
        }
		ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioDenominator");
        if (aspectRatioDenominatorProperty != null) {
            newdata.setAspectRatioDenominator(aspectRatioDenominatorProperty.getInitial());
        }
			}

	/**
	 * {@inheritDoc}
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Skips mappers for the optimized properties, since map already writes those fields; any
		// other property mapper goes to the superclass as usual.
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
			super.addEntityPropertyMapper(aPropertyMapper);
			}
	}
}
