/*
 * Decodes a video format record from a byte buffer into a VideoFormatData entity. The constructor
 * fixes the byte offset of each of six fields relative to index once, taking it from the entity's
 * probing properties or from a fallback when one is missing, and marks those six properties as
 * optimized. map then reads every field at index plus its offset in one pass, and reset writes
 * each field from its property's initial value. addEntityPropertyMapper drops mappers for the
 * optimized properties, so this class is the only path that fills them.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

public final class VideoDataVideoFormatDataMapper 
    extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog( 
        VideoDataVideoFormatDataMapper.class );

    /**
     * Byte offsets from index. They are final copies made in the constructor, so later changes to
     * the entity's probing offsets do not reach an existing mapper.
     */
    private final int horizontalSize;

    private final int verticalSize;

    private final int frequency;

    /**
     * Its fallback of 4 equals the fallback for frequency, so by default both fields come from the
     * same 32-bit word: the low 31 bits hold the frequency and bit 31 holds the flag.
     */
    private final int interlaced;

    private final int aspectRatioNumerator;

    private final int aspectRatioDenominator;


    public VideoDataVideoFormatDataMapper( 
        String theOID,
        Entity entity,
        int index,
        EntityData data)
        throws DataException {

            super(theOID, entity, index, data);
            if (log.isDebugEnabled()) {
                log.debug("At index " + index + "; created mapper " +
                    VideoDataVideoFormatDataMapper.class.getName() +
                    " with OID=" + theOID);
            }
            ProbingProperty property = getEntity().getProbingProperty("horizontalSize");
            // A missing probing property does not stop construction: the field falls back to a
            // fixed offset and an error naming the mapper URI is logged.
            if (property != null) {
                this.horizontalSize = property.getOffset();
            } else {
                this.horizontalSize = 0;
                log.error("Property for horizontalSize is null for mapper " + this.getURI());
            }

            property = getEntity().getProbingProperty("verticalSize");
            if (property != null) {
                this.verticalSize = property.getOffset();
            } else {
                this.verticalSize = 2;
                log.error("Property for verticalSize is null for mapper " + this.getURI());
            }

            property = getEntity().getProbingProperty("frequency");
            if (property != null) {
                this.frequency = property.getOffset();
            } else {
                this.frequency = 4;
                log.error("Property for frequency is null for mapper " + this.getURI());
            }

            property = getEntity().getProbingProperty("interlaced");
            if (property != null) {
                this.interlaced = property.getOffset();
            } else {
                this.interlaced = 4;
                log.error("Property for interlaced is null for mapper " + this.getURI());
            }

            property = getEntity().getProbingProperty("aspectRatioNumerator");
            if (property != null) {
                this.aspectRatioNumerator = property.getOffset();
            } else {
                this.aspectRatioNumerator = 8;
                log.error("Property for aspectRatioNumerator is null for mapper " + this.getURI());
            }

            property = getEntity().getProbingProperty("aspectRatioDenominator");
            if (property != null) {
                this.aspectRatioDenominator = property.getOffset();
            } else {
                this.aspectRatioDenominator = 10;
                log.error("Property for aspectRatioDenominator is null for mapper " + this.getURI());
            }

            // These are the properties map decodes itself; addEntityPropertyMapper checks them
            // through isOptimizedProperty.
            this.addOptimizedProperty(entity.getProperty("horizontalSize"));

            this.addOptimizedProperty(entity.getProperty("verticalSize"));

            this.addOptimizedProperty(entity.getProperty("frequency"));

            this.addOptimizedProperty(entity.getProperty("interlaced"));

            this.addOptimizedProperty(entity.getProperty("aspectRatioNumerator"));

            this.addOptimizedProperty(entity.getProperty("aspectRatioDenominator"));

    }


    protected void map(ByteBuffer aReadBuffer, long timestamp) 
        throws DataException {

        VideoFormatData newdata = (VideoFormatData) this.data;
        // The timestamp is set before decoding starts, so a read past the buffer limit, which
        // throws, leaves the new timestamp on partly updated fields.
        newdata.setTimestamp(timestamp);
        short value = aReadBuffer.getShort(index + horizontalSize);
        
        // Masking with 0x7fff drops the top bit, keeping sizes in 0 to 32767; for example, a raw
        // 0x8780 becomes 0x0780, which is 1920.
        newdata.setHorizontalSize((short)((value) & 0x7fff));
        value = aReadBuffer.getShort(index + verticalSize);
        
        newdata.setVerticalSize((short)((value) & 0x7fff));
        int freqValue = aReadBuffer.getInt(index + frequency);
        freqValue = ((freqValue) & 0x7FFFFFFF);
        
        // The low 31 bits are divided by 10, rounded, then divided by 100. A raw 59940 gives 5994
        // and then 59.94, so the result keeps two decimals.
        newdata.setFrequency( (float)(Math.round((float)(freqValue)/10f))/100f);
        int interlacedValue = aReadBuffer.getInt(index + interlaced);
        // The unsigned shift by 31 leaves only the top bit, so the flag is true only when bit 31
        // of the word is set.
        interlacedValue = (interlacedValue >>> (31)) & 1;
        
        newdata.setInterlaced(interlacedValue == 1);
        value = aReadBuffer.getShort(index + aspectRatioNumerator);
        
        newdata.setAspectRatioNumerator((short)((value) & 0x7fff));
        value = aReadBuffer.getShort(index + aspectRatioDenominator);
        
        newdata.setAspectRatioDenominator((short)((value) & 0x7fff));

    }

    @Override
    public void reset(long timestamp) 
        throws DataException {

        // After the base reset, a field is written only when its model property exists; otherwise
        // this method leaves that field untouched.
        super.reset(timestamp);
        VideoFormatData newdata = (VideoFormatData) this.data;

        ProbingProperty horizontalSizeProperty = (ProbingProperty) getEntity().getProperty("horizontalSize");
        if (horizontalSizeProperty != null) {
            newdata.setHorizontalSize((short) horizontalSizeProperty.getInitial());
        }

        ProbingProperty verticalSizeProperty = (ProbingProperty) getEntity().getProperty("verticalSize");
        if (verticalSizeProperty != null) {
            newdata.setVerticalSize((short) verticalSizeProperty.getInitial());
        }

        ProbingProperty frequencyProperty = (ProbingProperty) getEntity().getProperty("frequency");
        if (frequencyProperty != null) {
            // This uses the same scaling as map, so an initial value of 59940 also gives 59.94.
            newdata.setFrequency((float)(Math.round((float)(frequencyProperty.getInitial())/10f))/100f);
        }

        ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
        if (interlacedProperty != null) {
            // Unlike map, which tests bit 31, this compares the whole initial value with 1.
            newdata.setInterlaced((interlacedProperty.getInitial()==1));
        }

        ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioNumerator");
        if (aspectRatioNumeratorProperty != null) {
            newdata.setAspectRatioNumerator(aspectRatioNumeratorProperty.getInitial());
        }

        ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioDenominator");
        if (aspectRatioDenominatorProperty != null) {
            newdata.setAspectRatioDenominator(aspectRatioDenominatorProperty.getInitial());
        }

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A mapper is skipped without error when isOptimizedProperty accepts its model property
        // id; any other mapper is passed to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

    
    

}
