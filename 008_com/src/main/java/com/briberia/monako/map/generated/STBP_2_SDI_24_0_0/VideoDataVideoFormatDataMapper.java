package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represent a mapper for the VideoFormat entity.
 * 
 * The format is held in 6 bits starting at bit 8 of the input short.
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {   
    //
    //- PRIVATE MEMBERS
    //
    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

    /**
     * CTor: This constructor initializes the different elements that form the mapping for the VideoFormat entity.
     * 
     * @param aEntity
     * @throws DataException 
     */
    public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        // format is registered as optimized after the base setup. Both map and reset read its
        // state properties through getOptimizedProperty.
        super(theOID, aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }
        //
        // Add the optimized Property objects, so we can get the state descriptions from them later
        //
        addOptimizedProperty(aEntity.getProperty("format"));
    }

    /**
     * This is the main method to perform the translation from master data to an EntityData object.
     */
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        VideoFormatData newdata = (VideoFormatData)this.data;
        newdata.setTimestamp(timestamp);
        // Bits 8 to 13 of the short at index+0 form a 6-bit state code from 0 to 63. For example,
        // 0x2A00 gives 42. The 0x3F mask also removes the sign bits that getShort brings in, so
        // 0xFF00 gives 63. The code selects a state property of format, and that state's name is
        // then looked up in VideoFormats.
        newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty( (short) ((aReadBuffer.getShort(index+0) >>> 8)& 0x0000003F)).getName()).getValue());
    }

    /**
     * This method is used to reset the mapper using the initial values provided on the probing switches
     * 
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        VideoFormatData newdata = (VideoFormatData)this.data;
        ProbingProperty formatProperty = (ProbingProperty)getEntity().getProperty("format");
        if (formatProperty != null) {
            // Unlike map, the initial value is used directly as the state code, with no shift or
            // mask.
            newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()).getValue());
        }
    }

    /**
     * Override the base class behavior to add only not-optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Skipping format here leaves its decoding entirely to map and reset.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
