package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractContentAdvisoryDescriptorMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * This file is auto-generated.
 * DO NOT EDIT!
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper
{
    private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

    private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];

    public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+VideoDataContentAdvisoryDescriptorDataMapper.class.getName()+" with OID="+theOID);
        }
        addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
        addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
        addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;
        newdata.setTimestamp(timestamp);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        newdata.setRatingRegionField0((byte) (aReadBuffer.get(0) & 0xFF));
        int descriptorSize = Math.min(aReadBuffer.get(1) & 0xFF,
                Math.min(contentAdvisoryDescriptorDataField0.length, Math.max(0, aReadBuffer.limit() - 2)));
        newdata.setDescriptorSizeField0((byte) descriptorSize);
        aReadBuffer.position(2);
        aReadBuffer.get(contentAdvisoryDescriptorDataField0, 0, descriptorSize);
        aReadBuffer.position(0);
        newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);

        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData) data;

        ProbingProperty ratingRegionField0Property = (ProbingProperty) getEntity().getProperty("ratingRegionField0");
        if (ratingRegionField0Property != null) {
            newdata.setRatingRegionField0((byte) ratingRegionField0Property.getInitial());
        }
        ProbingProperty descriptorSizeField0Property = (ProbingProperty) getEntity().getProperty("descriptorSizeField0");
        if (descriptorSizeField0Property != null) {
            newdata.setDescriptorSizeField0((byte) descriptorSizeField0Property.getInitial());
        }
        newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
    }


    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            return;
        }
        super.addEntityPropertyMapper(aPropertyMapper);
    }

}
