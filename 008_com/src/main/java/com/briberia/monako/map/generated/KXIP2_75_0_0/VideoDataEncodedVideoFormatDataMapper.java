package com.briberia.monako.map.generated.KXIP2_75_0_0;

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
 * Data mapper class for EncodedVideoFormatData data from vendor KXIP2_75.
 */
public final class VideoDataEncodedVideoFormatDataMapper extends AbstractEntityMapper {

    /**
     * Reads a fixed layout from index+0 to index+24 using absolute gets only, so the buffer
     * position is never moved. Bytes index+17..+20 are not read.
     */
    private static Log log = LogFactory.getLog(VideoDataEncodedVideoFormatDataMapper.class);

    /* CONSTRUCTOR */

    /**
     * Creates the mapper for the sub-tree according to the specified parameters.
     *
     * @param theOID the MIB OID of the URI where this entity is to be mapped
     * @param aEntity the model entity
     * @param aIndex the starting index of the entity's first property
     * @param aValue the mapped entity data object that receives the values
     */
    public VideoDataEncodedVideoFormatDataMapper(String theOID, final Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataEncodedVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Cache the properties that will be optimized for mapper exclusion.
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

    /* MAPPING METHODS */

    /**
     * Reads the values corresponding to this entity properties from the specified offset in the buffer.
     *
     * @param aReadBuffer the buffer object from which the values are read
     * @param timestamp the capture time stamp of the data
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // All reads use the buffer's byte order and need index+24 within the limit. Sizes and
        // aspect-ratio terms clear the top bit with Short.MAX_VALUE, so a raw 0x8438 gives 1080.
        EncodedVideoFormatData newdata = (EncodedVideoFormatData)data;
        
        // The int at index+4 carries two values. Bits 0..30 are divided by 1000 and rounded to two
        // decimals (59940 -> 5994 -> 59.94), and bit 31 is the interlaced flag, so 0x8000EA24
        // reads as interlaced 59.94. Color format is the unsigned byte at index+12 (0..255).
        // Profile and level keep only the low 8 bits of the shorts at index+21 and index+23.
        newdata.setTimestamp(timestamp);

        // Mapping entity generator for horizontal size
        newdata.setHorizontalSize((short)((aReadBuffer.getShort(index + 0) & Short.MAX_VALUE)));

        // Mapping entity generator for vertical size
        newdata.setVerticalSize((short)((aReadBuffer.getShort(index + 2) & Short.MAX_VALUE)));

        // Mapping method for frequency
        newdata.setFrequency(Math.round((aReadBuffer.getInt(index + 4) & 0x7FFFFFFF) / 10.0f) / 100.0f);

        // Mapping entity generator for interlaced
        newdata.setInterlaced(((aReadBuffer.getInt(index + 4) >>> 31) & 1) == 1);

        // Mapping entity generator for aspect ratio numerator
        newdata.setAspectRatioNumerator(aReadBuffer.getShort(index + 8) & Short.MAX_VALUE);

        // Mapping entity generator for aspect ratio denominator
        newdata.setAspectRatioDenominator(aReadBuffer.getShort(index + 10) & Short.MAX_VALUE);

        // Mapping method for color format
        newdata.setColorFormat(ColorFormat.getColorFormat((aReadBuffer.get(index + 12)) & 0xFF));

        // Mapping method for video stream type
        newdata.setVideoStreamType(VideoStreamType.getVideoStreamType((aReadBuffer.getInt(index + 13)) & 0x73FF7));

        // Mapping entity generator for video profile
        newdata.setVideoProfile(aReadBuffer.getShort(index + 21) & 0XFF);

        // Mapping entity generator for video level
        newdata.setVideoLevel(aReadBuffer.getShort(index + 23) & 0XFF);

    }

    /* LIFECYCLE METHODS */
    
    @Override
    public void reset(final long timestamp) throws DataException {
        // A property absent from the entity keeps its previous value. Frequency's initial value
        // goes through the same scaling as map(), so 50000 becomes 50.0. Interlaced is true only
        // for an initial value of exactly 1. Color format and stream type initials reach their
        // lookups without masking.
        super.reset(timestamp);

        EncodedVideoFormatData newdata = (EncodedVideoFormatData)data;

        // ToHeapDataModel EncodedVideoFormatData.HORIZONTALSIZE
        // Property initialization from its primitive
        ProbingProperty horizontalSizeProperty = (ProbingProperty)getEntity().getProperty("horizontalSize");
        if (horizontalSizeProperty != null) {
            // The cast keeps the low 16 bits of the initial value.
            newdata.setHorizontalSize((short)horizontalSizeProperty.getInitial());
        }

        // ToHeapDataModel EncodedVideoFormatData.VERTICALSIZE
        // Property initialization from its primitive
        ProbingProperty verticalSizeProperty = (ProbingProperty)getEntity().getProperty("verticalSize");
        if (verticalSizeProperty != null) {
            newdata.setVerticalSize((short)verticalSizeProperty.getInitial());
        }

        // ToHeapDataModel EncodedVideoFormatData.FREQUENCY
        // Property initialization from its primitive
        ProbingProperty frequencyProperty = (ProbingProperty)getEntity().getProperty("frequency");
        if (frequencyProperty != null) {
            newdata.setFrequency(Math.round(frequencyProperty.getInitial() / 10.0f) / 100.0f);
        }

        // ToHeapDataModel EncodedVideoFormatData.INTERLACED
        // Property initialization from its primitive
        ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
        if (interlacedProperty != null) {
            newdata.setInterlaced(interlacedProperty.getInitial() == 1);
        }

        // ToHeapDataModel EncodedVideoFormatData.ASPECTRATIONUMERATOR
        // Property initialization from its primitive
        ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioNumerator");
        if (aspectRatioNumeratorProperty != null) {
            newdata.setAspectRatioNumerator(aspectRatioNumeratorProperty.getInitial());
        }

        // ToHeapDataModel EncodedVideoFormatData.ASPECTRATIODENOMINATOR
        // Property initialization from its primitive
        ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioDenominator");
        if (aspectRatioDenominatorProperty != null) {
            newdata.setAspectRatioDenominator(aspectRatioDenominatorProperty.getInitial());
        }

        // ToHeapDataModel EncodedVideoFormatData.COLORFORMAT
        // Property initialization from its primitive
        ProbingProperty colorFormatProperty = (ProbingProperty)getEntity().getProperty("colorFormat");
        if (colorFormatProperty != null) {
            newdata.setColorFormat(ColorFormat.getColorFormat(colorFormatProperty.getInitial()));
        }

        // ToHeapDataModel EncodedVideoFormatData.VIDEOSTREAMTYPE
        // Property initialization from its primitive
        ProbingProperty videoStreamTypeProperty = (ProbingProperty)getEntity().getProperty("videoStreamType");
        if (videoStreamTypeProperty != null) {
            newdata.setVideoStreamType(VideoStreamType.getVideoStreamType(videoStreamTypeProperty.getInitial()));
        }

        // ToHeapDataModel EncodedVideoFormatData.VIDEOPROFILE
        // Property initialization from its primitive
        ProbingProperty videoProfileProperty = (ProbingProperty)getEntity().getProperty("videoProfile");
        if (videoProfileProperty != null) {
            newdata.setVideoProfile(videoProfileProperty.getInitial());
        }

        // ToHeapDataModel EncodedVideoFormatData.VIDEOLEVEL
        // Property initialization from its primitive
        ProbingProperty videoLevelProperty = (ProbingProperty)getEntity().getProperty("videoLevel");
        if (videoLevelProperty != null) {
            newdata.setVideoLevel(videoLevelProperty.getInitial());
        }

    }

    /* CHILD MAPPERS */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the ten properties that map() writes directly are dropped; all others are
        // kept.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
